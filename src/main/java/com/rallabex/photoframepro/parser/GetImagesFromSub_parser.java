package com.rallabex.photoframepro.parser;

import android.content.Context;

import com.rallabex.photoframepro.model.Sticker_Photo;
import com.rallabex.photoframepro.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads one page of a category's frames from the server. Runs on a worker thread; an empty list
 * means there are no more pages.
 */
public class GetImagesFromSub_parser {
	static final String URL = "http://photo-service.example/FramesNew/API/xml_framesbycategory.aspx";
	static final String[] KEYS = { "ImageUrl", "ThumbnailUrl", "Cordinates", "PickAvailable" };

	public ArrayList<Sticker_Photo> getPhotos(Context context, String categoryId, int page) {
		ArrayList<Sticker_Photo> photos = new ArrayList<Sticker_Photo>();
		String xml = new XMLPARSE_NEW().getXmlFromUrl(URL + "?cid=" + categoryId + "&page=" + page);
		for (HashMap<String, String> frame : Util.parseElements(xml, "Frame", KEYS)) {
			Sticker_Photo photo = new Sticker_Photo();
			photo.ImageUrl = frame.get("ImageUrl");
			photo.ThumbnailUrl = frame.get("ThumbnailUrl");
			photo.Cordinates = frame.get("Cordinates");
			photo.PickAvailable = frame.get("PickAvailable");
			photos.add(photo);
		}
		return photos;
	}
}
