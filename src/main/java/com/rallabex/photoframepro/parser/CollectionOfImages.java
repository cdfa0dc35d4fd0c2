package com.rallabex.photoframepro.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * The background URL and the comma-separated user photo URLs of each template of the feed, in
 * feed order, so that a grid position indexes them.
 */
public class CollectionOfImages {
	public static List<String> BACKGROUND = new ArrayList<String>();
	public static List<String> USER_PHOTO = new ArrayList<String>();
}
