package com.rallabex.photoframepro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rallabex.photoframepro.collageView.StickerScreen;
import com.rallabex.photoframepro.database.FavDatabaseHelper;
import com.rallabex.photoframepro.poster.CollageViewMaker;
import com.rallabex.photoframepro.stickerapihhitter.StickerAPIcaller;
import com.rallabex.photoframepro.util.FileUtils;
import com.rallabex.photoframepro.util.Util;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The frame editor. The frame (extra id, bitmap_link or favimagepath) lies over one
 * CustomFrameLayout per rectangle of its coordinates; each cell takes a photo from the camera or
 * the gallery, which the top bar flips, rotates or changes. The frame can be kept as a favourite
 * and the composed picture, with the stickers laid over it, saved and shared.
 */
public class PhotoFrameActivity extends Activity {
	/** The sticker picked on the sticker screen (GridFrag writes it). */
	public static String path;

	ArrayList<CustomFrameLayout> customFrameLayouts = new ArrayList<CustomFrameLayout>();
	RelativeLayout frameArea;
	FrameLayout baseLayout, mFLayout;
	ImageView mImage;
	View frameLayout_top, btnDelete;
	CollageViewMaker stickerLayer;
	Bitmap frameBitmap;
	String coordinates, frameName;
	int selected_frame_id = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo_frame);
		frameArea = (RelativeLayout) findViewById(R.id.frameArea);
		baseLayout = (FrameLayout) findViewById(R.id.baseLayout);
		mFLayout = (FrameLayout) findViewById(R.id.contentView);
		mImage = (ImageView) findViewById(R.id.addFrame);
		frameLayout_top = findViewById(R.id.top_layout_bar);
		stickerLayer = (CollageViewMaker) findViewById(R.id.stickerLayer);
		btnDelete = findViewById(R.id.btn_delete);

		final int id = getIntent().getIntExtra("id", 0);
		final String bitmapLink = getIntent().getStringExtra("bitmap_link");
		final String favImagePath = getIntent().getStringExtra("favimagepath");
		// A favourite is named after its frame, and that name keys its coordinates.
		String name = favImagePath != null ? new File(favImagePath).getName()
				: bitmapLink != null ? Uri.parse(bitmapLink).getLastPathSegment() : String.valueOf(id);
		frameName = name.replaceFirst("\\.[^.]*$", "");
		coordinates = favImagePath != null ? new FavDatabaseHelper(this).getfavouriteCordinate(frameName)
				: getIntent().getStringExtra("coordinates");
		final boolean picAvailable = "true".equals(getIntent().getStringExtra("picavailable"));

		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				if (favImagePath != null) {
					return BitmapFactory.decodeFile(favImagePath);
				}
				if (id != 0) {
					return BitmapFactory.decodeResource(getResources(), id);
				}
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(bitmapLink).openConnection();
					return BitmapFactory.decodeStream(conn.getInputStream());
				} catch (IOException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				if (result == null) {
					Toast.makeText(getApplicationContext(), "Error In Image", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
				frameBitmap = result;
				// The frame is fitted to the area once it is laid out.
				frameArea.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						frameArea.getViewTreeObserver().removeOnPreDrawListener(this);
						float scale = Math.min((float) frameArea.getWidth() / frameBitmap.getWidth(),
								(float) frameArea.getHeight() / frameBitmap.getHeight());
						int width = (int) (frameBitmap.getWidth() * scale);
						int height = (int) (frameBitmap.getHeight() * scale);
						mImage.setImageBitmap(Bitmap.createScaledBitmap(frameBitmap, width, height, true));
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
						params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
						baseLayout.setLayoutParams(params);
						if (picAvailable) {
							addFrames((float) width / frameBitmap.getWidth(), (float) height / frameBitmap.getHeight());
						}
						return true;
					}
				});
				frameArea.requestLayout();
			}
		}.execute();

		findViewById(R.id.frame_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_favourite).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					FileUtils.saveBitmapPNG(folder("Favourite") + "/" + frameName + ".png", frameBitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}
				new FavDatabaseHelper(PhotoFrameActivity.this).addItemOnFavouriteTable(frameName, coordinates);
				Toast.makeText(getApplicationContext(), "Added to Favourites", Toast.LENGTH_SHORT).show();
			}
		});
		findViewById(R.id.btn_sticker).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PhotoFrameActivity.this, StickerAPIcaller.class).putExtra("frameC", StickerScreen.frameS));
			}
		});
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (stickerLayer.deleteSelectedImage() == 0) {
					btnDelete.setVisibility(View.GONE);
				}
			}
		});
		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap bitmap = Bitmap.createBitmap(baseLayout.getWidth(), baseLayout.getHeight(), Bitmap.Config.ARGB_8888);
				baseLayout.draw(new Canvas(bitmap));
				String fileName = folder("Temp") + "/" + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date()) + ".png";
				try {
					FileUtils.saveBitmapPNG(fileName, bitmap);
				} catch (IOException e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(PhotoFrameActivity.this, FinalSaveActivity.class);
				intent.putExtra("FILE_NAME", fileName);
				startActivity(intent);
			}
		});
		findViewById(R.id.imgbtn_flip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customFrameLayouts.get(selected_frame_id).flipImage();
			}
		});
		findViewById(R.id.imgbtn_rotate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customFrameLayouts.get(selected_frame_id).rotateImage();
			}
		});
		findViewById(R.id.imgbtn_change).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog1(selected_frame_id);
			}
		});
	}

	/** The sticker picked on the sticker screen is fetched once and laid over the frame. */
	@Override
	protected void onResume() {
		super.onResume();
		if (path != null) {
			StickerAPIcaller.placeSticker(path, stickerLayer, btnDelete);
			path = null;
		}
	}

	/** <external storage>/<app_name>/name, made if needed. */
	String folder(String name) {
		File dirs = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/" + name);
		dirs.mkdirs();
		return dirs.getAbsolutePath();
	}

	/**
	 * One cell per "x0:y0:x1:y1" rectangle, in pixels of the frame image, scaled to the shown frame
	 * as Template_Activity scales its rectangles. A cell's id is its position in the list.
	 */
	void addFrames(float deltaWidth, float deltaHeight) {
		String[] rects = coordinates.split(",");
		for (int i = 0; i < rects.length; i++) {
			String[] rect = rects[i].split(":");
			// The cell spans its window's scaled edges, so no seam is left at the right or bottom.
			int x0 = (int) Math.floor(deltaWidth * Float.parseFloat(rect[0]));
			int y0 = (int) Math.floor(deltaHeight * Float.parseFloat(rect[1]));
			int x1 = (int) Math.ceil(deltaWidth * Float.parseFloat(rect[2]));
			int y1 = (int) Math.ceil(deltaHeight * Float.parseFloat(rect[3]));
			CustomFrameLayout customFrameLayout = new CustomFrameLayout(PhotoFrameActivity.this, PhotoFrameActivity.this);
			customFrameLayout.setLayoutPostion(x0, y0, x1 - x0, y1 - y0, 0.0f);
			customFrameLayout.setFrame_id(i);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(x1 - x0, y1 - y0);
			params.setMargins(x0, y0, 0, 0);
			customFrameLayout.setLayoutParams(params);
			customFrameLayouts.add(customFrameLayout);
			mFLayout.addView(customFrameLayout);
		}
	}

	/** Asks camera or gallery for the photo of that cell. */
	public void showDialog1(int frame_id) {
		selected_frame_id = frame_id;
		Util.OpenImportDialog(this, null);
	}

	/** A touch on a filled cell selects it and shows the bar that flips, rotates or changes it. */
	public void showTopBar(int frame_id) {
		selected_frame_id = frame_id;
		frameLayout_top.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Decoded no smaller than 612x816, as Template_Activity compresses its photos.
		Bitmap photo = Util.getPickedPhoto(this, requestCode, resultCode, intent, 612, 816);
		if (photo == null) {
			return;
		}
		CustomFrameLayout customFrameLayout = customFrameLayouts.get(selected_frame_id);
		customFrameLayout.setBitmapInCollageView1(photo, customFrameLayout.getLeft(), customFrameLayout.getTop());
		customFrameLayout.setImageAttach(true);
	}

	@Override
	public void onBackPressed() {
		if (frameLayout_top.getVisibility() == View.VISIBLE) {
			frameLayout_top.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}
}
