/*
 * Inflates the frame-background strip and lists the thumbnails in
 * Magzine_Parser.brdrfrm_img_thmbnl. On a tap it decodes the full image at the same index in
 * Magzine_Parser.brdrfrm_img and makes it the background of the CollageFragment in
 * R.id.content_frame. It then records the tapped index in the adapter's select_position and
 * refreshes the strip.
 */
package com.rallabex.photoframepro.collageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.rallabex.photoframepro.R;

public class BG_Frame_Layout extends FrameLayout{
	HorizontalView bgFrameView;
	Image_Hori_Adapter adapter;

	FrameLayout btn_Hide;

	public BG_Frame_Layout(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.bg_frame_layout, this, true);
		bgFrameView =(HorizontalView)findViewById(R.id.bgFrameView);
		adapter=new Image_Hori_Adapter(context, Magzine_Parser.brdrfrm_img_thmbnl);
		bgFrameView.setAdapter(adapter);	
		
		bgFrameView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int select_position, long id) {

				// The thumbnail array and the full-image array are read by the same position, so
				// they must keep the same order and length; a thumbnail with no full image at its
				// index throws ArrayIndexOutOfBoundsException.
				Bitmap  getImage = BitmapFactory.decodeResource(getResources(), Magzine_Parser.brdrfrm_img[select_position]);

				BitmapDrawable getDrawable=new BitmapDrawable(getImage);
				// When the context is any other activity, no background is set and only the
				// selection changes.
				if(context instanceof Collage_MainActivity){
					CollageFragment fragment = (CollageFragment)((Collage_MainActivity) context).getSupportFragmentManager().findFragmentById(R.id.content_frame);
					fragment.setBackground(getDrawable);
					// The static scale value and the frame view's X and Y scale are set together
					// to 0.88 (88% of full size), so the stored value matches what is drawn.
					DynamicCollageFragment.scale = 0.88f;
					DynamicCollageFragment.addframeLayout.setScaleX(0.88f);
					DynamicCollageFragment.addframeLayout.setScaleY(0.88f);
				}

				adapter.select_position=select_position;
				adapter.notifyDataSetChanged();
			}
		});		
	}

	/**
	 * Returns the default display's width in pixels using Display.getSize, falling back to the
	 * older Display.getWidth where getSize does not exist at run time.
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
}
