/*
 * FrameLayout created from XML that inflates R.layout.border_designlayout into itself and adds no
 * behaviour of its own.
 */
package com.rallabex.photoframepro.collageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.rallabex.photoframepro.R;

public class BorderLayout extends FrameLayout
{

    public BorderLayout(Context context,AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true makes the inflated views direct children of this layout.
        inflater.inflate(R.layout.border_designlayout, this,true);
    }
}
