/*
 * A FrameLayout that fills itself from the ratio_layout resource when it is built from XML
 * attributes.
 */
package com.rallabex.photoframepro.collageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.rallabex.photoframepro.R;

public class RatioLayout extends FrameLayout {

	public RatioLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing true attaches the inflated views directly as children of this layout.
		inflater.inflate(R.layout.ratio_layout, this, true);
	}
}
