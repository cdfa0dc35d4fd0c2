package com.rallabex.photoframepro.templatemodule.parser;

import android.content.Context;

import com.rallabex.photoframepro.model.PhotoArrayPOJO;
import com.rallabex.photoframepro.model.Template_POJO;
import com.rallabex.photoframepro.model.TextArrayPOJO;
import com.rallabex.photoframepro.parser.XMLPARSE_NEW;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads a template's JSON from the server into Template_POJO: {"Templates":[{"textCount",
 * "photoArray":[{"photoRect","defaultPhoto"}], "textArray":[{"text","textrect","fontfamily",
 * "gravity","backgroundcolor","shadowcolor","textcolor","textsize","maxLines"}]}]}.
 */
public class Json_Parser {

	public Json_Parser(Context context) {
	}

	/** The templates of the file, none when it can't be fetched or read. */
	public ArrayList<Template_POJO> readJsonFile(final String url) {
		final String[] json = { "" };
		// The editor calls this on the UI thread, where the network may not be used: the fetch runs
		// on a worker thread that is waited for.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				json[0] = new XMLPARSE_NEW().getXmlFromUrl(url);
			}
		});
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		ArrayList<Template_POJO> templates = new ArrayList<Template_POJO>();
		try {
			JSONArray array = new JSONObject(json[0]).getJSONArray("Templates");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Template_POJO template = new Template_POJO();
				template.textCount = object.getInt("textCount");
				JSONArray photos = object.getJSONArray("photoArray");
				for (int j = 0; j < photos.length(); j++) {
					PhotoArrayPOJO photo = new PhotoArrayPOJO();
					photo.photoRect = photos.getJSONObject(j).getString("photoRect");
					photo.defaultPhoto = photos.getJSONObject(j).getString("defaultPhoto");
					template.photoArray.add(photo);
				}
				JSONArray texts = object.getJSONArray("textArray");
				for (int j = 0; j < texts.length(); j++) {
					JSONObject t = texts.getJSONObject(j);
					TextArrayPOJO text = new TextArrayPOJO();
					text.text = t.getString("text");
					text.textrect = t.getString("textrect");
					text.fontfamily = t.getString("fontfamily");
					text.gravity = t.getString("gravity");
					text.backgroundcolor = t.getString("backgroundcolor");
					text.shadowcolor = t.getString("shadowcolor");
					text.textcolor = t.getString("textcolor");
					text.textsize = t.getDouble("textsize");
					text.maxLines = t.getInt("maxLines");
					template.textArray.add(text);
				}
				templates.add(template);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return templates;
	}
}
