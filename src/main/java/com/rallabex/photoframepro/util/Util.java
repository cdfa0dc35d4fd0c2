package com.rallabex.photoframepro.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rallabex.photoframepro.SplashFragment;
import com.rallabex.photoframepro.model.Sticker_Photo;
import com.rallabex.photoframepro.model.Template_Icon;
import com.rallabex.photoframepro.parser.XMLPARSE_NEW;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Util {

	/** Paths picked by the gallery screens; the first one is used. */
	public static List<String> ImageList = new ArrayList<String>();

	private static final String[] CATEGORY_KEYS = { SplashFragment.KEY_CATEGORY_ID,
			SplashFragment.KEY_CATEGORY_NAME, SplashFragment.KEY_CATEGORY_TYPE,
			SplashFragment.KEY_CATEGORY_IMAGE, SplashFragment.KEY_CATEGORY_CREATED,
			SplashFragment.KEY_CATEGORY_MODIFIED, SplashFragment.KEY_CATEGORY_DESCRIPTION,
			SplashFragment.KEY_IS_SUBCATEGORY_AVAILABLE, SplashFragment.KEY_ACTIVE_FLAG };

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showNetworkDialog(Context context) {
		new AlertDialog.Builder(context).setTitle("No Internet Connection")
				.setMessage("Please check your internet connection and try again.")
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/** Reads a whole asset as text, or returns null when it can't be read. */
	public static String loadJSONFromAsset(String path, Context context) {
		try {
			InputStream is = context.getAssets().open(path);
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			return new String(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** One map per active Category element, keyed by SplashFragment's KEY_ names. */
	public static ArrayList<HashMap<String, String>> ParsingCategory(String xml) {
		ArrayList<HashMap<String, String>> categories = new ArrayList<HashMap<String, String>>();
		for (HashMap<String, String> map : parseElements(xml, SplashFragment.KEY_PARENT, CATEGORY_KEYS)) {
			if (!"false".equalsIgnoreCase(map.get(SplashFragment.KEY_ACTIVE_FLAG))) {
				categories.add(map);
			}
		}
		return categories;
	}

	/** One map per element named tag, holding the text of its children named keys. */
	public static ArrayList<HashMap<String, String>> parseElements(String xml, String tag, String[] keys) {
		ArrayList<HashMap<String, String>> elements = new ArrayList<HashMap<String, String>>();
		XMLPARSE_NEW parser = new XMLPARSE_NEW();
		try {
			NodeList nodes = parser.getDomElement(xml).getElementsByTagName(tag);
			for (int i = 0; i < nodes.getLength(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				for (String key : keys) {
					map.put(key, parser.getValue((Element) nodes.item(i), key));
				}
				elements.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return elements;
	}

	/** The URL of a template's JSON. */
	public static String getJson(Template_Icon icon) {
		return icon.JsonUrl;
	}

	/** The URL of a template's thumbnail. */
	public static String getStickerPhotoThumbnailTemp(Template_Icon icon) {
		return icon.Thumbnail;
	}

	/** Mirrors the bitmap: 1 top to bottom, any other mode left to right. */
	public static Bitmap flip(Bitmap src, int mode) {
		Matrix matrix = new Matrix();
		if (mode == 1) {
			matrix.preScale(1, -1);
		} else {
			matrix.preScale(-1, 1);
		}
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}

	public static String getStickerPhotoUrlBig(Sticker_Photo photo) {
		return photo.ImageUrl;
	}

	public static String getStickerPhotoThumbnail(Sticker_Photo photo) {
		return photo.ThumbnailUrl;
	}

	/** The favourite's image file as a Uri that Picasso loads. */
	public static String getFavPhotoThumbnail(Artwork artwork) {
		return "file://" + artwork.getOriginalImagePath();
	}
}
