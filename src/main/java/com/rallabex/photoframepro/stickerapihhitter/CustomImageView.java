/*
 * A square image view for grid cells. After normal measuring, the width spec value is set as both
 * the measured width and the measured height, so each thumbnail fills a square as wide as its
 * column.
 */
package com.rallabex.photoframepro.stickerapihhitter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

class CustomImageView extends ImageView {

    public CustomImageView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // keep the view square, using the width spec for both sides
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

}
