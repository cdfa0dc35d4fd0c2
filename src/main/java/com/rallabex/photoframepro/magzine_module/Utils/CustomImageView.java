/*
 * An ImageView that is always square: its measured height is set to its measured width, and
 * size-change callbacks report the width for both dimensions.
 */
package com.rallabex.photoframepro.magzine_module.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

	public CustomImageView(Context context) {
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Measure as a square based on the width
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		setMeasuredDimension(width, width);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passing w as the new height keeps the superclass's size handling in line with the square
		// measure.
		super.onSizeChanged(w, w, oldw, oldh);
	}
}
