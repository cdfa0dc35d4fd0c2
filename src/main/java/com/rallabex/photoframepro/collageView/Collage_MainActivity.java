package com.rallabex.photoframepro.collageView;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.util.FileUtils;
import com.rallabex.photoframepro.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The collage screen: reads the pages of every frame count and their dividers, shows CollageFragment
 * and hands it the photos picked from the camera or the gallery.
 */
public class Collage_MainActivity extends FragmentActivity {
	public static int gridValue;
	public static int gridPosition;
	public static List<String> ImageList = new ArrayList<String>();
	public static String ipath;
	static Collage_MainActivity activity;
	public ArrayList<ArrayList<HashMap<String, String>>> pageList;
	public ArrayList<ArrayList<HashMap<String, String>>> dividerDetailsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		gridValue = getIntent().getIntExtra("gridvalue", 2);
		gridPosition = getIntent().getIntExtra("positionValue", 0);
		ImageList.clear();
		pageList = new Json_Parser(this).readJsonFile("collage/pages.json", "pageList");
		dividerDetailsList = new Json_Parser_DividerDetails(this).readJsonFile("collage/dividers.json");
		setContentView(R.layout.activity_collage_main);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new CollageFragment()).commit();
		}
	}

	public static void callCamera() {
		Util.callCamera(activity, null);
	}

	public static void callGallery() {
		Util.callGallery(activity, null);
	}

	public void onClickStyle(int position) {
		gridPosition = position;
		// Photos are queued against the current frames before they are rebuilt, as a ratio change does.
		CollageFragment.dynamicCollageFragment.func_add_mutliPhotos();
		CollageFragment.dynamicCollageFragment.onClickStyle(position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == Util.IMAGE_CAPTURE) {
			path = Util.mCurrentPhotoPath;
		} else if (requestCode == Util.RESULT_LOAD_IMAGE) {
			path = FileUtils.getRealPathFromURI(data.getData(), this);
		} else if ((requestCode & 0xffff) == 101) {
			// CollageFragment asked for the editor; the frame it edits belongs to the grid.
			CollageFragment.dynamicCollageFragment.onActivityResult(101, resultCode, data);
		}
		if (path != null) {
			Bitmap bitmap = CollageFragment.dynamicCollageFragment.compressImage(path);
			if (bitmap == null) {
				// A file that can't be read as a picture leaves the frame as it was.
				Toast.makeText(this, "Error In Image", Toast.LENGTH_SHORT).show();
				return;
			}
			// A changed photo takes the place of the frame's old one; a new one is added.
			if (DynamicCollageFragment.changepicBool && DynamicCollageFragment.selected_frame_id < ImageList.size()) {
				ImageList.set(DynamicCollageFragment.selected_frame_id, path);
			} else {
				ImageList.add(path);
			}
			CollageFragment.dynamicCollageFragment.setImage(bitmap);
		}
	}

	@Override
	public void onBackPressed() {
		if (CollageFragment.dynamicCollageFragment.onBackPress()) {
			super.onBackPressed();
		}
	}
}
