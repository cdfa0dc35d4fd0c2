package com.rallabex.photoframepro.parser;

import android.content.Context;

import com.rallabex.photoframepro.model.Template_Icon;
import com.rallabex.photoframepro.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads one page of a category's templates from the server. Runs on a worker thread.
 */
public class GetImagesFromSub_parser_Tamplete {

	static final String URL = "http://photo-service.example/FramesNew/API/xml_templatebycategory.aspx?cid=";
	static final String[] KEYS = { "Thumbnail", "JsonUrl", "Background", "UserPhoto" };

	/**
	 * The page's templates, empty when there are no more. Each template's background and user
	 * photos are appended to CollectionOfImages in the same order.
	 */
	public ArrayList<Template_Icon> getPhotos(Context context, String categoryId, int page) {
		ArrayList<Template_Icon> photos = new ArrayList<Template_Icon>();
		String xml = new XMLPARSE_NEW().getXmlFromUrl(URL + categoryId + "&page=" + page);
		for (HashMap<String, String> template : Util.parseElements(xml, "Template", KEYS)) {
			Template_Icon icon = new Template_Icon();
			icon.Thumbnail = template.get("Thumbnail");
			icon.JsonUrl = template.get("JsonUrl");
			photos.add(icon);
			CollectionOfImages.BACKGROUND.add(template.get("Background"));
			CollectionOfImages.USER_PHOTO.add(template.get("UserPhoto"));
		}
		return photos;
	}
}
