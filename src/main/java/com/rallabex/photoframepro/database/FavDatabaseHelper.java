/*
 * Keeps a SQLite table of favourite frames, one row per frame id with a coordinates string. The
 * table is created on first open. Adding inserts a row and makeUnFav deletes it, while getStatus,
 * getfavouriteCordinate and getFavCount read the table back. Each method opens its own database
 * handle through the helper.
 */
package com.rallabex.photoframepro.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores favourite frames with their coordinates.
 */

public class FavDatabaseHelper extends SQLiteOpenHelper {

    public static String DATABASENAME = "FrameeUnlimitedDB";
    public static String FAVOURITETABLE = "FrameeFavouriteTable";
    public static final String IMAGEID = "ImageId";
    public static final String CORDINATES = "cordinates";

    SQLiteDatabase db;

    public FavDatabaseHelper(Activity context) {
        // Schema version 1; onUpgrade does nothing, so raising this number leaves the old table as
        // it is.
        super(context,DATABASENAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IMAGEID is the primary key, so a frame id can appear at most once.
        String createFavouriteTable = "CREATE TABLE " + FAVOURITETABLE + "(IMAGEID TEXT Primary Key, CORDINATES TEXT)";
        db.execSQL(createFavouriteTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
    }

    public void addItemOnFavouriteTable(String frameId, String cordinates) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("IMAGEID", frameId);
        values.put("CORDINATES", cordinates);
        // If the frame id already exists, the primary key rejects the row. insert then returns -1
        // without throwing, and the stored coordinates stay as they were.
        database.insert(FAVOURITETABLE, null, values);
        database.close();
    }

    public String getfavouriteCordinate(String imageId) {
        Cursor cursor = null;
        String cordinates = "";
        try {
            db = getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM " + FAVOURITETABLE + " where IMAGEID=?", new String[]{imageId + ""});
            // An unknown id leaves the empty string, which is the same value returned after an
            // error.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                cordinates = cursor.getString(cursor.getColumnIndex("CORDINATES"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        } finally {
            cursor.close();
        }
        return cordinates;
    }

    /**
     * A frame is a favourite while its row exists, so un-favouriting removes the row.
     */
    public void makeUnFav(String gridImageName) {

        SQLiteDatabase db = this.getWritableDatabase();
        String query;
        query = "DELETE FROM " + FAVOURITETABLE + " WHERE IMAGEID = ?";

        // Deleting an id that has no row changes nothing.
        db.execSQL(query, new Object[]{gridImageName});
    }

    public int getFavCount() {

        // Every row is fetched only so the cursor's count can be read.
        String countQuery = "SELECT  * FROM " + FAVOURITETABLE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);

        int cnt = cursor.getCount();
        cursor.close();

        return cnt;
    }

    /**
     * "YES" for a favourite frame, an empty string for any other.
     */
    public String getStatus(String gridImageName) {
        String status = "";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cusrsor = null;
        try {
            // The query selects the literal 'YES' for each matching row, so any match yields "YES"
            // without reading the stored columns.
            cusrsor = db.rawQuery("Select 'YES' AS STATUS from " + FAVOURITETABLE + " where IMAGEID=?", new String[]{gridImageName + ""});
            if (cusrsor.getCount() > 0) {
                cusrsor.moveToFirst();
                status = cusrsor.getString(cusrsor.getColumnIndex("STATUS"));
            }
        } finally {
            cusrsor.close();
        }
        return status;
    }

}
