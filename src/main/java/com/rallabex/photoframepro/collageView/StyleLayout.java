/*
 * Shows a horizontal list of layout thumbnails that depends on how many photos the collage has.
 * The constructor inflates the layout and finds the list view. setupUI then picks the raw resource
 * array for two to five photos. getDrawablesList loads those resources as drawables and sets a new
 * adapter on the list.
 */
package com.rallabex.photoframepro.collageView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.rallabex.photoframepro.R;

import java.util.ArrayList;
import java.util.List;

public class StyleLayout extends FrameLayout {

	private HorizontalFrameAdapter imageAdapter;
	private List<Drawable> drawables;
	private HorizontalView listView;

	/**
	 * Raw resource ids in display order; a thumbnail's list position equals its index here, so
	 * reordering an array moves thumbnails in the list.
	 */
	int frame2[] = {R.raw.g2_1, R.raw.g2_2, R.raw.g2_3, R.raw.g2_4, R.raw.g2_5, R.raw.g2_6};

	int frame3[] = {R.raw.g3_4, R.raw.g3_4x, R.raw.g3_4y, R.raw.g3_4z, R.raw.g3_5,
			R.raw.g3_5x, R.raw.g3_5y, R.raw.g3_6, R.raw.g3_6x, R.raw.g3_6y, R.raw.g3_6z, R.raw
			.g3_1, R.raw.g3_2, R.raw.g3_3, R.raw.g3_3x, R.raw.g3_3y, R.raw.g3_3z,
	};

	int frame4[] = {R.raw.g4_1, R.raw.g4_2, R.raw.g4_2x, R.raw.g4_2y, R.raw.g4_2z, R.raw.g4_3,
			R.raw.g4_3x,
			R.raw.g4_4,
			R.raw.g4_4x, R.raw.g4_4y, R.raw.g4_5, R.raw.g4_7, R.raw.g4_7x, R.raw.g4_8,
			R.raw.g4_9, R.raw.g4_10,
	};

	int frame5[] = {R.raw.g5_2, R.raw.g5_2x, R.raw.g5_3, R.raw.g5_4, R.raw.g5_5, R.raw.g5_6,
			R.raw.g5_7, R.raw.g5_7x,
			R.raw.g5_8, R.raw.g5_9, R.raw.g5_9x, R.raw.g5_10, R.raw.g5_10x, R.raw.g5_11x,
			R.raw.g5_12, R.raw.g5_13,
	};

	public StyleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context
				.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.style_layout, this, true);

		listView = (HorizontalView) findViewById(R.id.styleListView);

		// The list is filled here only when the host is a Collage_MainActivity, using its static
		// gridValue. Under any other context the owner must call setupUI.
		if (context instanceof Collage_MainActivity) {
			setupUI(Collage_MainActivity.gridValue);
		}
	}

	public void setupUI(int numberOfViews) {

		// Counts other than 2 to 5 match no case and leave the list as it was.
		switch (numberOfViews) {

			case 2:
				getDrawablesList(frame2);
				break;
			case 3:
				getDrawablesList(frame3);
				break;
			case 4:
				getDrawablesList(frame4);
				break;
			case 5:
				getDrawablesList(frame5);
				break;
		}
	}

	private void getDrawablesList(int[] frameDrawables) {

		drawables = new ArrayList<Drawable>();
		for (int i = 0; i < frameDrawables.length; i++) {
			drawables.add(this.getResources().
					getDrawable(frameDrawables[i]));
		}

		// Each call replaces the list's adapter with a fresh one.
		imageAdapter = new HorizontalFrameAdapter(getContext(), drawables);
		listView.setAdapter(imageAdapter);

	}
}
