/*
 * Keeps one application-wide instance, a lazily filled map of analytics trackers and a lazily
 * created Volley queue. getInstance returns null until the platform has run onCreate, and both
 * getters build their object on first use and hand back the same one afterwards.
 */
package com.rallabex.photoframepro;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: one analytics tracker per TrackerName and the Volley request queue.
 */
public class Controller extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	private static Controller mInstance;
	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	private RequestQueue mRequestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static synchronized Controller getInstance() {
		return mInstance;
	}

	public synchronized Tracker getTracker(TrackerName trackerId) {
		// The first call for an id stores a new tracker; every later call for that id returns the
		// same one.
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, new Tracker());
		}
		return mTrackers.get(trackerId);
	}

	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// The queue is built on the first request, from the application context.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		req.setTag(tag);
		mRequestQueue.add(req);
	}
}
