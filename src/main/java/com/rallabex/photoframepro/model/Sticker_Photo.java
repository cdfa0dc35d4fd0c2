package com.rallabex.photoframepro.model;

/**
 * One frame of a category page. ImageId and ThumnailId are drawable ids of a bundled frame, 0 for
 * a frame from the server; Cordinates holds its photo rectangles, "x0:y0:x1:y1" separated by commas,
 * in pixels of the frame image.
 */
public class Sticker_Photo {
	public int ImageId, ThumnailId;
	public String ImageUrl, ThumbnailUrl, Cordinates, PickAvailable;
}
