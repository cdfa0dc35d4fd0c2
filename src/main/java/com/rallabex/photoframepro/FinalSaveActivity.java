/*
 * Shows a finished picture and shares it. The path comes from the FILE_NAME extra; without one,
 * the shared BitmapWork.finalBitmap is first written as a timestamped PNG in the Temp folder under
 * the app's name on external storage. The share button turns that path into a FileProvider URI and
 * sends it through a chooser.
 */
package com.rallabex.photoframepro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.rallabex.photoframepro.poster.utils.BitmapWork;
import com.rallabex.photoframepro.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows a saved picture (FILE_NAME, or BitmapWork.finalBitmap written to the Temp folder first)
 * and shares it.
 */
public class FinalSaveActivity extends Activity {

	String fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_final_save);

		fileName = getIntent().getStringExtra("FILE_NAME");
		// A caller that has already saved its picture passes FILE_NAME and skips the write, as the
		// frame editor's save button does.
		if (fileName == null) {
			File dir = new File(Environment.getExternalStorageDirectory().toString() + "/"
					+ getResources().getString(R.string.app_name) + "/" + "Temp");
			dir.mkdirs();
			fileName = dir.getAbsolutePath() + "/"
					+ new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date()) + ".png";
			try {
				// A failed write is only logged, and the view below then decodes whatever is at
				// that path.
				FileUtils.saveBitmapPNG(fileName, BitmapWork.finalBitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		((ImageView) findViewById(R.id.savedImage)).setImageBitmap(BitmapFactory.decodeFile(fileName));

		findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = FileProvider.getUriForFile(FinalSaveActivity.this,
						getString(R.string.file_provider_authority), new File(fileName));
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("image/png");
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				// Without this flag the chosen app could not read the FileProvider URI.
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(Intent.createChooser(shareIntent, "Share Image Via"));
			}
		});
	}
}
