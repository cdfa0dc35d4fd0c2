/*
 * Shows a grid of collage layout thumbnails and, on a tap, opens Collage_MainActivity with the
 * layout's cell count and its index within that cell-count group. The click handler splits the
 * flat index into imageIds into those two values and also hands the raw index to GetterNsttr. The
 * chooser then waits for a result and closes itself when the collage screen returns result code
 * 111. Each creation also sends one screen-view hit to the analytics tracker.
 */
package com.rallabex.photoframepro.collageView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.transition.Explode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rallabex.photoframepro.Controller;
import com.rallabex.photoframepro.R;

public class Grid_style extends Activity {
	GridView gridstyle;
	/**
	 * Cell count of the last tapped layout, 2 to 5, sent as the "gridvalue" extra.
	 */
	int value;
	/**
	 * Index of the last tapped layout within its cell-count group; the click callback's parameter
	 * of the same name shadows it, hence the Grid_style.this qualifier below.
	 */
	public int position;

	/**
	 * Order matters: the click handler maps index ranges to cell counts, 0–5 to 2, 6–22 to 3,
	 * 23–38 to 4 and 39–54 to 5. Inserting or moving an entry shifts every later range.
	 */
	int[] imageIds = {R.drawable.tg2_1, R.drawable.tg2_2,
			R.drawable.tg2_3, R.drawable.tg2_4,
			R.drawable.tg2_5, R.drawable.tg2_6,

			R.drawable.tg3_4, R.drawable.tg3_4x,
			R.drawable.tg3_4y, R.drawable.tg3_4z,
			R.drawable.tg3_5, R.drawable.tg3_5x,

			R.drawable.tg3_5y, R.drawable.tg3_6,
			R.drawable.tg3_6x, R.drawable.tg3_6y,
			R.drawable.tg3_6z, R.drawable.tg3_1,
			R.drawable.tg3_2, R.drawable.tg3_3,
			R.drawable.tg3_3x, R.drawable.tg3_3y, R.drawable.tg3_3z,

			R.drawable.tg4_1, R.drawable.tg4_2,
			R.drawable.tg4_2x, R.drawable.tg4_2y,
			R.drawable.tg4_2z, R.drawable.tg4_3, R.drawable.tg4_3x,
			R.drawable.tg4_4, R.drawable.tg4_4x,
			R.drawable.tg4_4y, R.drawable.tg4_5,
			R.drawable.tg4_7, R.drawable.tg4_7x, R.drawable.tg4_8,
			R.drawable.tg4_9, R.drawable.tg4_10,
			R.drawable.tg5_2, R.drawable.tg5_2x,
			R.drawable.tg5_3, R.drawable.tg5_4,
			R.drawable.tg5_5, R.drawable.tg5_6, R.drawable.tg5_7,
			R.drawable.tg5_7x, R.drawable.tg5_8, R.drawable.tg5_9,
			R.drawable.tg5_41, R.drawable.tg5_10,
			R.drawable.tg5_10x, R.drawable.tg5_11x,
			R.drawable.tg5_12, R.drawable.tg5_13
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags and the no-title feature are set before setContentView, which
		// requestWindowFeature requires.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setEnterTransition(new Explode());
		getWindow().setExitTransition(new Explode());
		setContentView(R.layout.grid_lyt);

		gridstyle = (GridView) findViewById(R.id.gridGallery);
		gridstyle.setFastScrollEnabled(true);

		// The adapter gets the same imageIds array whose order the click ranges depend on.
		Style_Adapter adapter = new Style_Adapter(getApplicationContext(), imageIds);
		gridstyle.setAdapter(adapter);

		gridstyle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				// Records the raw grid index before it is split into group and offset.
				GetterNsttr.setId(position);
				// Map the flat grid index to a cell count and an index within that group
				if (position >= 0 && position <= 5) {
					value = 2;
					Grid_style.this.position = position;
				} else if (position > 5 && position <= 22) {
					value = 3;
					Grid_style.this.position = (position - 6);
				} else if (position > 22 && position <= 38) {
					value = 4;
					Grid_style.this.position = (position - 23);
				} else if (position > 38) {
					value = 5;
					Grid_style.this.position = (position - 39);
				}

                Intent myIntent = new Intent(getApplicationContext(), Collage_MainActivity.class);
				myIntent.putExtra("gridvalue", value);
				myIntent.putExtra("positionValue", Grid_style.this.position);
				// Request code 100 is not checked on return; only the result code is looked at in
				// onActivityResult.
				startActivityForResult(myIntent, 100);
			}

		});
		Tracker mTracker = ((Controller) getApplication()).getTracker(
				Controller.TrackerName.APP_TRACKER);
		// Advertising-ID collection is switched on before the screen name is set and the hit sent.
		mTracker.enableAdvertisingIdCollection(true);
		mTracker.setScreenName("Choose Grid Style Screen");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 111 closes this chooser; any other result leaves it open for another
		// pick.
		if (resultCode == 111) {
			finish();
		}
	}
}
