/*
 * Thin FrameLayout that inflates collage_designlayout into itself when built from XML, attaching
 * the layout's views as its own children and adding no behaviour.
 */
package com.rallabex.photoframepro.collageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.rallabex.photoframepro.R;

public class DesignLayout extends FrameLayout {
	
	public DesignLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.collage_designlayout, this, true);

		
	}

}
