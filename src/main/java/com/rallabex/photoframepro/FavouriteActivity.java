/*
 * Shows the user's favourite artworks as a grid of square thumbnails and opens a chosen one in
 * PhotoFrameActivity. onCreate loads the list through FileUtils, shows a "nothing saved" image
 * unless the list has entries, and attaches ImageAdapter. After the first layout pass a global
 * layout listener works out the column count and cell height from the grid width, and the adapter
 * redraws with that height.
 */
package com.rallabex.photoframepro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.transition.Explode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallabex.photoframepro.util.Artwork;
import com.rallabex.photoframepro.util.FileUtils;
import com.rallabex.photoframepro.util.Util;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class FavouriteActivity extends Activity {
	private static final String TAG = "SavedArtworkActivity";
	ArrayList<Artwork> artworks;
	ImageAdapter myAdapter;
	/**
	 * Set from the display metrics in onCreate.
	 */
	float DENSITY=1.0f;
	ImageView noSavedImage;
	private int mImageThumbSize;
	private int mImageThumbSpacing;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // Runs full screen, without a title bar, and keeps the screen on while this activity is
	    // showing.
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		final GridView lv;
		
		
		getWindow().setEnterTransition(new Explode());
		getWindow().setExitTransition(new Explode());
	
		
	
		setContentView(R.layout.activity_favourites);
		DENSITY = getApplicationContext().getResources().getDisplayMetrics().density;
		 lv = (GridView) findViewById(R.id.favGrid);
		 noSavedImage=(ImageView)findViewById(R.id.image_nosaved);
			// The empty-state image is shown first and hidden only when the favourites list exists
			// and has at least one entry.
			noSavedImage.setVisibility(View.VISIBLE);
				
		
	
		TextView title=(TextView)findViewById(R.id.mChooseImages);
		Typeface typeface=Typeface.createFromAsset(getAssets(), "fonts/vijaya.ttf");  
		title.setTypeface(typeface);
		
		final Resources res = getResources();
		mImageThumbSize = res.getDimensionPixelSize(R.dimen.photo_thumbnail_size);
		mImageThumbSpacing = res.getDimensionPixelSize(R.dimen.photo_thumbnail_spacing);
		
		
		artworks = FileUtils.getArtworksforFavourites();
		if(artworks!=null && artworks.size()>0 && noSavedImage!=null)
			noSavedImage.setVisibility(View.INVISIBLE);
		
		myAdapter = new ImageAdapter();
		lv.setAdapter(myAdapter);
		lv.setFastScrollEnabled(true);
		lv.setTextFilterEnabled(true);
		lv.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Columns are computed only while the adapter still reports 0, so later
						// layout passes do not repeat the work; for a 1080 px grid with 200 px
						// thumbnails and 16 px spacing, 1080 / 216 gives 5 columns.
						if (myAdapter.getNumColumns() == 0) {
							final int numColumns = (int) Math.floor(lv
									.getWidth()
									/ (mImageThumbSize + mImageThumbSpacing));
							if (numColumns > 0) {
								// Each cell is one column's share minus the spacing, so 1080 / 5 -
								// 16 gives 200 px, and that width is used as the height to make
								// the cells square.
								final int columnWidth = (lv.getWidth() / numColumns)
										- mImageThumbSpacing;
								myAdapter.setNumColumns(numColumns);
								myAdapter.setItemHeight(columnWidth);
							}
						}
					}
				});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The grid position indexes straight into artworks, since the adapter uses the same
			// list in the same order.
			Artwork artwork = artworks.get(position);
				Log.i("in fav", ""+artwork);
				if (artwork != null) {
					Intent intent = new Intent(FavouriteActivity.this, PhotoFrameActivity.class);
					// Passes the artwork's original image path along with a "picavailable" flag,
					// then finishes so that this screen is not kept on the back stack.
					intent.putExtra("favimagepath", artwork.getOriginalImagePath());
					intent.putExtra("picavailable", "true");
					startActivity(intent);
					finish();
				}
			}
		});
	}

	class ViewHolder {
		ImageView cover;
	}

	/**
	 * Adapter over the activity's artworks list; the layout listener supplies the column count and
	 * item height before the cells get their final size.
	 */
	public class ImageAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private int mItemHeight = 0;
		private int mNumColumns = 0;
		private RelativeLayout.LayoutParams mImageViewLayoutParams;
		Artwork photo;
		String mFavImageID,imageID;
		
		public ImageAdapter() {
			super();
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mImageViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		}

		public int getCount() {
			return artworks.size();
		}

		public void setNumColumns(int numColumns) {
			mNumColumns = numColumns;
		}

		public int getNumColumns() {
			return mNumColumns;
		}

		/**
		 * Ignores an unchanged height; otherwise it builds new full-width params with that height
		 * and asks the grid to redraw, so every cell picks up the new size.
		 */
		public void setItemHeight(int height) {
			if (height == mItemHeight) {
				return;
			}
			mItemHeight = height;
			mImageViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mItemHeight);
			notifyDataSetChanged();
		}

		public Artwork getItem(int position) {
			return artworks.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the recycled view and its ViewHolder when one is passed in, applies the current
		 * cell params, and loads the thumbnail with Picasso, which shows a square background until
		 * the image arrives.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View itemView = convertView;
			
			if (convertView == null) {
				holder = new ViewHolder();
				
				itemView = mInflater.inflate(R.layout.grid_item, null);
				holder.cover = (ImageView) itemView.findViewById(R.id.cover);

				itemView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				itemView = convertView;
			}

			holder.cover.setLayoutParams(mImageViewLayoutParams);

			// Check the height matches our calculated column width
			if (holder.cover.getLayoutParams().height != mItemHeight) {
				holder.cover.setLayoutParams(mImageViewLayoutParams);
			}

			photo = getItem(position);
		
		Log.e("LINKS", String.valueOf(Util.getFavPhotoThumbnail(photo)));
			
			Picasso.with(FavouriteActivity.this).load(String.valueOf(Util.getFavPhotoThumbnail(photo))).placeholder(R.drawable.bgsquare).into(holder.cover);
				
			
			// FIT_XY stretches the thumbnail to the cell, so it fills the square even when its
			// aspect ratio differs.
			holder.cover.setScaleType(ImageView.ScaleType.FIT_XY);
			return itemView;
		}
	}

}
