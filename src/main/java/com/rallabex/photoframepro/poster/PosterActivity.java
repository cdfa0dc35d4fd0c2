/*
 * Copies the shared cut-out into a mutable ARGB_8888 bitmap for the layer; Next snapshots
 * baseLayout's drawing cache into BitmapWork.finalBitmap before starting FinalSaveActivity, and
 * Back finishes.
 */
package com.rallabex.photoframepro.poster;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.rallabex.photoframepro.FinalSaveActivity;
import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.poster.utils.BitmapWork;

/**
 * The creative poster: the cut-out (BitmapWork.takeBitmap) over the poster background, moved and
 * scaled with the fingers. Next hands the composition on as BitmapWork.finalBitmap to
 * FinalSaveActivity.
 */
public class PosterActivity extends Activity {

	RelativeLayout baseLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features have to be requested before
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_creative_poster);
		// BitmapWork.takeBitmap must already be set by an earlier screen, or the copy below fails.
		baseLayout = (RelativeLayout) findViewById(R.id.baseLayout);
		((CollageViewMaker) findViewById(R.id.front_userIV)).loadImages(this,
				BitmapWork.takeBitmap.copy(Bitmap.Config.ARGB_8888, true));

		findViewById(R.id.back_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.next_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baseLayout.setDrawingCacheEnabled(true);
				// Copied before the cache is disabled, because turning it off releases the cached
				// bitmap the copy is made from.
				BitmapWork.finalBitmap = baseLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
				baseLayout.setDrawingCacheEnabled(false);
				startActivity(new Intent(PosterActivity.this, FinalSaveActivity.class));
			}
		});
	}
}
