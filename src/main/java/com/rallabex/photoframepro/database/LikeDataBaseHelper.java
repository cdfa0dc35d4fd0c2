/*
 * Wraps a version 1 SQLite database with one table that maps a video id to a TYPE string. VIDEOID
 * is the primary key, so insertIntoTable adds a row only for an id that has none yet.
 * updateIdInformation changes an existing row and does nothing for an unknown id. typeInformation
 * reads the value back.
 */
package com.rallabex.photoframepro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores whether each banner video is liked ("Like") or not ("DisLike"), keyed by its id.
 */
public class LikeDataBaseHelper extends SQLiteOpenHelper {

	public static String DATABASENAME = "FrameeLikeDB";
	public static String LIKETABLE = "FrameeLikeTable";

	public LikeDataBaseHelper(Context context) {
		super(context, DATABASENAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The primary key allows one row per video id; a second insert for the same id is
		// rejected.
		db.execSQL("CREATE TABLE " + LIKETABLE + "(VIDEOID TEXT Primary Key, TYPE TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertIntoTable(String videoId, String type) {
		ContentValues values = new ContentValues();
		values.put("VIDEOID", videoId);
		values.put("TYPE", type);
		getWritableDatabase().insert(LIKETABLE, null, values);
	}

	public void updateIdInformation(String videoId, String type) {
		ContentValues values = new ContentValues();
		values.put("TYPE", type);
		getWritableDatabase().update(LIKETABLE, values, "VIDEOID=?", new String[] { videoId });
	}

	public boolean findIdInformation(String videoId) {
		// This relies on typeInformation returning "" for a missing row, so a row stored with an
		// empty TYPE also reads as absent.
		return !typeInformation(videoId).equals("");
	}

	/** "Like", "DisLike", or "" when the video has no row. */
	public String typeInformation(String videoId) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"SELECT TYPE FROM " + LIKETABLE + " where VIDEOID=?", new String[] { videoId });
		// The finally block closes the cursor whether or not a row was found.
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}
}
