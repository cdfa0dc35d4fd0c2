package com.rallabex.photoframepro.poster.movieposter;

import android.content.Context;

import com.rallabex.photoframepro.parser.XMLPARSE_NEW;
import com.rallabex.photoframepro.poster.parser.POSTER_Photo;
import com.rallabex.photoframepro.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the movie-poster feed: every Poster element with its ImageThumbnail, Image (front) and
 * MaskImage (back). Runs on a worker thread; the list is empty when the feed can't be had.
 */
public class MovieParser {
    static final String[] KEYS = { "ImageThumbnail", "Image", "MaskImage" };

    public ArrayList<POSTER_Photo> getPIPThumbnailsFromAPI(Context context, String url) {
        ArrayList<POSTER_Photo> posters = new ArrayList<POSTER_Photo>();
        for (HashMap<String, String> poster : Util.parseElements(new XMLPARSE_NEW().getXmlFromUrl(url), "Poster", KEYS)) {
            posters.add(new POSTER_Photo(poster.get("ImageThumbnail"), poster.get("Image"), poster.get("MaskImage")));
        }
        return posters;
    }
}
