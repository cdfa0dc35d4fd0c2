package com.rallabex.photoframepro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rallabex.photoframepro.HoardingFragmentActivity;
import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.SplashFragment;
import com.rallabex.photoframepro.adapter.Sub_Category_adapter;

import java.util.HashMap;

/**
 * The home screen: the grid of categories read at the splash. A tap acts by the category's Type.
 */
public class Get_Category_second extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.get_category_second, container, false);

		for (HashMap<String, String> category : HoardingFragmentActivity.resultmain) {
			category.put("SubCatImageName", category.get(SplashFragment.KEY_CATEGORY_IMAGE));
		}
		GridView categoryGrid = (GridView) rootView.findViewById(R.id.categoryGrid);
		categoryGrid.setAdapter(new Sub_Category_adapter(getActivity(),
				HoardingFragmentActivity.resultmain, 2));
		categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openCategory(HoardingFragmentActivity.resultmain.get(position));
			}
		});
		return rootView;
	}

	void openCategory(HashMap<String, String> category) {
		String type = category.get(SplashFragment.KEY_CATEGORY_TYPE);
		String categoryId = category.get(SplashFragment.KEY_CATEGORY_ID);
		String categoryName = category.get(SplashFragment.KEY_CATEGORY_NAME);
		HoardingFragmentActivity home = (HoardingFragmentActivity) getActivity();
		if ("Template".equals(type)) {
			home.toggle_ImageBySubcatTemplate(type, categoryName, categoryId);
		}
	}
}
