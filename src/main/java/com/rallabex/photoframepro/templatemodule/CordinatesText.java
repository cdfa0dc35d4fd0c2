package com.rallabex.photoframepro.templatemodule;

/** A text's rectangle on screen. */
public class CordinatesText {
	public float X0, Y0, X1, Y1;
}
