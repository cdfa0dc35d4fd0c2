package com.rallabex.photoframepro.model;

/** A photo cell's rectangle on screen. */
public class Coordinates {
	public float X0, Y0, X1, Y1;
}
