/*
 * Loads the bundled vijaya.ttf anew in each constructor. Only the attribute constructor exists, so
 * instances come from inflated layouts.
 */
package com.rallabex.photoframepro.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's font.
 */
public class TypefaceTextView extends TextView {

	public TypefaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/vijaya.ttf"));
	}
}
