/*
 * A pager adapter that makes each banner page a BannerFragment for a drawable in ICONS and gives a
 * page indicator the same icons. The count starts at the number of icons, and positions wrap with
 * a modulo, so a larger count reuses icons.
 */
package com.rallabex.photoframepro.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.fragment.BannerFragment;
import com.viewpagerindicator.IconPagerAdapter;

public class BannerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

	protected static final int[] ICONS = new int[] {
		R.drawable.bannerpic,
	};

	private int mCount = ICONS.length;

	public BannerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Example: with one icon, position 3 gives 3 % 1 = 0, the first drawable.
		return BannerFragment.newInstance(ICONS[position % ICONS.length]);
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public int getIconResId(int index) {
		return ICONS[index % ICONS.length];
	}

	public void setCount(int count) {
		// Counts outside 1 to 10 are ignored without notice, and the pager is not refreshed.
		if (count > 0 && count <= 10) {
			mCount = count;
			notifyDataSetChanged();
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return null;
	}

}
