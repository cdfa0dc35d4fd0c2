package com.rallabex.photoframepro.parser;

import android.content.Context;

import com.rallabex.photoframepro.model.Template_Icon;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;

/**
 * Reads one page of a category's templates from the server. Runs on a worker thread.
 */
public class GetImagesFromSub_parser_Tamplete {

	static final String URL = "http://photo-service.example/FramesNew/API/xml_templatebycategory.aspx?cid=";

	/**
	 * The page's templates, empty when there are no more. Each template's background and user
	 * photos are appended to CollectionOfImages in the same order.
	 */
	public ArrayList<Template_Icon> getPhotos(Context context, String categoryId, int page) {
		ArrayList<Template_Icon> photos = new ArrayList<Template_Icon>();
		XMLPARSE_NEW parser = new XMLPARSE_NEW();
		String xml = parser.getXmlFromUrl(URL + categoryId + "&page=" + page);
		try {
			NodeList nodes = parser.getDomElement(xml).getElementsByTagName("Template");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				Template_Icon icon = new Template_Icon();
				icon.Thumbnail = parser.getValue(e, "Thumbnail");
				icon.JsonUrl = parser.getValue(e, "JsonUrl");
				photos.add(icon);
				CollectionOfImages.BACKGROUND.add(parser.getValue(e, "Background"));
				CollectionOfImages.USER_PHOTO.add(parser.getValue(e, "UserPhoto"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return photos;
	}
}
