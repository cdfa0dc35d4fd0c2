/*
 * Lets the user erase parts of a bitmap shared through BitmapWork.takeBitmap before moving on to a
 * poster screen. onCreate hands a mutable copy of that bitmap to a DrawView and wires three seek
 * bars and two option rows to it, with the same DrawView listening to all three bars. The done
 * button copies DrawView.result back into BitmapWork.takeBitmap and starts PosterActivity or
 * SelectPoster depending on Get_Category_second.clickOnPoster. A tutorial dialog opens on its own
 * until the user first dismisses it, which stores false under the "TutorialShow" preference.
 */
package com.rallabex.photoframepro.poster;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rallabex.photoframepro.Controller;
import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.fragment.Get_Category_second;
import com.rallabex.photoframepro.poster.movieposter.SelectPoster;
import com.rallabex.photoframepro.poster.utils.BitmapWork;
import com.rallabex.photoframepro.poster.utils.DrawView;

public class EraserActivity extends Activity implements View.OnClickListener {
	String bgLink, bgLinkThumb, bgType, bgUrlTAG;
	boolean already = false;
	/**
	 * Read from "TutorialShow", defaulting to true, so a first run shows the tutorial.
	 */
	boolean firsttime;
	DrawView paintview;
	SharedPreferences sharedPreferences;
	SeekBar seekBar_touchEraserSize, seekBar_pointerEraserSize, seekBar_pointerOffset;
	LinearLayout touch_Option, pointer_Option, touch_Tool, pointer_Tool;
	Bitmap scaledBitmap;
	ImageView btn_done, btn_undo, btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_eraser);
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(EraserActivity.this);
		firsttime = sharedPreferences.getBoolean("TutorialShow", true);
		paintview = (DrawView) findViewById(R.id.someView);
		touch_Option = (LinearLayout) findViewById(R.id.touch_Option);
		pointer_Option = (LinearLayout) findViewById(R.id.pointer_Option);
		touch_Option.setOnClickListener(this);
		pointer_Option.setOnClickListener(this);
		seekBar_touchEraserSize = (SeekBar) findViewById(R.id.seekBar_touchEraserSize);
		// The progress is set before the max while the SeekBar still has its default max of 100,
		// so 30 is kept, and it stays in range once the max drops to 60.
		seekBar_touchEraserSize.setProgress(30);
		seekBar_touchEraserSize.setMax(60);
		seekBar_touchEraserSize.setOnSeekBarChangeListener(paintview);
		seekBar_pointerEraserSize = (SeekBar) findViewById(R.id.seekBar_pointerEraserSize);
		seekBar_pointerEraserSize.setProgress(30);
		seekBar_pointerEraserSize.setMax(60);
		seekBar_pointerEraserSize.setOnSeekBarChangeListener(paintview);
		seekBar_pointerOffset = (SeekBar) findViewById(R.id.seekBar_pointerOffset);
		// Progress 90 fits under the default max of 100, and lowering the max to 90 afterwards
		// leaves the bar at its full offset.
		seekBar_pointerOffset.setProgress(90);
		seekBar_pointerOffset.setMax(90);
		seekBar_pointerOffset.setOnSeekBarChangeListener(paintview);
		touch_Tool = (LinearLayout) findViewById(R.id.touch_Tool);
		pointer_Tool = (LinearLayout) findViewById(R.id.pointer_Tool);
		// The two tool panels are shown one at a time, starting with the touch tools.
		touch_Tool.setVisibility(View.VISIBLE);
		pointer_Tool.setVisibility(View.GONE);
		// BitmapWork.takeBitmap must be set before this activity starts, or copy() throws a
		// NullPointerException; the mutable copy lets the DrawView erase pixels without altering
		// the shared bitmap.
		scaledBitmap = BitmapWork.takeBitmap.copy(Bitmap.Config.ARGB_8888, true);
		paintview.setImageBitmap(scaledBitmap);
		already = false;
		paintview.setSize(15);
		btn_done = (ImageView) findViewById(R.id.btn_done);
		btn_undo = (ImageView) findViewById(R.id.btn_undo);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();

			}
		});
		btn_undo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				paintview.Undo();
			}
		});

		btn_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Copying DrawView.result means later edits to the view's result do not change the
				// bitmap handed to the next screen.
				BitmapWork.takeBitmap = DrawView.result
						.copy(Bitmap.Config.ARGB_8888, true);
				if (Get_Category_second.clickOnPoster==true) {
					Intent intent = new Intent(EraserActivity.this,
							com.rallabex.photoframepro.poster.PosterActivity.class);


					startActivity(intent);
				} else {

					Intent intent = new Intent(EraserActivity.this,
							com.rallabex.photoframepro.poster.movieposter.SelectPoster.class);

					startActivity(intent);

				}
			}
		});

		if (firsttime) {
			tutorial();
		}

		// Sends one screen view hit to the app's analytics tracker each time the activity is
		// created.
		Tracker t = ((Controller) getApplication())
				.getTracker(Controller.TrackerName.APP_TRACKER);
		// Enable Advertising Features.
		t.enableAdvertisingIdCollection(true);
		t.setScreenName("Eraser Screen");
		t.send(new HitBuilders.ScreenViewBuilder().build());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.touch_Option:
				// Tapping an open panel closes it, while opening one hides the other; the DrawView
				// is switched to touch mode in both cases.
				if (touch_Tool.getVisibility() == View.VISIBLE)
					touch_Tool.setVisibility(View.GONE);
				else {
					touch_Tool.setVisibility(View.VISIBLE);
					pointer_Tool.setVisibility(View.GONE);
				}
				paintview.callTouchOption();
				break;
			case R.id.pointer_Option:
				if (pointer_Tool.getVisibility() == View.VISIBLE)
					pointer_Tool.setVisibility(View.GONE);
				else {
					touch_Tool.setVisibility(View.GONE);
					pointer_Tool.setVisibility(View.VISIBLE);
				}
				// Pointer mode starts with whatever offset the bar currently shows, 90 on first
				// use.
				paintview.callPointerOption(seekBar_pointerOffset.getProgress());
				break;

		}


	}

	/**
	 * Reopens the tutorial whatever the preference says.
	 */
	public void helpClick(View v) {
		tutorial();
	}

	private void tutorial() {
		final Dialog alert = new Dialog(EraserActivity.this);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert.setContentView(R.layout.dialog_help);
		WebView webView = (WebView)alert.findViewById(R.id.help2_webView);
		webView.loadUrl("file:///android_asset/responsive/tutorial.html");
		// Any touch on the page closes the dialog; returning true consumes the event, so the page
		// is not scrolled first.
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// commit() writes the preference at once, so the tutorial no longer opens on its
				// own at the next launch.
				firsttime = sharedPreferences.edit().putBoolean("TutorialShow",false).commit();
				alert.dismiss();
				return true;
			}
		});
		View main_layout = alert.findViewById(R.id.main_ralative);
		main_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				firsttime = sharedPreferences.edit().putBoolean("TutorialShow",false).commit();
				alert.dismiss();
			}
		});

		// A transparent window background leaves only the dialog layout's own content visible.
		alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = alert.getWindow();
		lp.copyFrom(window.getAttributes());
		window.setAttributes(lp);
		alert.show();
	}


}
