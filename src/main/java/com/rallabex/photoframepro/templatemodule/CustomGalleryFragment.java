/*
 * Offers two sources in one screen: a grid of the bundled asset pictures and a button that opens
 * the system picker. Either choice ends in sendBack, which puts the single path into
 * Util.ImageList and finishes with RESULT_OK. Backing out of the picker, or a picked item whose
 * path can't be resolved, leaves this screen open and the list untouched.
 */
package com.rallabex.photoframepro.templatemodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.util.Util;

import java.io.IOException;

/**
 * Picks the photo of a template cell: one of the phone's pictures through the system picker
 * (MESSAGE "GALLERY", its file path) or one of the pictures bundled under assets/gallery (MESSAGE
 * "ASSETS", its asset path). The path is handed back in Util.ImageList.get(0).
 */
public class CustomGalleryFragment extends Activity {

	/**
	 * Holds only the names inside gallery; getItem prefixes them to make asset paths. When the
	 * folder can't be listed it is empty, so the grid is empty instead of failing.
	 */
	String[] assetImages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_gallery);
		try {
			assetImages = getAssets().list("gallery");
		} catch (IOException e) {
			assetImages = new String[0];
		}
		GridView assetGrid = (GridView) findViewById(R.id.assetGrid);
		assetGrid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return assetImages.length;
			}

			@Override
			public String getItem(int position) {
				return "gallery/" + assetImages[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled cell when the grid offers one; the height 240 is in pixels, as
				// GridView.LayoutParams take it.
				ImageView image = convertView == null ? new ImageView(CustomGalleryFragment.this) : (ImageView) convertView;
				image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 240));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setImageBitmap(Template_Activity.getBitmapFromAsset(CustomGalleryFragment.this, getItem(position)));
				return image;
			}
		});
		assetGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition goes through this adapter's getItem, so the path already has
				// the gallery/ prefix.
				sendBack("ASSETS", (String) parent.getItemAtPosition(position));
			}
		});
		findViewById(R.id.galleryButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no fragment, the answer comes back to this activity's onActivityResult,
				// which doesn't check requestCode because this is the only request it makes.
				Util.callGallery(CustomGalleryFragment.this, null);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or one without a Uri ends here and the screen stays open.
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			String path = Template_Activity.getPath(this, data.getData());
			if (path != null) {
				sendBack("GALLERY", path);
			}
		}
	}

	void sendBack(String message, String path) {
		// Clearing first keeps the chosen path at index 0, where the caller reads it.
		Util.ImageList.clear();
		Util.ImageList.add(path);
		setResult(RESULT_OK, new Intent().putExtra("MESSAGE", message));
		finish();
	}
}
