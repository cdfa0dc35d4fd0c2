/*
 * Shows one bundled drawable, center-cropped, as a pager page. newInstance stores the resource id
 * in the arguments, so a recreated fragment still finds it.
 */
package com.rallabex.photoframepro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One bundled banner picture, shown when the server has no banners.
 */
public class BannerFragment extends Fragment {

	public static Fragment newInstance(int drawableResId) {
		BannerFragment fragment = new BannerFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("DRAWABLE", drawableResId);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built in code with no layout, so the container sets its size.
		ImageView imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(getArguments().getInt("DRAWABLE"));
		return imageView;
	}
}
