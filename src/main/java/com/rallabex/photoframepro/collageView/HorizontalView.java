package com.rallabex.photoframepro.collageView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A horizontal strip of adapter items (styles, colours, textures, border frames); tapping one
 * reports it to the OnItemClickListener.
 */
public class HorizontalView extends Gallery {

	public HorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
