package com.rallabex.photoframepro.model;

/**
 * A text of a template: its rectangle "x0:y0:x1:y1", its font (an asset path), gravity ("left",
 * "center" or "right"), colours ("0" for no background or shadow), size in percent of the screen
 * width, and its most lines.
 */
public class TextArrayPOJO {
	public String text;
	public String textrect;
	public String fontfamily;
	public String gravity;
	public String backgroundcolor;
	public String shadowcolor;
	public String textcolor;
	public Double textsize;
	public int maxLines;

	public String getText() {
		return text;
	}

	public String getTextrect() {
		return textrect;
	}

	public String getFontfamily() {
		return fontfamily;
	}

	public String getGravity() {
		return gravity;
	}

	public String getBackgroundcolor() {
		return backgroundcolor;
	}

	public String getShadowcolor() {
		return shadowcolor;
	}

	public String getTextcolor() {
		return textcolor;
	}

	public Double getTextsize() {
		return textsize;
	}

	public int getMaxLines() {
		return maxLines;
	}
}
