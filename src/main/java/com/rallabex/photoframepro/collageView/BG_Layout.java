/*
 * Inflates a background picker with two horizontal lists: solid colours from ColorAdapter and
 * textures from Magzine_Parser.txture_img. A tap in either list changes the background of the
 * CollageFragment in R.id.content_frame. This happens only when the hosting context is a
 * Collage_MainActivity; otherwise the tap does nothing.
 */
package com.rallabex.photoframepro.collageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.rallabex.photoframepro.R;

public class BG_Layout extends FrameLayout {

	HorizontalView bgGridView,colorListView;


	public BG_Layout(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.bg_layout, this, true);
		
		colorListView = (HorizontalView)findViewById(R.id.colorListView);
		bgGridView = (HorizontalView)findViewById(R.id.bgGridView);
		
		colorListView.setAdapter(new ColorAdapter(context));

		InitilizeGridLayout();
		
		// Bg_Adapter draws its thumbnails from Magzine_Parser.txture_img, the same array the click
		// handler decodes, so the tapped tile and the applied texture share one index.
		bgGridView.setAdapter(new Bg_Adapter(context, Magzine_Parser.txture_img));
		bgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {

				Bitmap  getImage = BitmapFactory.decodeResource(getResources(), Magzine_Parser.txture_img[position]);
				BitmapDrawable getDrawable=new BitmapDrawable(getImage);
				// REPEAT on both axes tiles the texture across the whole background at its decoded
				// size instead of stretching one copy; for example, a 64x64 texture on a 640x640
				// background is drawn as a 10x10 grid.
				getDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				if(context instanceof Collage_MainActivity){
					CollageFragment fragment = (CollageFragment)((Collage_MainActivity)context).getSupportFragmentManager().findFragmentById(R.id.content_frame);
					fragment.setBackground(getDrawable);
				}
			}
		});

		colorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(context instanceof Collage_MainActivity){
					CollageFragment fragment = (CollageFragment)((Collage_MainActivity)context).getSupportFragmentManager().findFragmentById(R.id.content_frame);
					// The string at the tapped position is parsed by Color.parseColor, so
					// COLOR_CODE must line up with the rows ColorAdapter shows; a string
					// parseColor cannot read throws IllegalArgumentException.
					fragment.setBackgroundColor(Color.parseColor(ColorAdapter.COLOR_CODE[position]));
				}
			}
		});
	}

	/**
	 * Same display-width lookup as in BG_Frame_Layout: Display.getSize, or Display.getWidth where
	 * getSize is missing at run time.
	 */
	public int getScreenWidth(){
		Display display=((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		int width;
		try
		{
			display.getSize(size);
			width = size.x;
		}
		catch(NoSuchMethodError ignore)
		{
			width = display.getWidth();
		}
		return width;
	}


	private void InitilizeGridLayout() {
	}	

}
