package com.rallabex.photoframepro.pip_module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rallabex.photoframepro.CustomFrameLayoutPIPMAG;
import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.magzine_module.MagzineActivity;
import com.rallabex.photoframepro.magzine_module.Utils.MultiMaskImageView;
import com.rallabex.photoframepro.magzine_module.Utils.UserObject;

/**
 * Picture in picture: the picked photo as the background (DrawView45, pan and zoom) and again in
 * a cell, masked to the window of the frame chosen from the strip of UserObject.frames_pip. A touch
 * on the cell shows the flip button. Save hands the picture to FinalSaveActivity.
 */
public class PIPActivity extends Activity {

	static View flipButton;
	CustomFrameLayoutPIPMAG cell;
	MultiMaskImageView frameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MagzineActivity.OpenImportDialog(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap photo = MagzineActivity.getPickedPhoto(this, requestCode, resultCode, data);
		if (photo == null) {
			finish();
			return;
		}
		UserObject.setForgroundBitmap(photo);
		setContentView(R.layout.activity_pip);
		final FrameLayout pipLayout = (FrameLayout) findViewById(R.id.pipLayout);
		int size = getResources().getDisplayMetrics().widthPixels * 3 / 5;
		cell = new CustomFrameLayoutPIPMAG(this, this);
		pipLayout.addView(cell, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
		cell.setLayoutPostion(0, 0, size, size, 0);
		cell.setBitmapInCollageView1(photo, size, size);
		setFrame(0);
		flipButton = findViewById(R.id.flipButton);
		flipButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cell.flipImage();
			}
		});
		MagzineActivity.fillFrameStrip((LinearLayout) findViewById(R.id.frameStrip), UserObject.frames_pip,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setFrame((Integer) v.getTag());
					}
				});
		findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MagzineActivity.openFinalSave(PIPActivity.this, pipLayout);
			}
		});
	}

	/** Puts the frame at this position of frames_pip, with its mask, over the cell's photo. */
	void setFrame(int position) {
		cell.removeView(frameView);
		frameView = new MultiMaskImageView(this,
				BitmapFactory.decodeResource(getResources(), UserObject.frames_mask_pip[position]),
				BitmapFactory.decodeResource(getResources(), UserObject.frames_pip[position]),
				UserObject.getForgroundBitmap());
		cell.addView(frameView);
	}

	/** Called when the cell is touched: shows the flip button, which acts on the cell. */
	public static void showTopBar(int frameId) {
		flipButton.setVisibility(View.VISIBLE);
	}
}
