/*
 * One collage cell: a FrameLayout that inflates a layout holding an add-photo placeholder, a
 * touchable image and two hidden copies, duplicateImage and temporaryimage, that keep the picture
 * for edits and filters. The fragment constructor wires tap to toggle the top bar, long-press to
 * start a drag, and drop to swap all three images with the dragged cell through static fields of
 * CollageImageDetails. setLayoutPostion supplies the width and height that drive the cover scaling
 * used when a bitmap is set, flipped, rotated or reloaded in the background, so it must run first.
 */
package com.rallabex.photoframepro.collageView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.easyanimation.ScaleInAnimation;
import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.util.Util;

import java.io.File;

@SuppressLint({ "DrawAllocation", "NewApi" })
public class CustomFrameLayouts extends FrameLayout {

	private String image_path, mCurrentPhoto;
	private Bitmap scaled_bitmap, temporaryBitmap;
	private int frame_id;
	ImageView imageView;
	CollageTouchView imageViewTouch;
	// Source that flip, rotate and getBitmapforEdit read from; kept in step with imageViewTouch.
	ImageView duplicateImage;
	// Copy that effects never touch; getBitmap returns it, so filters start from the unfiltered
	// picture.
	ImageView temporaryimage;

	ImageView selectorimage;
	// width and height are the cell size used as the scaling target; both stay 0 until
	// setLayoutPostion runs.
	private float pos_x, pos_y, width, height;
	public float angle;
	public float Ax, Ay, Bx, By, Cx, Cy, Dx, Dy;
	float scaleX, scaleY;
	int x, y, height1, width1;
	// Static, so every cell shares one slot and each OpenImportDialog call replaces the previous
	// dialog.
	public static Dialog dialog;
	// Stays -1 until the first measure pass, then holds the last measured size.
	int firstWidth = -1;
	int firstHeight = -1;
	// Flipped by each ACTION_DOWN on the image; setBitmapInCollageView sets it true, so the next
	// tap takes the hide branch.
	public boolean isTouch = false;

	// Counts quarter turns in degrees: 90, 180, 270, 360, then back to 90.
	private int rotation = 0;

	int REQUESTED_CODE_AVIARY = 10005;

	private boolean ImageAttach = false;

	boolean isfilterClicked = false;
	
	Activity activity;
	Context context;
	DynamicCollageFragment fragment;
	
	// Only inflates and looks up two views, using R.id.image where the other constructor uses
	// R.id.imagee; the copies, selector, listeners, activity and fragment stay null here.
	public CustomFrameLayouts(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.collage_custom_framelayouts, this, true);

