package com.rallabex.photoframepro.stickerapihhitter;

import android.os.AsyncTask;

import com.rallabex.photoframepro.parser.XMLPARSE_NEW;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;

/**
 * Reads the sticker server's category list on a worker thread, then fills the given list and tells
 * the notifier on the main thread.
 */
public class GetCategoryData {
    static final String URL = "http://www.sticker-api.example/StickerAgain/api/xml_category.aspx";

    public static void getCategoryData(final ArrayList<CategoryValues> categoryValue, final AsyncTaskCmpltnNtfr notifier) {
        new AsyncTask<Void, Void, ArrayList<CategoryValues>>() {
            @Override
            protected ArrayList<CategoryValues> doInBackground(Void... params) {
                ArrayList<CategoryValues> categories = new ArrayList<CategoryValues>();
                XMLPARSE_NEW parser = new XMLPARSE_NEW();
                try {
                    NodeList nodes = parser.getDomElement(parser.getXmlFromUrl(URL)).getElementsByTagName("Category");
                    for (int i = 0; i < nodes.getLength(); i++) {
                        Element e = (Element) nodes.item(i);
                        CategoryValues category = new CategoryValues();
                        category.categoryId = parser.getValue(e, "CategoryId");
                        category.categoryName = parser.getValue(e, "CategoryName");
                        categories.add(category);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
