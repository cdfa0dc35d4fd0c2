/*
 * Hosts the home fragment and swaps category screens into the same container. The home grid calls
 * toggle_ImageBySubcat or toggle_ImageBySubcatTemplate, which pack the category's id and name into
 * a Bundle and go through showFragment. Each screen shown that way is on the back stack, so back
 * returns to home. resultmain is a static list shared with the home grid.
 */
package com.rallabex.photoframepro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.rallabex.photoframepro.fragment.GetImagesFromSub_Category;
import com.rallabex.photoframepro.fragment.GetImagesFromSub_CategoryTemplate;
import com.rallabex.photoframepro.fragment.Get_Category_second;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home: shows Get_Category_second and, above it, the screens a category or banner opens.
 */
public class HoardingFragmentActivity extends FragmentActivity {

	/**
	 * Get_Category_second indexes this list by grid position, so its order is the order of the
	 * grid.
	 */
	public static ArrayList<HashMap<String, String>> resultmain = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hoarding);
		// Only on first creation: after a recreation, the fragment manager restores the shown
		// fragment itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.home_frame, new Get_Category_second()).commit();
		}
	}

	/** Shows the fragment over home; back returns to home. */
	public void showFragment(Fragment fragment, Bundle arguments) {
		fragment.setArguments(arguments);
		getSupportFragmentManager().beginTransaction().replace(R.id.home_frame, fragment)
				.addToBackStack(null).commit();
	}

	/** Shows the frames of one category. */
	public void toggle_ImageBySubcat(String subTypeSubCatId, String categoryName) {
		Bundle arguments = new Bundle();
		arguments.putString("ID", subTypeSubCatId);
		arguments.putString("NAME", categoryName);
		showFragment(new GetImagesFromSub_Category(), arguments);
	}

	/** Shows the templates of a category. */
	public void toggle_ImageBySubcatTemplate(String type, String name, String id) {
		Bundle arguments = new Bundle();
		arguments.putString("ID", id);
		arguments.putString("NAME", name);
		// From the home grid, this is always the string "Template".
		arguments.putString("DESCRIPTION", type);
		showFragment(new GetImagesFromSub_CategoryTemplate(), arguments);
	}
}
