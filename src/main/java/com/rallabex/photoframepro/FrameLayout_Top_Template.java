package com.rallabex.photoframepro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * The template editor's bar for the selected photo cell: inflates template_top_bar_layout
 * (change, rotate, flip, edit, hide) into itself.
 */
public class FrameLayout_Top_Template extends FrameLayout {

	public FrameLayout_Top_Template(Context context, AttributeSet attrs) {
		super(context, attrs);
		final LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.template_top_bar_layout, this, true);
	}
}
