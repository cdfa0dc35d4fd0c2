package com.rallabex.photoframepro.magzine_module;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rallabex.photoframepro.FinalSaveActivity;
import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.magzine_module.Utils.CustomFrameLayout;
import com.rallabex.photoframepro.magzine_module.Utils.UserObject;
import com.rallabex.photoframepro.poster.utils.BitmapWork;
import com.rallabex.photoframepro.util.FileUtils;
import com.rallabex.photoframepro.util.ImageLoadingUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Magazine: the photo picked by camera or gallery, in the magazine cell under the frame chosen
 * from the strip of UserObject.frames. Save hands the picture to FinalSaveActivity. The pick, the
 * strip and the save are shared with PIPActivity.
 */
public class MagzineActivity extends Activity {

	static final int RESULT_LOAD_IMAGE = 1111;
	static final int IMAGE_CAPTURE = 2222;
	static String mCurrentPhotoPath;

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
		cell.setImage();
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

	/** The camera or gallery choice; the photo comes back to the activity's onActivityResult. */
	public static void OpenImportDialog(final Activity activity) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.import_dialog);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				activity.finish();
			}
		});
		dialog.findViewById(R.id.llcamera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				try {
					File file = FileUtils.createTmpImageFile();
					mCurrentPhotoPath = file.getAbsolutePath();
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity,
							activity.getString(R.string.file_provider_authority), file));
					activity.startActivityForResult(intent, IMAGE_CAPTURE);
				} catch (IOException e) {
					e.printStackTrace();
					activity.finish();
				}
			}
		});
		dialog.findViewById(R.id.llgalley).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
						RESULT_LOAD_IMAGE);
			}
		});
		dialog.show();
	}

	/** The photo a camera or gallery result carries, decoded near the screen's width; else null. */
	public static Bitmap getPickedPhoto(Activity activity, int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return null;
		}
		Uri uri = requestCode == IMAGE_CAPTURE ? Uri.fromFile(new File(mCurrentPhotoPath)) : data.getData();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = activity.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int width = activity.getResources().getDisplayMetrics().widthPixels;
			options.inSampleSize = ImageLoadingUtils.calculateInSampleSize(options, width, width);
			options.inJustDecodeBounds = false;
			in = activity.getContentResolver().openInputStream(uri);
			Bitmap photo = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return photo;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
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
