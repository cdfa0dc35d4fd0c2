package com.rallabex.photoframepro.poster.movieposter;

import android.content.Context;

import com.rallabex.photoframepro.parser.XMLPARSE_NEW;
import com.rallabex.photoframepro.poster.parser.POSTER_Photo;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.util.ArrayList;

/**
 * Reads the movie-poster feed: every Poster element with its ImageThumbnail, Image (front) and
 * MaskImage (back). Runs on a worker thread; the list is empty when the feed can't be had.
 */
public class MovieParser {

    public ArrayList<POSTER_Photo> getPIPThumbnailsFromAPI(Context context, String url) {
        ArrayList<POSTER_Photo> posters = new ArrayList<POSTER_Photo>();
        XMLPARSE_NEW parser = new XMLPARSE_NEW();
        try {
            NodeList nodes = parser.getDomElement(parser.getXmlFromUrl(url)).getElementsByTagName("Poster");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                posters.add(new POSTER_Photo(parser.getValue(e, "ImageThumbnail"),
                        parser.getValue(e, "Image"), parser.getValue(e, "MaskImage")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return posters;
    }
}
