package com.rallabex.photoframepro.magzine_module;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rallabex.photoframepro.FinalSaveActivity;
import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.magzine_module.Utils.CustomFrameLayout;
import com.rallabex.photoframepro.magzine_module.Utils.UserObject;
import com.rallabex.photoframepro.poster.utils.BitmapWork;
import com.rallabex.photoframepro.util.Util;


/**
 * Magazine: the photo picked by camera or gallery, in the magazine cell under the frame chosen
 * from the strip of UserObject.frames. Save hands the picture to FinalSaveActivity. The pick, the
 * strip and the save are shared with PIPActivity.
 */
public class MagzineActivity extends Activity {

	ImageView magFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OpenImportDialog(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap photo = getPickedPhoto(this, requestCode, resultCode, data);
		if (photo == null) {
			finish();
			return;
		}
		UserObject.setForgroundBitmap(photo);
		setContentView(R.layout.activity_magzine);
		final FrameLayout magLayout = (FrameLayout) findViewById(R.id.magLayout);
		magFrame = (ImageView) findViewById(R.id.magFrame);
		CustomFrameLayout cell = new CustomFrameLayout(this, this);
		magLayout.addView(cell, 0);
		ViewGroup.LayoutParams size = magLayout.getLayoutParams();
		cell.setLayoutPostion(0, 0, size.width, size.height, 0);
		cell.setBitmapInCollageView1(photo, size.width, size.height);
		magFrame.setImageResource(UserObject.frames[0]);
		fillFrameStrip((LinearLayout) findViewById(R.id.frameStrip), UserObject.frames, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				magFrame.setImageResource(UserObject.frames[(Integer) v.getTag()]);
			}
		});
		findViewById(R.id.saveButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFinalSave(MagzineActivity.this, magLayout);
			}
		});
	}

	/** The camera or gallery choice; the photo comes back to the activity, which closes without one. */
	public static void OpenImportDialog(final Activity activity) {
		Util.OpenImportDialog(activity, null).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				activity.finish();
			}
		});
	}

	/** The picked photo, decoded near the screen's width; null without one. */
	public static Bitmap getPickedPhoto(Activity activity, int requestCode, int resultCode, Intent data) {
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		return Util.getPickedPhoto(activity, requestCode, resultCode, data, width, width);
	}

	/** One thumbnail a frame; each click hands the listener a view tagged with its position. */
	public static void fillFrameStrip(LinearLayout frameStrip, int[] frames, View.OnClickListener listener) {
		for (int i = 0; i < frames.length; i++) {
			ImageView thumb = new ImageView(frameStrip.getContext());
			thumb.setImageResource(frames[i]);
			thumb.setAdjustViewBounds(true);
			thumb.setTag(i);
			thumb.setOnClickListener(listener);
			frameStrip.addView(thumb, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/** Draws the layout into BitmapWork.finalBitmap, which FinalSaveActivity writes as a PNG. */
	public static void openFinalSave(Activity activity, View layout) {
		BitmapWork.finalBitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
		layout.draw(new Canvas(BitmapWork.finalBitmap));
		activity.startActivity(new Intent(activity, FinalSaveActivity.class));
	}
}