		imageView = (ImageView) findViewById(R.id.image_add_photo);
		imageViewTouch = (CollageTouchView) findViewById(R.id.image);

	}

	@SuppressWarnings("deprecation")
	@SuppressLint("ClickableViewAccessibility")
	public CustomFrameLayouts(Context context, final DynamicCollageFragment dynamicFragment) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.collage_custom_framelayouts, this, true);
		this.context = context;
		imageView = (ImageView) findViewById(R.id.image_add_photo);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tells the fragment which cell asked before the import dialog opens.
				dynamicFragment.setCurrentFrameId(frame_id);
				OpenImportDialog(activity);

			}
		});

		activity = dynamicFragment.getActivity();
		
		fragment = dynamicFragment;
		
		imageViewTouch = (CollageTouchView) findViewById(R.id.imagee);
		duplicateImage = (ImageView) findViewById(R.id.duplicateimage);

		temporaryimage = (ImageView) findViewById(R.id.temporaryimage);

		selectorimage = (ImageView) findViewById(R.id.selectorimage);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		imageViewTouch.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Only ACTION_DOWN toggles: the first tap clears other layouts and shows the bar
				// for this frame, the next hides it and the selector. Returning false lets the
				// view's own handling run, so long-press still fires.
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					
					if(isTouch == false) {

						dynamicFragment.removealllayout();
						dynamicFragment.showTopBar(frame_id);
						isTouch = true;
					} else {
						isTouch = false;

						dynamicFragment.removeTopBar();
						selectorimage.setVisibility(INVISIBLE);
					}
				}
				return false;
			}
		});
		imageViewTouch.setOnLongClickListener(new OnLongClickListener() {

			public boolean onLongClick(View v) {
				// Remember this frame's images so the drop target can swap with them
				CollageImageDetails.currentImageView = imageViewTouch;
				CollageImageDetails.currentDrawable = imageViewTouch
						.getDrawable();
				CollageImageDetails.duplicateImageView = duplicateImage;
				// Precondition: both copies must already hold BitmapDrawables, which
				// setBitmapInCollageView provides; otherwise the casts fail.
				CollageImageDetails.duplicateBitmap = ((BitmapDrawable) duplicateImage
						.getDrawable()).getBitmap();

				CollageImageDetails.temporaryimage = temporaryimage;
				CollageImageDetails.temporaryimageb = ((BitmapDrawable) temporaryimage
						.getDrawable()).getBitmap();

				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
						imageViewTouch);
				v.startDrag(null, shadowBuilder, v, 0);
				return false;
			}
		});

		imageViewTouch.setOnDragListener(new OnDragListener() {

			public boolean onDrag(View v, DragEvent event) {
				int action = event.getAction();
				switch (action) {

				case DragEvent.ACTION_DRAG_STARTED:
					Log.e("abcd", "Drag event started");
					break;

				case DragEvent.ACTION_DRAG_ENTERED:
					Log.e("abcd", "Drag event entered into " + v.toString());
					break;

				case DragEvent.ACTION_DRAG_EXITED:
					Log.e("abcd", "Drag event exited from " + v.toString());
					break;

				case DragEvent.ACTION_DROP:
					// Dropped, swap the images of the dragged frame and this one
					Log.e("abcd", "Dropped");
					float x = event.getX();
					float y = event.getY();

					// The dragged cell receives this cell's drawable before this cell's is
					// replaced by the one saved at long-press, so each pair ends up swapped rather
					// than duplicated.
					CollageImageDetails.currentImageView
							.setImageDrawable(imageViewTouch.getDrawable());
					imageViewTouch
							.setImageDrawable(CollageImageDetails.currentDrawable);

					// Same swap for the edit copy, reading this cell's bitmap before overwriting
					// it.
					CollageImageDetails.duplicateImageView
							.setImageBitmap(((BitmapDrawable) duplicateImage
									.getDrawable()).getBitmap());
					duplicateImage
							.setImageBitmap(CollageImageDetails.duplicateBitmap);

					// Same swap for the unfiltered copy, so getBitmap on either cell follows its
					// new picture.
					CollageImageDetails.temporaryimage
							.setImageBitmap(((BitmapDrawable) temporaryimage
									.getDrawable()).getBitmap());
					temporaryimage
							.setImageBitmap(CollageImageDetails.temporaryimageb);

					// Both cells reset to CENTER_CROP so the swapped pictures fill their new
					// cells.
					CollageImageDetails.currentImageView
							.setScaleType(ImageView.ScaleType.CENTER_CROP);
					CollageImageDetails.currentImageView.invalidate();
					imageViewTouch.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageViewTouch.invalidate();
					// falls through to log the end of the drag

				case DragEvent.ACTION_DRAG_ENDED:

					Log.e("abcd", "Drag ended");
					break;
				};
				// Returning true for every action, including ACTION_DRAG_STARTED, keeps this view
				// receiving the later drag events, including ACTION_DROP.
				return true;
			}

		});

	}

	// Builds a cancelable, untitled dialog with a transparent window and a scale-in animation;
	// each row dismisses it before handing off to a static Collage_MainActivity call.
	public void OpenImportDialog(final Activity activity) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.import_dialog);

		ScaleInAnimation animator = new ScaleInAnimation(
				dialog.findViewById(R.id.mMainLayout));
		animator.animate();
		dialog.setCancelable(true);
		// to set the window transparent

		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();

		Window window = dialog.getWindow();
		lp.copyFrom(window.getAttributes());

		window.setAttributes(lp);

		LinearLayout llcamera = (LinearLayout) dialog
				.findViewById(R.id.llcamera);
		LinearLayout llgalley = (LinearLayout) dialog
				.findViewById(R.id.llgalley);
		llcamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
				Collage_MainActivity.callCamera();

			}
		});

		llgalley.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				dialog.dismiss();

				Collage_MainActivity.callGallery();

			}
		});

		dialog.show();
	}

	@SuppressLint("NewApi")
	public boolean isImageAttach() {
		return ImageAttach;
	}

	// Invalidates so the cell redraws with the new attach state.
	public void setImageAttach(boolean attach) {
		this.ImageAttach = attach;
		invalidate();
	}

	public int getFrame_id() {
		return frame_id;
	}

	public void setFrame_id(int frame_id) {

		this.frame_id = frame_id;

	}

	// Stores the cell's placement; only width and height are read in this class, as the target
	// size for every rescale.
	public void setLayoutPostion(int xPos, int yPos, float width, float height,
			float rot) {
		pos_x = xPos;
		pos_y = yPos;
		this.width = width;
		this.height = height;
		this.angle = rot;
	}

	// Stores the four corner points A to D as given in the public fields.
	public void setPoligonPostion(float ax, float ay, float bx, float by,
			float cx, float cy, float dx, float dy) {

		this.Ax = ax;
		this.Ay = ay;
		this.Bx = bx;
		this.By = by;
		this.Cx = cx;
		this.Cy = cy;
		this.Dx = dx;
		this.Dy = dy;

	}

	// Cover scaling: the larger factor is used so the picture fills the cell. Example: cell
	// 300x200, bitmap 600x600 gives scaleX 0.5 and scaleY 0.333, so 0.5 is applied and the result
	// is 300x300, cropped by the view. The same scaled bitmap goes to the touch view and both
	// copies.
	public void setBitmapInCollageView(Bitmap bitmap, int x, int y) {

		imageView.setVisibility(View.GONE);
		imageViewTouch.setVisibility(View.VISIBLE);

		scaleX = width / bitmap.getWidth();
		scaleY = height / bitmap.getHeight();

		Matrix matrix = new Matrix();

		if (scaleX > scaleY) {
			matrix.setScale(scaleX, scaleX);
		} else {
			matrix.setScale(scaleY, scaleY);
		}

		scaled_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);

		temporaryBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);

		imageViewTouch.setImageBitmap(scaled_bitmap);
		
		duplicateImage.setImageBitmap(scaled_bitmap);
		temporaryimage.setImageBitmap(scaled_bitmap);
		isTouch = true;
	}

	// Same cover scaling as setBitmapInCollageView, but only the touch view is updated; the copies
	// keep the previous picture and the placeholder's visibility is unchanged.
	public void suffle_BitmapInCollageView(Bitmap bitmap, int x, int y) {
		// Precondition: this cell's layout params must be MarginLayoutParams or getBitmapOffset's
		// cast fails.
		int[] offset = getBitmapOffset(this, true);

		imageViewTouch.setVisibility(View.VISIBLE);

		scaleX = width / bitmap.getWidth();
		scaleY = height / bitmap.getHeight();

		Matrix matrix = new Matrix();

		if (scaleX > scaleY) {
			matrix.setScale(scaleX, scaleX);
		}

		else {
			matrix.setScale(scaleY, scaleY);
		}
		scaled_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);

		temporaryBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);

		imageViewTouch.setImageBitmap(scaled_bitmap);
	}

	// Returns {top, left}. The nine values start at 0, so both entries come from padding plus
	// margin when includeLayout is true, and are 0 otherwise.
	public static int[] getBitmapOffset(View v, Boolean includeLayout) {
		int[] offset = new int[2];
		float[] values = new float[9];

		offset[0] = (int) values[Matrix.MTRANS_Y];
		offset[1] = (int) values[Matrix.MTRANS_X];

		if (includeLayout) {
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v
					.getLayoutParams();
			int paddingTop = v.getPaddingTop();
			int paddingLeft = v.getPaddingLeft();

			offset[0] += paddingTop + lp.topMargin;
			offset[1] += paddingLeft + lp.leftMargin;
		}

		return offset;
	}

	public void hideTick() {

		selectorimage.setVisibility(View.INVISIBLE);

	}

	// Returns a new cover-scaled bitmap from the edit copy without changing any view. Example: a
	// 300x300 copy in a 300x200 cell gives factors 1.0 and 0.667, so it comes back at 300x300.
	public Bitmap getBitmapforEdit() {

		Bitmap bmp = ((BitmapDrawable) duplicateImage.getDrawable())
				.getBitmap();
		float widthScale = width / bmp.getWidth();

		float heightScale = height / bmp.getHeight();

		Matrix matrix = new Matrix();
		if (widthScale > heightScale) {
			matrix.setScale(widthScale, widthScale);
		}

		else {
			matrix.setScale(heightScale, heightScale);
		}

		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
				matrix, true);

	}

	// Each copy gets its own cover factor, taken from its size before the flip. The touch view and
	// edit copy then show the flipped edit copy, and temporaryimage gets its own flipped bitmap,
	// so the pair stays aligned.
	public void flipImage() {
		scaled_bitmap = ((BitmapDrawable) duplicateImage.getDrawable())
				.getBitmap();
		temporaryBitmap = ((BitmapDrawable) temporaryimage.getDrawable()).getBitmap();

		float widthScale = width / scaled_bitmap.getWidth();

		float heightScale = height / scaled_bitmap.getHeight();

		float widthScalep = width / temporaryBitmap.getWidth();

		float heightScalep = height / temporaryBitmap.getHeight();

		Matrix matrix = new Matrix();
		if (widthScale > heightScale) {
			matrix.setScale(widthScale, widthScale);
		} else {
			matrix.setScale(heightScale, heightScale);
		}
		scaled_bitmap = Util.flip(scaled_bitmap, 2);
		scaled_bitmap = Bitmap.createBitmap(scaled_bitmap, 0, 0,
				scaled_bitmap.getWidth(), scaled_bitmap.getHeight(), matrix,
				true);

		// setScale replaces the earlier scale on the reused matrix, so this factor alone applies
		// to temporaryBitmap.
		if (widthScalep > heightScalep) {
			matrix.setScale(widthScalep, widthScalep);
		} else {
			matrix.setScale(heightScalep, heightScalep);
		}
		temporaryBitmap = Util.flip(temporaryBitmap, 2);
		temporaryBitmap = Bitmap.createBitmap(temporaryBitmap, 0, 0,
				temporaryBitmap.getWidth(), temporaryBitmap.getHeight(), matrix, true);

		imageViewTouch.setImageBitmap(scaled_bitmap);
		duplicateImage.setImageBitmap(scaled_bitmap);
		temporaryimage.setImageBitmap(temporaryBitmap);
		imageViewTouch.invalidate();
	}

	@SuppressLint("NewApi")
	public void rotateImage() {

		scaled_bitmap = ((BitmapDrawable) duplicateImage.getDrawable())
				.getBitmap();
		temporaryBitmap = ((BitmapDrawable) temporaryimage.getDrawable()).getBitmap();
		// Resetting at 360 before adding keeps the counter in 90..360; from 360 it goes to 0 and
		// then 90.
		if (rotation == 360) {
			rotation = 0;
		}
		rotation = rotation + 90;

		// The turn swaps a bitmap's sides, so the cell's width is measured against its height.
		float widthScale = width / scaled_bitmap.getHeight();

		float heightScale = height / scaled_bitmap.getWidth();

		float widthScalep = width / temporaryBitmap.getHeight();

		float heightScalep = height / temporaryBitmap.getWidth();

		Matrix matrix = new Matrix();
		if (widthScale > heightScale) {
			matrix.setScale(widthScale, widthScale);
		}

		else {
			matrix.setScale(heightScale, heightScale);
		}

		// Example: cell 300x200, copy 400x300 gives 300/300 = 1.0 and 200/400 = 0.5, so 1.0 is
		// used and the turned 300x400 bitmap covers the 300-wide cell.
		if (widthScalep > heightScalep) {
			matrix.setScale(widthScalep, widthScalep);
		}

		else {
			matrix.setScale(heightScalep, heightScalep);
		}
		// Turns after the scale, which setRotate would replace.
		matrix.postRotate(90);
		scaled_bitmap = Bitmap.createBitmap(scaled_bitmap, 0, 0,
				scaled_bitmap.getWidth(), scaled_bitmap.getHeight(), matrix,
				true);
		
		temporaryBitmap = Bitmap.createBitmap(temporaryBitmap, 0, 0,
				temporaryBitmap.getWidth(), temporaryBitmap.getHeight(), matrix,
				true);
		
		// The touch view and edit copy share one bitmap; temporaryimage keeps its own turned
		// bitmap.
		imageViewTouch.setImageBitmap(scaled_bitmap);
		duplicateImage.setImageBitmap(scaled_bitmap);
		temporaryimage.setImageBitmap(temporaryBitmap);

	}

	// The path comes from GetterNsttr.getFileLocation, so setFileLocation must be called before
	// this.
	public void setBitmapFromAviaryPath() {
		
		new AviaryImageCompression().execute();

	}

	// The decode runs off the UI thread; onPostExecute scales on the UI thread, updates only the
	// touch view, then deletes the source file. A null result leaves the cell and the file
	// unchanged.
	class AviaryImageCompression extends AsyncTask<String, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {

			Log.i("I am", "true" + image_path);

			image_path = GetterNsttr.getFileLocation();
			return compressImage(image_path);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);

			if (result != null) {
				scaled_bitmap = result;
				float widthScale = width / scaled_bitmap.getWidth();

				float heightScale = height / scaled_bitmap.getHeight();

				Matrix matrix = new Matrix();
				if (widthScale > heightScale) {
					matrix.setScale(widthScale, widthScale);
				}

				else {
					matrix.setScale(heightScale, heightScale);
				}

				scaled_bitmap = Bitmap.createBitmap(scaled_bitmap, 0, 0,
						scaled_bitmap.getWidth(), scaled_bitmap.getHeight(),
						matrix, true);

				imageViewTouch.setImageBitmap(scaled_bitmap);

				deleteFileNoThrow(image_path);
			}
		}

	}

	// Resolves a content Uri to a file path, falling back to the string as given, and decodes it
	// at full size; an OutOfMemoryError yields null.
	public Bitmap compressImage(String imageUri) {

		String filePath = getRealPathFromURI(imageUri);
		if (filePath == null) {
			filePath = imageUri;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;
		Bitmap bmp = null;

		try {
			bmp = BitmapFactory.decodeFile(filePath);

		} catch (OutOfMemoryError exception) {
			exception.printStackTrace();
		}

		try {

			Matrix matrix = new Matrix();

			matrix.setScale(scaleX, scaleY);

		} catch (OutOfMemoryError exception) {
			exception.printStackTrace();
		}

		return bmp;
	}

	// With no cursor the Uri's path part is returned, which for a plain file path is the path
	// itself; otherwise the DATA column of the first row is read and the cursor closed.
	private String getRealPathFromURI(String contentURI) {
		Uri contentUri = Uri.parse(contentURI);
		Cursor cursor = getContext().getContentResolver().query(contentUri,
				null, null, null, null);
		if (cursor == null) {
			return contentUri.getPath();
		} else {
			cursor.moveToFirst();
			int index = cursor
					.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			String path = cursor.getString(index);
			cursor.close();
			return path;
		}
	}

	// Marks the filter as clicked and returns the unfiltered copy, which
	// changeSelectedImageWithEffect leaves alone.
	public Bitmap getBitmap() {

		isfilterClicked = true;
		return ((BitmapDrawable) temporaryimage.getDrawable()).getBitmap();

	}

	// Returns false when the path is null, the file is missing or deletion fails; new File(null)
	// throws NullPointerException, which is caught.
	private boolean deleteFileNoThrow(String mCurrentPhotoPath) {
		boolean ret = false;
		try {
			File file = new File(mCurrentPhotoPath);
			if (file.exists()) {
				ret = file.delete();
			}
		} catch (NullPointerException e) {
			ret = false;
		}
		return ret;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		firstWidth = getMeasuredWidth();
		firstHeight = getMeasuredHeight();

		setMeasuredDimension(firstWidth, firstHeight);

	}
	
	// Each view gets its own mutable ARGB_8888 copy, so the two never share one bitmap object;
	// temporaryimage keeps the pre-effect picture.
	public void changeSelectedImageWithEffect(Bitmap effectBitmap) {
		
		imageViewTouch.setImageBitmap(effectBitmap.copy(Bitmap.Config.ARGB_8888, true));
		
		duplicateImage.setImageBitmap(effectBitmap.copy(Bitmap.Config.ARGB_8888, true));
		
	}
}
