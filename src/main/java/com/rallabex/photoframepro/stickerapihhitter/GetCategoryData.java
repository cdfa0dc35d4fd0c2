/*
 * Fetches the sticker server's category list on a worker thread and turns each Category element
 * into a CategoryValues. Only onPostExecute, on the main thread, appends them to the caller's list
 * and calls the notifier, so the caller should read the list after onTaskCompleted. The list is
 * not cleared first, so a second call appends the categories again.
 */
package com.rallabex.photoframepro.stickerapihhitter;

import android.os.AsyncTask;

import com.rallabex.photoframepro.parser.XMLPARSE_NEW;
import com.rallabex.photoframepro.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the sticker server's category list on a worker thread, then fills the given list and tells
 * the notifier on the main thread.
 */
public class GetCategoryData {
    static final String URL = "http://www.sticker-api.example/StickerAgain/api/xml_category.aspx";
    static final String[] KEYS = { "CategoryId", "CategoryName" };

    public static void getCategoryData(final ArrayList<CategoryValues> categoryValue, final AsyncTaskCmpltnNtfr notifier) {
        new AsyncTask<Void, Void, ArrayList<CategoryValues>>() {
            @Override
            protected ArrayList<CategoryValues> doInBackground(Void... params) {
                ArrayList<CategoryValues> categories = new ArrayList<CategoryValues>();
                // parseElements catches its own exceptions, so an answer it can't parse gives an
                // empty or short list rather than an exception.
                for (HashMap<String, String> map : Util.parseElements(new XMLPARSE_NEW().getXmlFromUrl(URL), "Category", KEYS)) {
                    CategoryValues category = new CategoryValues();
                    category.categoryId = map.get("CategoryId");
                    category.categoryName = map.get("CategoryName");
                    categories.add(category);
                }
                return categories;
            }

            @Override
            protected void onPostExecute(ArrayList<CategoryValues> categories) {
                categoryValue.addAll(categories);
                notifier.onTaskCompleted();
            }
        }.execute();
    }
}
