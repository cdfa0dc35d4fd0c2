package com.rallabex.photoframepro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.SplashFragment;
import com.rallabex.photoframepro.model.Sticker_Photo;
import com.rallabex.photoframepro.model.Template_Icon;
import com.rallabex.photoframepro.parser.XMLPARSE_NEW;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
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

	public static final int IMAGE_CAPTURE = 2222, RESULT_LOAD_IMAGE = 1111;
	/** The file the camera was last asked to write into. */
	public static String mCurrentPhotoPath;

	/**
	 * The camera or gallery choice. The photo comes back to onActivityResult of the fragment, or of
	 * the activity when there is no fragment, with IMAGE_CAPTURE or RESULT_LOAD_IMAGE.
	 */
	public static Dialog OpenImportDialog(final Activity activity, final Fragment fragment) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.import_dialog);
		dialog.findViewById(R.id.llcamera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				callCamera(activity, fragment);
			}
		});
		dialog.findViewById(R.id.llgalley).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				callGallery(activity, fragment);
			}
		});
		dialog.show();
		return dialog;
	}

	/** Asks the camera for a photo in a new file, mCurrentPhotoPath; it comes back with IMAGE_CAPTURE. */
	public static void callCamera(Activity activity, Fragment fragment) {
		try {
			File file = FileUtils.createTmpImageFile();
			mCurrentPhotoPath = file.getAbsolutePath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
					activity.getString(R.string.file_provider_authority), file));
			startActivityForResult(activity, fragment, intent, IMAGE_CAPTURE);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "Unable to create file!", Toast.LENGTH_SHORT).show();
		}
	}

	/** Asks for one of the phone's pictures; it comes back with RESULT_LOAD_IMAGE. */
	public static void callGallery(Activity activity, Fragment fragment) {
		startActivityForResult(activity, fragment, new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
				RESULT_LOAD_IMAGE);
	}

	private static void startActivityForResult(Activity activity, Fragment fragment, Intent intent, int requestCode) {
		if (fragment != null) {
			fragment.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
	}

	/** The photo a camera or gallery answer carries, decoded no smaller than width by height; else null. */
	public static Bitmap getPickedPhoto(Context context, int requestCode, int resultCode, Intent data,
			int width, int height) {
		if (resultCode != Activity.RESULT_OK || (requestCode != IMAGE_CAPTURE && requestCode != RESULT_LOAD_IMAGE)) {
			return null;
		}
		Uri uri = requestCode == IMAGE_CAPTURE ? Uri.fromFile(new File(mCurrentPhotoPath)) : data.getData();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = ImageLoadingUtils.calculateInSampleSize(options, width, height);
			options.inJustDecodeBounds = false;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap photo = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return photo;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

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
