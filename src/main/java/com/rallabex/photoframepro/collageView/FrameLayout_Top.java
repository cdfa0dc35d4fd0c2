/*
 * Thin FrameLayout for the collage top bar: when built from XML it inflates collage_top_bar_layout
 * into itself and adds no behaviour.
 */
package com.rallabex.photoframepro.collageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.rallabex.photoframepro.R;

public class FrameLayout_Top extends FrameLayout {


	public FrameLayout_Top(Context context, AttributeSet attrs) {
		super(context, attrs);
		final LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.collage_top_bar_layout, this, true);
		
	}

}
