package com.rallabex.photoframepro.collageView;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.adobe.creativesdk.aviary.AdobeImageIntent;

import java.io.File;

/**
 * Sends the picture in IMAGE_DATA to the Adobe image editor and leaves the edited file's path in
 * GetterNsttr for the frame that asked.
 */
public class CreativeSdkActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri image = Uri.fromFile(new File(getIntent().getStringExtra("IMAGE_DATA")));
		startActivityForResult(new AdobeImageIntent.Builder(this).setData(image).build(), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Uri edited = data.getParcelableExtra("extra-output-uri");
			GetterNsttr.setFileLocation(edited.getPath());
		}
		setResult(resultCode);
		finish();
	}
}
