package com.rallabex.photoframepro.util;

/**
 * The template editor's shared state: the photo cell selected last.
 */
public class UserObject {

	private static UserObject instance;
	static int frameId;

	public static UserObject getInstance() {
		if (instance == null) {
			instance = new UserObject();
		}
		return instance;
	}

	public static void setFrameId(int id) {
		frameId = id;
	}
}
