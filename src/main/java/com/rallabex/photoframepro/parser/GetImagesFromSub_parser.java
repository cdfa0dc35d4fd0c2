package com.rallabex.photoframepro.parser;

import android.content.Context;

import com.rallabex.photoframepro.model.Sticker_Photo;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;

/**
 * Reads one page of a category's frames from the server. Runs on a worker thread; an empty list
 * means there are no more pages.
 */
public class GetImagesFromSub_parser {
	static final String URL = "http://photo-service.example/FramesNew/API/xml_framesbycategory.aspx";

	public ArrayList<Sticker_Photo> getPhotos(Context context, String categoryId, int page) {
		ArrayList<Sticker_Photo> photos = new ArrayList<Sticker_Photo>();
		XMLPARSE_NEW parser = new XMLPARSE_NEW();
		try {
			NodeList nodes = parser.getDomElement(parser.getXmlFromUrl(URL + "?cid=" + categoryId
					+ "&page=" + page)).getElementsByTagName("Frame");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				Sticker_Photo photo = new Sticker_Photo();
				photo.ImageUrl = parser.getValue(e, "ImageUrl");
				photo.ThumbnailUrl = parser.getValue(e, "ThumbnailUrl");
				photo.Cordinates = parser.getValue(e, "Cordinates");
				photo.PickAvailable = parser.getValue(e, "PickAvailable");
				photos.add(photo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return photos;
	}
}
