/*
 * Displays one photo slot of a collage template as a custom FrameLayout, showing an "add photo"
 * placeholder until a bitmap is attached and a zoomable ImageViewTouch afterwards. The owning
 * Template_Activity first gives each slot its frame id and target size through setFrame_id and
 * setLayoutPostion, then supplies bitmaps through setBitmapInCollageView1 or
 * suffle_BitmapInCollageView. Every flip, turn and edit copy reads the bitmap held by the hidden
 * duplicateImage view, so that view is the shared current state. Long-pressing one slot and
 * dropping it on another swaps both the shown and the duplicate bitmaps through static fields in
 * CollageImageDetails.
 */
package com.rallabex.photoframepro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rallabex.photoframepro.collageView.CollageImageDetails;
import com.rallabex.photoframepro.templatemodule.Template_Activity;
import com.rallabex.photoframepro.util.Util;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class CustomFrameLayoutTemplate extends FrameLayout {

	FrameLayout add_photo_layout;
	/**
	 * Hidden copy of the slot's current bitmap; flip, rotate and edit read from it, and the
	 * Template_Activity constructor is the only one that assigns it.
	 */
	ImageView duplicateImage;
	private Bitmap scaled_bitmap;
	int x, y;
	int width1, height1;
	public float Ax=0;
	public float Ay=0;
	public float Bx=0;
	public float By=0;
	public float Cx=0 ;
	public float Cy=0 ;
	public float Dx=0;
	public float Dy=0 ;
	/**
	 * width and height are the slot size the bitmap is scaled to cover; both stay 0 until
	 * setLayoutPostion runs.
	 */
	private float width, height, pos_x, pos_y;
	public float angle;
	float scaleX, scaleY;
	ImageView imageView;
 public ImageViewTouch imageViewTouch;

	/**
	 * Set true once a bitmap is shown through setBitmapInCollageView1 and cleared by refreshView;
	 * while true, touches on the image ask the activity to show its top bar.
	 */
	public boolean isTouch = false;
	private int frame_id;

	private String image_path;

	int firstWidth = -1;
	int firstHeight = -1;

	/**
	 * Counter stepped by rotateImage and the small-step rotations; it is set back to 0 only when
	 * it equals exactly 360.
	 */
	private int rotation = 0;

	private boolean ImageAttach = false;
	Context context;
	Activity activity;

	@SuppressWarnings("static-access")
	public CustomFrameLayoutTemplate(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.collage_custom_framelayout, this, true);
		
		add_photo_layout = (FrameLayout) findViewById(R.id.add_photo_layout);
		imageView = (ImageView) findViewById(R.id.image_add_photo);
		imageViewTouch = (ImageViewTouch) findViewById(R.id.image);

	}



	/**
	 * Inflates the slot layout, keeps the activity, and wires the placeholder click, the top-bar
	 * touch and the long-press drag-and-drop swap.
	 */
	@SuppressLint("Override")
	@SuppressWarnings("static-access")
	public CustomFrameLayoutTemplate(final Context context,final Template_Activity templateActivity) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.collage_custom_framelayout, this, true);
		this.context=context;
		activity=templateActivity;
		
		add_photo_layout = (FrameLayout) findViewById(R.id.add_photo_layout);
		imageView = (ImageView) findViewById(R.id.image_add_photo);
		duplicateImage = (ImageView) findViewById(R.id.duplicateimage);
		imageViewTouch = (ImageViewTouch) findViewById(R.id.image);

		// NONE makes the library show the drawable without fitting it to the view, so the
		// pre-scaled bitmap keeps the size computed here.
		imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.NONE);

		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		add_photo_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the placeholder asks the activity to open its picker dialog for this
				// frame id, but only while no image is attached.
				if (!isImageAttach())
					templateActivity.showDialog1(frame_id);

			}
		});

		imageViewTouch.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isTouch) {
					templateActivity.showTopBar(frame_id);
				}
				// Returning false leaves the event to ImageViewTouch, so pinch-zoom and panning
				// still work after the top bar is shown.
				return false;
			}
		});
		
		imageViewTouch.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Saves this slot's view, drawable, duplicate view and duplicate bitmap in static
				// fields so that the drop target can reach them; the duplicate must already hold a
				// BitmapDrawable or the cast fails.
				CollageImageDetails.currentImageView=imageViewTouch;
				CollageImageDetails.currentDrawable=imageViewTouch.getDrawable();
				CollageImageDetails.duplicateImageView=duplicateImage;
				CollageImageDetails.duplicateBitmap= ((BitmapDrawable)duplicateImage.getDrawable()).getBitmap();
				 View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(imageViewTouch);
		            v.startDrag(null, shadowBuilder, v, 0);
				return false;
			}
		});
		
		imageViewTouch.setOnDragListener(new OnDragListener() {
			public boolean onDrag(View v,DragEvent event){
				final int action = event.getAction();
				
		        // Handles each of the expected events
		        switch(action) {

		            case DragEvent.ACTION_DRAG_STARTED:
		                Log.d("abcd","Drag event started");
		                return true;

		            case DragEvent.ACTION_DRAG_ENTERED:
		            	Log.d("abcd","Drag event entered into " + v.toString());
		                return true;

		            case DragEvent.ACTION_DRAG_EXITED:        
		                Log.d("abcd","Drag event exited from " + v.toString());

		                return true;

		            case DragEvent.ACTION_DROP:
		                
		                Log.d("abcd","Dropped");

		                float drop_x=event.getX();
		                float drop_y=event.getY();
		                
		                // Swap the images of the dragged view and this drop target
		                CollageImageDetails.currentImageView.setImageDrawable(imageViewTouch.getDrawable());
		                // The target's old drawable has just been handed to the source view, so
		                // the target can now take the dragged drawable saved at long-press; the
		                // two duplicate bitmaps are swapped the same way.
		                imageViewTouch.setImageDrawable(CollageImageDetails.currentDrawable);
		                CollageImageDetails.duplicateImageView.setImageBitmap(((BitmapDrawable)duplicateImage.getDrawable()).getBitmap());
		                duplicateImage.setImageBitmap(CollageImageDetails.duplicateBitmap);
		                // falls through

		            case DragEvent.ACTION_DRAG_ENDED:
		                Log.d("abcd","Drag ended");
		            default: 
		            	break;
		        }
				// Every drag event is reported as handled, including the ones that only pass
				// through the default branch.
				return true;
			}
		});
	}

	public boolean isImageAttach() {
		return ImageAttach;
	}

	public void setImageAttach(boolean imageAttach) {
		ImageAttach = imageAttach;
		invalidate();
	}

	public int getFrame_id() {
		return frame_id;
	}

	public void setFrame_id(int frame_id) {
		this.frame_id = frame_id;
	}

	/**
	 * Stores the slot's position, size and angle; it has to run before any bitmap is set, because
	 * the scaling methods divide these sizes by the bitmap's.
	 */
	public void setLayoutPostion(int x_pos, int y_pos, float width,float height,float angle) {
		pos_x = x_pos;
		pos_y = y_pos;
		this.width = width;
		this.height = height;
		this.angle= angle;
	}
	
	public void setPoligonPostion(float Ax,float Ay, float Bx, float By, float Cx, float Cy, float Dx, float Dy){
		this.Ax=Ax;
		this.Ay=Ay;
		this.Bx=Bx;
		this.By=By;
		this.Cx=Cx;
		this.Cy=Cy;
		this.Dx=Dx;
		this.Dy=Dy;
		
	}

	/**
	 * Hides the placeholder, scales the bitmap to cover the slot, and puts the same scaled bitmap
	 * into both the visible and the duplicate view; imagetop, imageleft and the computed offsets
	 * do not affect the result.
	 */
	@SuppressWarnings("static-access")
	public void setBitmapInCollageView1(Bitmap bmap, int imagetop,
			int imageleft) {

		int[] offsets = getBitmapOffset(this, true);

		imageView.setVisibility(imageView.GONE);
		imageViewTouch.setVisibility(imageViewTouch.VISIBLE);
		
		scaleX = (width / bmap.getWidth());
		scaleY = (height / bmap.getHeight());
		

		
		Matrix matrix = new Matrix();
		// Picking the larger ratio makes the bitmap cover the slot; for a 300x200 slot and a
		// 600x800 bitmap, scaleX is 0.5 and scaleY is 0.25, so 0.5 gives 300x400, which fills the
		// width and overflows the height.
		if(scaleX>scaleY){
			matrix.setScale(scaleX, scaleX);
		}else{
			matrix.setScale(scaleY, scaleY);
		}
		
		scaled_bitmap= Bitmap.createBitmap(bmap,0,0,bmap.getWidth(),bmap.getHeight(),matrix,true);
		imageViewTouch.setImageBitmap(scaled_bitmap);
		duplicateImage.setImageBitmap(scaled_bitmap);
		isTouch = true;
	}

	/**
	 * Does the same as setBitmapInCollageView1 except that it leaves isTouch unchanged, so a slot
	 * refilled this way keeps its earlier touch state.
	 */
	@SuppressWarnings("static-access")
	public void suffle_BitmapInCollageView(Bitmap bmap, int imagetop,int imageleft) {

		int[] offsets = getBitmapOffset(this, true);

		imageView.setVisibility(imageView.GONE);
		imageViewTouch.setVisibility(imageViewTouch.VISIBLE);
		
		
		scaleX = (width / bmap.getWidth());
		scaleY = (height / bmap.getHeight());
		

		Matrix matrix = new Matrix();
		if(scaleX>scaleY){
			matrix.setScale(scaleX, scaleX);
		}else{
			matrix.setScale(scaleY, scaleY);
		}
	
		scaled_bitmap= Bitmap.createBitmap(bmap, 0, 0, bmap.getWidth(), bmap.getHeight(), matrix, true);
		imageViewTouch.setImageBitmap(scaled_bitmap);
		duplicateImage.setImageBitmap(scaled_bitmap);
	}

	/**
	 * With includeLayout true, adds the view's top padding and top margin to index 0 and its left
	 * padding and left margin to index 1; the view's layout params must be MarginLayoutParams, or
	 * the cast throws.
	 */
	public static int[] getBitmapOffset(View view, Boolean includeLayout) {
		int[] offset = new int[2];
		float[] values = new float[9];
		offset[0] = (int) values[Matrix.MTRANS_Y];
		offset[1] = (int) values[Matrix.MTRANS_X];
		if (includeLayout) {
			ViewGroup.MarginLayoutParams lay = (ViewGroup.MarginLayoutParams) view
					.getLayoutParams();
			int paddingTop = view.getPaddingTop();
			int paddingLeft = view.getPaddingLeft();
			offset[0] += paddingTop + lay.topMargin;
			offset[1] += paddingLeft + lay.leftMargin;
		}
		return offset;
	}

	/**
	 * Returns the slot to its empty state by showing the placeholder again and clearing both the
	 * touch and attach flags; the bitmaps in the hidden views are left as they are.
	 */
	public void refreshView() {
		imageViewTouch.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
		isTouch = false;
		ImageAttach = false;
		invalidate();
	}
	
	
