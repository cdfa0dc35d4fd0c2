package com.rallabex.photoframepro.model;

/**
 * One template of a category's feed: a bundled thumbnail (ThumnailId, 0 for none) or its URL, and
 * the URL of the template's JSON.
 */
public class Template_Icon {
	public int ThumnailId;
	public String Thumbnail;
	public String JsonUrl;
}
