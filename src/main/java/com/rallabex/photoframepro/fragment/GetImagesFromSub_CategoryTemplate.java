/*
 * Shows a paged grid of template icons for the category in the fragment arguments, and opens
 * Template_Activity with the tapped template's JSON URL. Paging works as in the frame grid:
 * onCreateView resets state and calls loadPage, a worker thread fetches through
 * GetImagesFromSub_parser_Tamplete, and the result is posted to myHandler for appending to _feed
 * and refreshing the grid. Creating the view also empties the static CollectionOfImages.BACKGROUND
 * and USER_PHOTO lists. The static len keeps the item count from the latest scroll-triggered
 * request.
 */
package com.rallabex.photoframepro.fragment;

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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rallabex.photoframepro.Controller;
import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.model.Template_Icon;
import com.rallabex.photoframepro.parser.CollectionOfImages;
import com.rallabex.photoframepro.parser.GetImagesFromSub_parser_Tamplete;
import com.rallabex.photoframepro.templatemodule.Template_Activity;
import com.rallabex.photoframepro.util.GifView;
import com.rallabex.photoframepro.util.Util;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class GetImagesFromSub_CategoryTemplate extends Fragment {
	private TextView tvNoAlbums,mCategoryName;
	public int currentPage = 0;
	/**
	 * Static, so this flag is shared by every instance of this fragment. loadPage clears it
	 * whenever page 0 is requested.
	 */
	private static boolean endOfPages = true;
	/**
	 * Records the lastInScreen value that last started a load, so one bottom position fetches at
	 * most one page. It goes back to 0 on page 0.
	 */
	private int lastItem = 0;
	GridView photoGrid;
	int clickPosition;
	ListView albumList;
	ImageAdapter imageAdapter;
	ArrayList<Template_Icon> _feed = new ArrayList<Template_Icon>();
	private Handler myHandler = new Handler();
	private Runnable updateRunnable;
	String ID, NAME, DESCRIPTION;
	GifView gifView_MainLoader, gifView_loadMore;
	private int mImageThumbSize;
	private int mImageThumbSpacing;
	public void onBackPressed()
	{
		
	}
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_template, container,
				false);
		// The arguments bundle must be present with "ID", "NAME" and "DESCRIPTION"; a null bundle
		// throws here.
		Bundle bundle = getArguments();
		ID = bundle.getString("ID");
		NAME = bundle.getString("NAME");
		DESCRIPTION = bundle.getString("DESCRIPTION");
		
		mCategoryName = (TextView) rootView.findViewById(R.id.mChooseImages);
		mCategoryName.setText(NAME + " Templates");
		gifView_MainLoader = (GifView) rootView
				.findViewById(R.id.gif_progress_main);
		Typeface typography = Typeface.createFromAsset(getActivity()
				.getAssets(), "fonts/vijaya.ttf");
		mCategoryName.setTypeface(typography);

		/* For Google Analytics */
		// Get tracker.
		Tracker t = ((Controller) getActivity().getApplication())
				.getTracker(Controller.TrackerName.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);

		// Set screen name.
		t.setScreenName("Sub Categories Images Screen Template");

		// Send a screen view.
		t.send(new HitBuilders.ScreenViewBuilder().build());

		// Cell sizing here uses the album thumbnail dimension, together with the photo spacing.
		mImageThumbSize = getResources().getDimensionPixelSize(R.dimen.album_thumbnail_size);
		mImageThumbSpacing = getResources().getDimensionPixelSize(R.dimen.photo_thumbnail_spacing);
		
		gifView_loadMore = (GifView) rootView
				.findViewById(R.id.gif_progress_small);
		gifView_loadMore.setVisibility(View.GONE);
		_feed.clear();
		// A view built again, e.g. back from the back stack, loads again from page 0.
		currentPage = 0;
		// These static lists are emptied each time the view is created, before any page loads.
		CollectionOfImages.BACKGROUND.clear();
		CollectionOfImages.USER_PHOTO.clear();
		// The adapter and views below are assigned after this call. The worker touches them only
		// through a callback posted to myHandler, which runs after onCreateView returns.
		loadPage(ID);
		imageAdapter = new ImageAdapter();
		photoGrid = (GridView) rootView.findViewById(R.id.photoGrid);
		tvNoAlbums = (TextView) rootView.findViewById(R.id.tvNoAlbums);
		
		photoGrid.setAdapter(imageAdapter);
		photoGrid.setFastScrollEnabled(true);
		photoGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (imageAdapter.getNumColumns() == 0)
						{
							// Example: width 720, thumb 230 and spacing 10 give 720 / 240 = 3
							// columns and a cell height of 720 / 3 - 10 = 230. This runs only
							// while the column count is 0, so later layout passes keep the first
							// result.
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
				// The item is passed on unchecked. The URL from Util.getJson goes to
				// Template_Activity together with the category ID and the tapped position.
				String url = Util.getJson(_feed.get(position));
				Intent intent = new Intent(getActivity(),Template_Activity.class);
				intent.putExtra("ID",ID);
				intent.putExtra("JsonURL",url);
				intent.putExtra("CLICK_POSITION",position);
				startActivity(intent);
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
				// A load starts only when the last visible position equals the feed size,
				// endOfPages is false, and this position differs from lastItem. This stops
				// repeated scroll events at the same bottom from fetching twice.
				if ((lastInScreen > 0) && (totalItemCount > 0)
						&& (totalItemCount <= _feed.size())
						&& (lastInScreen == _feed.size()) && !endOfPages
						&& lastItem != lastInScreen) {
					lastItem = lastInScreen;
					// len holds the item count at the moment a further page was requested.
					// loadPage sets it back to 0 when page 0 is requested.
					len = totalItemCount;
					loadPage(ID);
				}
			}
		});
		return rootView;
	}

	/**
	 * Loads the page numbered currentPage on a new thread. Page 0 resets len, _feed, endOfPages
	 * and lastItem and shows the large loader; later pages show the small one.
	 */
	private void loadPage(final String Id) {
		if (currentPage == 0) {
			len =0;
			_feed.clear();
			endOfPages = false;
			lastItem = 0;
			gifView_MainLoader.setVisibility(View.VISIBLE);
		}
		else
			gifView_loadMore.setVisibility(View.VISIBLE);

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				GetImagesFromSub_parser_Tamplete parser = new GetImagesFromSub_parser_Tamplete();
				ArrayList<Template_Icon> page = parser.getPhotos(getActivity(),
						Id, currentPage);
				// The page counter moves only on a non-empty result. An empty page 0 is followed
				// by one try at page 1 before endOfPages is set.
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

				// The items are added and the UI updated on the thread that created myHandler, because
				// the grid reads _feed there and views must not be changed from this worker thread.
				final ArrayList<Template_Icon> loaded = page;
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

		// This is assigned after the worker starts, yet it is in place when used, because the
		// worker reaches it only through myHandler.post.
		updateRunnable = new Runnable() {

			@Override
			public void run() {
				// When the list is still empty after a load, tvNoAlbums is shown. Both loaders are
				// hidden afterwards in every case.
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
	
	class ViewHolder {
		ImageView cover;
	}

	/**
	 * Public and static, so one value is shared across instances and can be read from other
	 * classes.
	 */
	public static int len;
	/**
	 * Backs the grid directly from _feed. mNumColumns stays 0 until the layout listener has
	 * measured the grid, and mItemHeight holds the square cell height.
	 */
	public class ImageAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		Template_Icon photo;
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
		 * A repeated height returns early. A new height rebuilds the layout params and refreshes
		 * every cell.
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
		public Template_Icon getItem(int position) {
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
			// A non-zero ThumnailId is a drawable resource. Otherwise Picasso loads the template
			// thumbnail URL from Util, with bgsquare as the placeholder and no fade.
			if(photo.ThumnailId!=0)
			{
				holder.cover.setImageResource(photo.ThumnailId);
			}
			else
			{
				Picasso.with(getActivity())
				.load(String.valueOf(Util.getStickerPhotoThumbnailTemp(photo)))
				.placeholder(R.drawable.bgsquare)
				.into(holder.cover);
			} 
			
			
		    
			// FIT_XY stretches the icon to the cell, whose height equals the computed column
			// width.
			holder.cover.setScaleType(ImageView.ScaleType.FIT_XY);
			return convertView;
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
}
