/*
 * Stand-in for the Google Analytics Tracker (the analytics service is not served here).
 * It logs each hit with the screen it belongs to and sends nothing.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private String screenName;
	private boolean advertisingIdCollection;

	public void enableAdvertisingIdCollection(boolean enable) {
		advertisingIdCollection = enable;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.i("Tracker", "screen=" + screenName + " adid=" + advertisingIdCollection + " " + hit);
	}
}
