/*
 * Shows a paged grid of frame images for the category whose "ID" and "NAME" arrive in the fragment
 * arguments, and opens PhotoFrameActivity for the tapped image. onCreateView resets the feed and
 * calls loadPage. loadPage fetches one page on a new thread through GetImagesFromSub_parser and
 * posts the result to myHandler, where it is appended to _feed and updateRunnable refreshes the
 * grid or shows the empty message. A scroll listener calls loadPage again when the last loaded
 * item comes on screen, and a layout listener sizes the cells once the grid width is known.
 * ImageAdapter reads _feed directly, so that list is state shared by the loader, the listeners and
 * the adapter.
 */
package com.rallabex.photoframepro.fragment;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rallabex.photoframepro.Controller;
import com.rallabex.photoframepro.PhotoFrameActivity;
import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.model.Sticker_Photo;
import com.rallabex.photoframepro.parser.GetImagesFromSub_parser;
import com.rallabex.photoframepro.util.GifView;
import com.rallabex.photoframepro.util.Util;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class GetImagesFromSub_Category extends Fragment {
	private TextView tvNoAlbums,mCategoryName;
	/**
	 * Number of the next page to request. The worker thread in loadPage advances it after a
	 * non-empty fetch, and loadPage treats 0 as a fresh start.
	 */
	public int currentPage = 0;
	/**
	 * Static, so one value is shared by every instance of this fragment. loadPage sets it back
	 * to false whenever page 0 is requested.
	 */
	private static boolean endOfPages = true;
	/**
	 * The lastInScreen value that last triggered a load, so one bottom position requests only one
	 * page. It is set back to 0 when page 0 is loaded.
	 */
	private int lastItem = 0;
	GridView photoGrid;
	ImageAdapter imageAdapter;
	ArrayList<Sticker_Photo> _feed = new ArrayList<Sticker_Photo>();
	private Handler myHandler = new Handler();
	private Runnable updateRunnable;
	String ID, NAME;
	GifView gifView_MainLoader, gifView_loadMore;
	/**
	 * Thumbnail size and spacing in pixels, used by the layout listener to work out the column
	 * count and cell height.
	 */
	private int mImageThumbSize;
	private int mImageThumbSpacing;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frame_activity, container,
				false);
		// getArguments() must return a bundle here; a null bundle throws on the next line.
		Bundle bundle = getArguments();
		ID = bundle.getString("ID");
		NAME = bundle.getString("NAME");
		gifView_MainLoader = (GifView) rootView
				.findViewById(R.id.gif_progress_main);
		mCategoryName = (TextView) rootView.findViewById(R.id.mChooseImages);
		Typeface typography = Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/vijaya.ttf");
		mCategoryName.setTypeface(typography);
		mCategoryName.setText(NAME + " Frames");

		mShortAnimationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
		
		/* For Google Analytics */
		// Get tracker.
		Tracker t = ((Controller) getActivity().getApplication())
				.getTracker(Controller.TrackerName.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);

		// Set screen name.
		t.setScreenName("Sub Categories Images Screen");

		// Send a screen view.
		t.send(new HitBuilders.ScreenViewBuilder().build());

		mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.photo_thumbnail_size);
		mImageThumbSpacing = getResources().getDimensionPixelSize(R.dimen.photo_thumbnail_spacing);
		
		
		gifView_loadMore = (GifView) rootView
				.findViewById(R.id.gif_progress_small);
		gifView_loadMore.setVisibility(View.GONE);
		// An empty feed and page 0 make loadPage take its first-page path, which resets state
		// and shows the large loader.
		_feed.clear();
		currentPage = 0;
		// loadPage runs before imageAdapter, photoGrid and tvNoAlbums are assigned below.
		// updateRunnable touches them only from a callback posted to myHandler, which cannot run
		// until this method has returned and freed that thread.
		loadPage(ID);
		imageAdapter = new ImageAdapter();
		photoGrid = (GridView) rootView.findViewById(R.id.photoGrid);
		tvNoAlbums = (TextView) rootView.findViewById(R.id.tvNoAlbums);
		tvNoAlbums.setTypeface(typography);
		photoGrid.setAdapter(imageAdapter);
		photoGrid.setFastScrollEnabled(true);
		photoGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Layout passes can run many times. Columns are computed only while the
						// count is still 0, and a 0 width before the first layout gives 0 columns,
						// so the next pass tries again.
						if (imageAdapter.getNumColumns() == 0)
						{
							// Integer division already truncates. Example: width 1080, thumb 200
							// and spacing 10 give 1080 / 210 = 5 columns, and the cell height
							// becomes 1080 / 5 - 10 = 206.
							final int numColumns = (int) Math.floor(photoGrid.getWidth()/ (mImageThumbSize + mImageThumbSpacing));
							if (numColumns > 0) {
								final int columnWidth = (photoGrid.getWidth() / numColumns )- mImageThumbSpacing;
								imageAdapter.setNumColumns(numColumns);
								imageAdapter.setItemHeight(columnWidth);
							}
						}
					}
				});
		
		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// A non-zero ImageId marks an image bundled as a resource, so only resource ids
				// are passed. Otherwise the else branch sends the full and thumbnail URLs built by
				// Util.
				if(_feed.get(position).ImageId!=0)
				{
					Intent intent = new Intent(getActivity(),PhotoFrameActivity.class);
					intent.putExtra("id",_feed.get(position).ImageId);
					intent.putExtra("id_thumb",_feed.get(position).ThumnailId);
					intent.putExtra("coordinates",_feed.get(position).Cordinates);
					intent.putExtra("IMAGE_PATH", " ");
					intent.putExtra("picavailable", "true");
					startActivity(intent);
					
				}
				else
				{
					String imageUrl = Util.getStickerPhotoUrlBig(_feed.get(position)).toString();
					String imageUrlThumb = Util.getStickerPhotoThumbnail(_feed.get(position)).toString();
					Intent intent = new Intent(getActivity(),PhotoFrameActivity.class);
					intent.putExtra("bitmap_link", imageUrl);
					intent.putExtra("bitmap_link_thumb", imageUrlThumb);
					intent.putExtra("IMAGE_PATH", " ");
					intent.putExtra("coordinates",_feed.get(position).Cordinates);
					intent.putExtra("picavailable", _feed.get(position).PickAvailable);
					intent.putExtra("id",0);
					intent.putExtra("id_thumb",0);
					// Coordinates that are null or shorter than 5 characters block the launch. A
					// toast is shown instead and the intent is dropped.
					if(imageUrl==null || _feed.get(position).Cordinates==null || _feed.get(position).Cordinates.length()<5){
						Toast.makeText(getActivity(), "Error In Image", Toast.LENGTH_SHORT).show();
					}
					else{
						startActivity(intent);
					}
					
				}
			}
		});	
		photoGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				int lastInScreen = firstVisibleItem + visibleItemCount;
				// A load starts only when the grid is scrolled to the end of _feed, more pages
				// remain, and this end position has not already triggered one. Example: with 20
				// items, first visible 14 and 6 visible, lastInScreen is 20, so one load starts
				// and lastItem = 20 blocks repeats until the feed grows.
				if ((lastInScreen > 0) && (totalItemCount > 0)
						&& (totalItemCount <= _feed.size())
						&& (lastInScreen == _feed.size()) && !endOfPages
						&& lastItem != lastInScreen) {
					lastItem = lastInScreen;
					loadPage(ID);
				}
			}
		});
		return rootView;
	}

	/**
	 * Fetches the page numbered currentPage in the background and appends it to _feed. On page 0
	 * it first clears the feed and paging state and shows the large loader; later pages show the
	 * small loader.
	 */
	private void loadPage(final String Id) {
		if (currentPage == 0) {
			_feed.clear();
			endOfPages = false;
			lastItem = 0;
			gifView_MainLoader.setVisibility(View.VISIBLE);
		}
		else
		{
			gifView_loadMore.setVisibility(View.VISIBLE);
		}

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				GetImagesFromSub_parser parser = new GetImagesFromSub_parser();
				ArrayList<Sticker_Photo> page = parser.getPhotos(getActivity(),
						Id, currentPage);
				// currentPage advances only on a non-empty result. An empty page 0 gets one retry
				// at page 1. For example, if page 0 is empty and page 1 has items, currentPage
				// ends at 2; if both are empty, endOfPages stops further scroll loads.
				if (page.size() > 0) {
					currentPage++;
				} else if (currentPage == 0) {
					currentPage++;
					page = parser.getPhotos(getActivity(), Id,
							currentPage);
					if (page.size() > 0) {
						currentPage++;
					} else
						endOfPages = true;
				} else
					endOfPages = true;

				// Posting moves the UI update onto the thread that created myHandler, because
				// views and the grid's list must not be touched from this worker thread; the
				// page joins _feed there, just before the grid is told.
				final ArrayList<Sticker_Photo> loaded = page;
				myHandler.post(new Runnable() {
					@Override
					public void run() {
						_feed.addAll(loaded);
						updateRunnable.run();
					}
				});
			}
		});
		thread.start();

		// updateRunnable is assigned after thread.start(). The worker calls it only through
		// myHandler.post, and that callback runs after this method returns on the same thread, so
		// the assignment is already in place.
		updateRunnable = new Runnable() {

			@Override
			public void run() {
				// An empty feed after a load shows tvNoAlbums instead. Either way, both loaders
				// are hidden.
				if (_feed.size() > 0) {
					imageAdapter.notifyDataSetChanged();
					int index = photoGrid.getFirstVisiblePosition();
		            photoGrid.smoothScrollToPosition(index+1,0 );
		           
				}

				else
					tvNoAlbums.setVisibility(View.VISIBLE);
				gifView_MainLoader.setVisibility(View.GONE);
				gifView_loadMore.setVisibility(View.GONE);
			}
		};
	}
	/**
	 * Holds the row's ImageView in the view tag, so a recycled cell skips findViewById.
	 */
	class ViewHolder {
		ImageView cover;
	}

	/**
	 * Backs the grid straight from _feed, so getCount reflects appends made on the handler thread.
	 * mNumColumns stays 0 until the layout listener measures the grid.
	 */
	public class ImageAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		Sticker_Photo photo;
		String imageID,mFavImageID;
		private int mItemHeight = 0;
		private int mNumColumns = 0;
		private android.widget.RelativeLayout.LayoutParams mImageViewLayoutParams;

		public ImageAdapter() {
			super();
			mInflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			mImageViewLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}

		@Override
		public int getCount() {
			return _feed.size();
		}

		public void setNumColumns(int numColumns) {
			mNumColumns = numColumns;
		}

		public int getNumColumns() {
			return mNumColumns;
		}
		/**
		 * A repeated height returns early. Otherwise new layout params with that height replace
		 * the old ones and notifyDataSetChanged makes getView apply them to every cell.
		 */
		public void setItemHeight(int height) {
			if (height == mItemHeight) {
				return;
			}
			mItemHeight = height;

			mImageViewLayoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);

			notifyDataSetChanged();
		}

		@Override
		public Sticker_Photo getItem(int position) {
			return _feed.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.grid_item, null);
				holder.cover = (ImageView) convertView.findViewById(R.id.cover);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.cover.setLayoutParams(mImageViewLayoutParams);
			// Check the height matches our calculated column width
		    if (holder.cover.getLayoutParams().height != mItemHeight) {
		        holder.cover.setLayoutParams(mImageViewLayoutParams);
		    }
			
			photo = getItem(position);
			// A non-zero ThumnailId is a drawable resource shown directly. Otherwise Picasso loads
			// the thumbnail URL from Util, showing bgsquare until it arrives and then fading the
			// image in.
			if(photo.ThumnailId!=0)
			{
				holder.cover.setImageResource(photo.ThumnailId);
			}
			else
			{
				Picasso.with(getActivity())
				.load(String.valueOf(Util.getStickerPhotoThumbnail(photo)))
				.placeholder(R.drawable.bgsquare).fade(500)
				.into(holder.cover);
			} 
			
			
		    
			// FIT_XY stretches the image to fill the cell, whose height is set to the computed
			// column width.
			holder.cover.setScaleType(ImageView.ScaleType.FIT_XY);
			return convertView;
		}
	}

    private Animator mCurrentAnimator;
    private int mShortAnimationDuration;

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

}
