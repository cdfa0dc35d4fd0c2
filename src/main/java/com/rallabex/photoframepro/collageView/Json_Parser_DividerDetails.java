/*
 * Reads a JSON asset file into nested lists of string maps that describe dividers.
 * loadJSONFromAsset returns the whole file as a UTF-8 string, and readJsonFile parses it. Each
 * entry of the top-level "Divider" array becomes one inner list. Each object in that entry's
 * "divides" array becomes one map of thirteen string fields. The Context given to the constructor
 * is what reaches the assets.
 */
package com.rallabex.photoframepro.collageView;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * this class used for parsing json file.
 */
public class Json_Parser_DividerDetails {

	private Context context;
	/**
	 * A new list is made for each Divider entry, so every group gets its own list; only
	 * readJsonFile uses it.
	 */
	private ArrayList<HashMap<String, String>> frameList;

	public Json_Parser_DividerDetails(Context c) {
		context = c;
	}

	public ArrayList<ArrayList<HashMap<String, String>>> readJsonFile(
			String Filename) {

		ArrayList<ArrayList<HashMap<String, String>>> DetailList = new ArrayList<ArrayList<HashMap<String, String>>>();
		JSONArray jArray;
		JSONObject jObject;
		try {
			jObject = new JSONObject(loadJSONFromAsset(Filename));
			jArray = jObject.getJSONArray("Divider");
			for (int i = 0; i < jArray.length(); i++) {
				frameList = new ArrayList<HashMap<String, String>>();
				JSONArray jsonArray = jArray.getJSONObject(i).getJSONArray(
						"divides");
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jsonObject = jsonArray.getJSONObject(j);
					// Every key read below must be present in each object, because getString
					// throws on a missing key and that ends the whole parse.
					String dividerId = jsonObject.getString("dividerId");
					String margin_top = jsonObject.getString("margin_top");
					String margin_left = jsonObject.getString("margin_left");
					String margin_bottom = jsonObject
							.getString("margin_bottom");
					String margin_right = jsonObject.getString("margin_right");
					String direction = jsonObject.getString("direction");
					String width = jsonObject.getString("width");
					String height = jsonObject.getString("height");
					String above = jsonObject.getString("above");
					String below = jsonObject.getString("below");
					String toLeftOf = jsonObject.getString("toLeftOf");
					String toRightOf = jsonObject.getString("toRightOf");
					String maxDividerMargin = jsonObject
							.getString("maxDividerMargin");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("dividerId", dividerId);
					map.put("margin_top", margin_top);
					map.put("margin_left", margin_left);
					map.put("margin_bottom", margin_bottom);
					map.put("margin_right", margin_right);
					map.put("direction", direction);
					map.put("width", width);
					map.put("height", height);
					map.put("above", above);
					map.put("below", below);
					map.put("toLeftOf", toLeftOf);
					map.put("toRightOf", toRightOf);
					map.put("maxDividerMargin", maxDividerMargin);
					frameList.add(map);
				}
				DetailList.add(frameList);
			}
		} catch (Exception e) {
			// Malformed JSON or any missing key stops parsing here. Groups already added are
			// returned, and the partly filled group is dropped. For example, a failure inside the
			// third entry returns a list that holds the first two groups.
			return DetailList;
		}
		return DetailList;
	}

	public String loadJSONFromAsset(String Filename) {
		String json = null;
		try {
			InputStream is = context.getAssets().open(Filename);

			// available() is taken as the file size, so the buffer is sized to hold the asset in
			// one read.
			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			json = new String(buffer, "UTF-8");

		} catch (IOException ex) {
			ex.printStackTrace();
			// Callers receive null when the asset cannot be opened or read.
			return null;
		}
		return json;

	}
}