/**
 * Flips the duplicate's bitmap through Util.flip with mode 2, then rescales it by the larger
 * slot-to-bitmap ratio and stores it in both views, so a later edit starts from the flipped image.
 */
public void flipImage(){

		
		Bitmap dupli_bitmap=((BitmapDrawable)duplicateImage.getDrawable()).getBitmap();
		float scaleX = (width / dupli_bitmap.getWidth());
		float scaleY = (height / dupli_bitmap.getHeight());
		 
		Matrix matrix = new Matrix();
		if(scaleX>scaleY){
			matrix.setScale(scaleX, scaleX);
		}else{
			matrix.setScale(scaleY, scaleY);
		}
		Bitmap bm= Util.flip(dupli_bitmap, 2);
		 bm= Bitmap.createBitmap(bm, 0, 0,bm.getWidth(), bm.getHeight(), matrix, true);
		imageViewTouch.setImageBitmap(bm);
		duplicateImage.setImageBitmap(bm);
		imageViewTouch.invalidate();
	}
	
	
/**
 * Turns the duplicate's bitmap by a quarter turn and stores the result in both views, so repeated
 * calls build up the turns on the stored bitmap.
 */
public void rotateImage(){
		Bitmap dupli_bitmap=((BitmapDrawable)duplicateImage.getDrawable()).getBitmap();
		
		// Resetting before the add makes the counter run 90, 180, 270, 360 and then back to 90.
		if(rotation==360)
			rotation=0;
		rotation=rotation+90;
		
		float scaleX = (width / dupli_bitmap.getWidth());
		float scaleY = (height / dupli_bitmap.getHeight());

		Matrix matrix = new Matrix();
		if(scaleX>scaleY){
			matrix.setScale(scaleX, scaleX);
		}else{
			matrix.setScale(scaleY, scaleY);
		}
		
		matrix.setRotate(90);
		Bitmap bm=Bitmap.createBitmap(dupli_bitmap,0,0, dupli_bitmap.getWidth(),dupli_bitmap.getHeight(),matrix,true); 
		imageViewTouch.setImageBitmap(bm);
		duplicateImage.setImageBitmap(bm);

	}

