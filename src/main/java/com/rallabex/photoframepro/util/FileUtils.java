package com.rallabex.photoframepro.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.rallabex.photoframepro.Controller;
import com.rallabex.photoframepro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class FileUtils {

	/** A new empty file under Pictures for the camera to write into. */
	public static File createTmpImageFile() throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir);
	}

	/** The file behind a media Uri, or the Uri's own path when the media store has none. */
	public static String getRealPathFromURI(Uri uri, Context context) {
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
		} finally {
			cursor.close();
		}
	}

	public static boolean saveBitmapPNG(String path, Bitmap bitmap) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	/** The frames saved in <external storage>/<app_name>/Favourite, by name; empty when none. */
	public static ArrayList<Artwork> getArtworksforFavourites() {
		ArrayList<Artwork> artworks = new ArrayList<Artwork>();
		File[] files = new File(Environment.getExternalStorageDirectory() + "/"
				+ Controller.getInstance().getString(R.string.app_name) + "/Favourite").listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				artworks.add(new Artwork(file.getAbsolutePath()));
			}
		}
		return artworks;
	}
}
