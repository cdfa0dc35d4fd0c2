package com.rallabex.photoframepro.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One template: its photo cells, its texts (textCount of them are placed; a template without texts
 * keeps one entry as the style of text the user adds) and its user photos.
 */
public class Template_POJO {
	public int textCount;
	public List<PhotoArrayPOJO> photoArray = new ArrayList<PhotoArrayPOJO>();
	public ArrayList<TextArrayPOJO> textArray = new ArrayList<TextArrayPOJO>();
	public ArrayList<UserPhotoModelPOJO> userPhotoArray = new ArrayList<UserPhotoModelPOJO>();

	public int getTextCount() {
		return textCount;
	}

	public List<PhotoArrayPOJO> getPhotoArray() {
		return photoArray;
	}

	public ArrayList<TextArrayPOJO> getTextArray() {
		return textArray;
	}

	public ArrayList<UserPhotoModelPOJO> getUserPhotoArray() {
		return userPhotoArray;
	}
}