/**
 * Returns a new bitmap scaled from the duplicate by the larger ratio, as the other methods do,
 * without changing either view.
 */
public Bitmap getBitmapforEdit(){
	Bitmap dupli_bitmap=((BitmapDrawable)duplicateImage.getDrawable()).getBitmap();
	float scaleX = (width / dupli_bitmap.getWidth());
	float scaleY = (height / dupli_bitmap.getHeight());

	Matrix matrix = new Matrix();
	if(scaleX>scaleY){
		matrix.setScale(scaleX, scaleX);
	}else{
		matrix.setScale(scaleY, scaleY);
	}
	return Bitmap.createBitmap(dupli_bitmap,0,0, dupli_bitmap.getWidth(),dupli_bitmap.getHeight(),matrix,true); 
}
	
	
	/**
	 * Rotates the view, not the bitmap, by 0.30 degrees per call on top of the angle given in
	 * setLayoutPostion. The view shows the duplicate's bitmap, so flips, turns and swaps stay.
	 * scaled_bitmap must already be set.
	 */
	@SuppressWarnings("deprecation")
	public void rotate5RightImage(){
		
		if(rotation==360)
			rotation=0;
		rotation=rotation+3;
		
		angle=angle+.30f;
		
		float scaleX = (width / scaled_bitmap.getWidth());
		float scaleY = (height / scaled_bitmap.getHeight());
		
		Matrix matrix = new Matrix();
		if(scaleX>scaleY){
			matrix.setScale(scaleX, scaleX);
		}else{
			matrix.setScale(scaleY, scaleY);
		}
		matrix.setRotate(rotation);
		imageViewTouch.setImageBitmap(((BitmapDrawable)duplicateImage.getDrawable()).getBitmap());
		imageViewTouch.setRotation(angle);

	}

	/**
	 * Mirrors rotate5RightImage with the opposite sign; the counter moves down by 3 and is reset
	 * only at exactly 360, so it can go below zero.
	 */
	@SuppressWarnings("deprecation")
	public void rotate5LeftImage(){

		if(rotation==360)
			rotation=0;
		
		angle=angle-.30f;
		rotation=rotation-3;
		
		float scaleX = (width / scaled_bitmap.getWidth());
		float scaleY = (height / scaled_bitmap.getHeight());

		Matrix matrix = new Matrix();
		if(scaleX>scaleY){
			matrix.setScale(scaleX, scaleX);
		}else{
			matrix.setScale(scaleY, scaleY);
		}
		matrix.setRotate(angle);
		imageViewTouch.setImageBitmap(((BitmapDrawable)duplicateImage.getDrawable()).getBitmap());
		imageViewTouch.setRotation(angle);

	}
	/**
	 * Keeps the size measured by FrameLayout and records it in firstWidth and firstHeight each
	 * time the slot is measured.
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		firstWidth = getMeasuredWidth();
		firstHeight = getMeasuredHeight();

		setMeasuredDimension(firstWidth, firstHeight);
	}

}
