/*
 * Builds the home screen from HoardingFragmentActivity.resultmain: a grid of categories, a banner
 * pager filled in the background, and buttons for favourites and notifications. A grid tap reads
 * the category's Type. Category and Template ask the host activity to show their screens; Collage,
 * Magazine and PIP start activities; Creative and Movies Poster open the camera-or-gallery dialog.
 * The picked photo comes back to this fragment, is stored in BitmapWork.takeBitmap and opens the
 * eraser, with clickOnPoster telling it which poster the photo is for.
 */
package com.rallabex.photoframepro.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rallabex.photoframepro.FavouriteActivity;
import com.rallabex.photoframepro.HoardingFragmentActivity;
import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.SplashFragment;
import com.rallabex.photoframepro.adapter.BannerAdapter;
import com.rallabex.photoframepro.adapter.BannerAdapterWithData;
import com.rallabex.photoframepro.adapter.Sub_Category_adapter;
import com.rallabex.photoframepro.cameraorgallery.ImageWorkUpdt;
import com.rallabex.photoframepro.collageView.Grid_style;
import com.rallabex.photoframepro.magzine_module.MagzineActivity;
import com.rallabex.photoframepro.parser.XMLPARSE_NEW;
import com.rallabex.photoframepro.pip_module.PIPActivity;
import com.rallabex.photoframepro.poster.EraserActivity;
import com.rallabex.photoframepro.poster.utils.BitmapWork;
import com.rallabex.photoframepro.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home screen: the grid of categories read at the splash. A tap acts by the category's Type.
 */
public class Get_Category_second extends Fragment {

	static final String BANNER_URL = "http://photo-service.example/BannerFrame/API/xml_banner.aspx";
	/**
	 * These are the child tags copied from each Banner element into its map.
	 */
	static final String[] BANNER_KEYS = { "Type", "SubTypeSubCatId", "CategoryName", "NumCollage", "URL", "ImageName" };
	ViewPager bannerPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.get_category_second, container, false);

		// Each category also gets its image under SubCatImageName; the maps are shared and static,
		// so the key stays on them after this view is gone.
		for (HashMap<String, String> category : HoardingFragmentActivity.resultmain) {
			category.put("SubCatImageName", category.get(SplashFragment.KEY_CATEGORY_IMAGE));
		}
		GridView categoryGrid = (GridView) rootView.findViewById(R.id.categoryGrid);
		categoryGrid.setAdapter(new Sub_Category_adapter(getActivity(),
				HoardingFragmentActivity.resultmain, 2));
		categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes resultmain directly, the same list the adapter shows.
				openCategory(HoardingFragmentActivity.resultmain.get(position));
			}
		});
		bannerPager = (ViewPager) rootView.findViewById(R.id.bannerPager);
		// This runs each time the view is created, so the banners are fetched again whenever home
		// is shown anew.
		new BannerTask().execute();
		rootView.findViewById(R.id.favouritesButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), FavouriteActivity.class));
			}
		});
		rootView.findViewById(R.id.notificationButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((HoardingFragmentActivity) getActivity()).showFragment(new Get_Notification(), null);
			}
		});
		return rootView;
	}

	void openCategory(HashMap<String, String> category) {
		String type = category.get(SplashFragment.KEY_CATEGORY_TYPE);
		String categoryId = category.get(SplashFragment.KEY_CATEGORY_ID);
		String categoryName = category.get(SplashFragment.KEY_CATEGORY_NAME);
		HoardingFragmentActivity home = (HoardingFragmentActivity) getActivity();
		// Type strings must match exactly, and equals on the constant tolerates null, so an
		// unknown or missing Type makes the tap do nothing.
		if ("Category".equals(type)) {
			home.toggle_ImageBySubcat(categoryId, categoryName);
		} else if ("Template".equals(type)) {
			home.toggle_ImageBySubcatTemplate(type, categoryName, categoryId);
		} else if ("Creative".equals(type)) {
			// OpenImportDialog reads this flag at once and clears it.
			isPoster = true;
			OpenImportDialog(home);
		} else if ("Movies Poster".equals(type)) {
			isMposter = true;
			OpenImportDialog(home);
		} else if ("Collage".equals(type)) {
			startActivity(new Intent(home, Grid_style.class));
		} else if ("Magazine".equals(type)) {
			startActivity(new Intent(home, MagzineActivity.class));
		} else if ("PIP".equals(type)) {
			startActivity(new Intent(home, PIPActivity.class));
		}
	}

	/** The eraser hands its cut-out to the creative poster when true, else to the movie poster. */
	public static boolean clickOnPoster;
	/**
	 * Only isPoster is read, in OpenImportDialog, and both flags are cleared there.
	 */
	public boolean isPoster, isMposter;

	/**
	 * Camera or gallery for the poster set by isPoster or isMposter. The photo comes back to
	 * onActivityResult, which opens the eraser with it.
	 */
	public void OpenImportDialog(final Activity activity) {
		// The flag is copied to the static before it is cleared, because the photo arrives later
		// through onActivityResult. Movies Poster leaves it false.
		clickOnPoster = isPoster;
		isPoster = false;
		isMposter = false;
		Util.OpenImportDialog(activity, this);
	}

	/** The picked photo, scaled down, becomes BitmapWork.takeBitmap for the eraser. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap photo = Util.getPickedPhoto(getActivity(), requestCode, resultCode, data, 700, 700);
		// A null photo opens nothing and leaves BitmapWork.takeBitmap as it was.
		if (photo == null) {
			return;
		}
		// The eraser reads this static, so it must be set before that activity starts.
		BitmapWork.takeBitmap = ImageWorkUpdt.decodeBitmap(photo);
		startActivity(new Intent(getActivity(), EraserActivity.class));
	}

	/** The server's banners in the pager; the bundled banner when it has none. */
	class BannerTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			// Runs off the main thread; each Banner element becomes one map from BANNER_KEYS to
			// its text.
			return Util.parseElements(new XMLPARSE_NEW().getXmlFromUrl(BANNER_URL), "Banner", BANNER_KEYS);
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> banners) {
			// An empty result falls back to the bundled banners. Those pages are fragments nested
			// in this one, hence the child fragment manager.
			if (banners.size() > 0) {
				bannerPager.setAdapter(new BannerAdapterWithData(getActivity(), banners, Get_Category_second.this));
			} else {
				bannerPager.setAdapter(new BannerAdapter(getChildFragmentManager()));
			}
		}
	}
}
