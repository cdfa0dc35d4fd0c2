package com.rallabex.photoframepro.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The loading indicator of the grids and dialogs.
 */
public class GifView extends ProgressBar {

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
