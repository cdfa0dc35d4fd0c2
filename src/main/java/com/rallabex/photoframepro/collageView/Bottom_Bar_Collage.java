/*
 * FrameLayout created from XML that inflates R.layout.collage_bottom_bar1 and attaches it as its
 * own child content, with no further logic.
 */
package com.rallabex.photoframepro.collageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.rallabex.photoframepro.R;

public class Bottom_Bar_Collage extends FrameLayout{
     public Bottom_Bar_Collage(Context context, AttributeSet attrs) {
             super(context, attrs);
             LayoutInflater inflater = LayoutInflater.from(context);
             inflater.inflate(R.layout.collage_bottom_bar1, this, true);
     }  
 }
