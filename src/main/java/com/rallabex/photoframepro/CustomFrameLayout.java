/*
 * Hosts one cell of a photo collage. An empty cell shows an add-photo view, and clicking it asks
 * the activity for a picture. Once a bitmap is set, it is scaled to cover the cell and shown in a
 * zoomable ImageViewTouch. A hidden duplicateImage keeps the same scaled bitmap, and flip, rotate
 * and getBitmapforEdit read from it, so each transform builds on the previous one.
 * setLayoutPostion must run before any bitmap call, because the cover scale divides its width and
 * height. A long press stashes this cell's views and images in static CollageImageDetails fields,
 * and dropping on another cell swaps the two cells' pictures through those fields.
 */
package com.rallabex.photoframepro;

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
import com.rallabex.photoframepro.util.Util;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class CustomFrameLayout extends FrameLayout {

    private float pos_x;
    private float pos_y;
    /**
     * Cell size set by setLayoutPostion; every bitmap method divides by these, so they stay 0
     * until that call.
     */
    private float width;
    private float height;
    public float angle;
    public float Ax;
    public float Ay;
    public float Bx;
    public float By;
    public float Cx;
    public float Cy;
    public float Dx;
    public float Dy;
    int x;
    int y;
    int firstWidth,firstHeight,width1,height1;
    float   scaleX, scaleY;
    private String image_path;
    private Bitmap scaled_bitmap;

    ImageViewTouch imageViewTouch;
    FrameLayout add_photo_layout;
    ImageView imageView;
    /**
     * Hidden copy of the cell's current bitmap, found only by the two-argument constructor; flip,
     * rotate, getBitmapforEdit and the drag swap cast its drawable to BitmapDrawable, so it must
     * hold a bitmap before they run.
     */
    ImageView duplicateImage;
    /**
     * Set once a bitmap is shown and cleared by refreshView; while set, each touch on the image
     * asks the activity to show its top bar for this frame.
     */
    public boolean isTouch=false;
    private int frame_id;
    public CustomFrameLayout(Context context) {
        super(context);
        // -1 marks the size as not yet measured; onMeasure overwrites both.
        firstWidth = -1;
        firstHeight = -1;

        // Inflating with attachToRoot true makes the layout's children children of this
        // FrameLayout, so the findViewById calls below find them.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_custom_framelayout, this, true);

        add_photo_layout = (FrameLayout) findViewById(R.id.add_photo_layout);
        imageView = (ImageView) findViewById(R.id.image_add_photo);
        imageViewTouch = (ImageViewTouch) findViewById(R.id.image);
    }
    Context context;
    Activity activity;
    private int rotation=0;
    private int rotationBitmap=0;
    public CustomFrameLayout(Context context,final PhotoFrameActivity activity) {
        super(context);
        firstWidth = -1;
        firstHeight = -1;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_custom_framelayout, this, true);
        this.context=context;
        this.activity=activity;
        add_photo_layout = (FrameLayout) findViewById(R.id.add_photo_layout);
        imageView = (ImageView) findViewById(R.id.image_add_photo);
        duplicateImage = (ImageView) findViewById(R.id.duplicateimage);
        imageViewTouch = (ImageViewTouch) findViewById(R.id.image);

        // With NONE the view does not refit the bitmap itself; the bitmap arrives already scaled
        // to cover the cell.
        imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.NONE);
        CustomFrameLayout.this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        add_photo_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty cell opens the picker; the flag is set from outside through
                // setImageAttach and cleared by refreshView.
                if (!isImageAttach()) {
                    activity.showDialog1(getFrame_id());
                }
            }
        });

        imageViewTouch.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {


                if(isTouch){
                    activity.showTopBar(getFrame_id());
                }
                // Returning false leaves the event unconsumed, so ImageViewTouch still handles its
                // own pan and zoom after this listener runs.
                return false;
            }
        });

        imageViewTouch.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // The drag carries no ClipData, so these static fields hand the source cell's
                // views and images to whichever cell receives the drop.
                CollageImageDetails.currentImageView=imageViewTouch;
                CollageImageDetails.currentDrawable=imageViewTouch.getDrawable();

                CollageImageDetails.duplicateImageView= duplicateImage;
                // Captured at long-press time, so the drop can give this bitmap to the target even
                // after the source view has been overwritten.
                CollageImageDetails.duplicateBitmap=((BitmapDrawable)duplicateImage.getDrawable()).getBitmap();
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(imageViewTouch);
                v.startDrag(null, shadowBuilder, v, 0);
                return false;
            }
        });
        imageViewTouch.setOnDragListener(new OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {

                int action = event.getAction();
                switch (action) {

                    case DragEvent.ACTION_DRAG_STARTED:
                        Log.d("abcd", "Drag event started");
                        break;

                    case DragEvent.ACTION_DRAG_ENTERED:
                        Log.d("abcd", "Drag event entered into " + v.toString());
                        break;

                    case DragEvent.ACTION_DRAG_EXITED:
                        Log.d("abcd", "Drag event exited from " + v.toString());
                        break;

                    case DragEvent.ACTION_DROP:
                        Log.d("abcd", "Dropped");

                        float x = event.getX();
                        float y = event.getY();

                        // Swap the images of the dragged view and this view
                        CollageImageDetails.currentImageView.setImageDrawable(imageViewTouch.getDrawable());
                        // The source view takes the target's drawable first, then the target takes
                        // the drawable saved at long-press; dropping on the same cell sets its own
                        // drawable and then the saved one, leaving it unchanged.
                        imageViewTouch.setImageDrawable(CollageImageDetails.currentDrawable);

                        // Swaps the hidden copies the same way, so later flip and rotate calls on
                        // each cell start from the picture it now shows.
                        CollageImageDetails.duplicateImageView.setImageBitmap(((BitmapDrawable)duplicateImage.getDrawable()).getBitmap());
                        duplicateImage.setImageBitmap(CollageImageDetails.duplicateBitmap);
                        // falls through to the drag-ended log

                    case DragEvent.ACTION_DRAG_ENDED:
                        Log.d("abcd", "Drag ended");

                        break;

                    default:
                        break;
                }



                // Returning true for every action, including ACTION_DRAG_STARTED, keeps this view
                // receiving the rest of the drag and reports drops as accepted.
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
    private boolean ImageAttach = false;

    public int getFrame_id() {
        return frame_id;
    }

    public void setFrame_id(int frame_id) {
        this.frame_id = frame_id;
    }

    /**
     * Records the cell's placement; width and height feed the cover scale of every bitmap method.
     */
    public void setLayoutPostion( int pos_x, int pos_y,  float width, float height,float angle) {

        this.pos_x = pos_x;
        this.pos_y = pos_y;
        this.width = width;
        this.height = height;
        this.angle = angle;

    }

    public void setPoligonPostion( float Ax, float Ay,  float Bx, float By, float Cx, float Cy, float Dx, float Dy) {

        this.Ax = Ax;
        this.Ay = Ay;
        this.Bx = Bx;
        this.By = By;
        this.Cx = Cx;
        this.Cy = Cy;
        this.Dx = Dx;
        this.Dy = Dy;



    }
    /**
     * Hides the add-photo image and scales the bitmap by the larger of width/bitmapWidth and
     * height/bitmapHeight, so it covers the cell in both directions, then puts the result in both
     * the touch view and the duplicate. Example: a 300x200 cell and a 600x600 bitmap give 0.5 and
     * 0.33; 0.5 wins, so the bitmap becomes 300x300, filling the width and overflowing the height.
     */
    public void setBitmapInCollageView1(Bitmap bitmap, int bitmap_min_width, int bitmap_min_height) {
        int[] offset = getBitmapOffset(this, true);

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

        scaled_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
               matrix, true);

        imageViewTouch.setImageBitmap(scaled_bitmap);


        duplicateImage.setImageBitmap(scaled_bitmap);


        // Enables the top-bar request on touch.
        isTouch=true;




    }

    /**
     * Same cover scaling as setBitmapInCollageView1, but only the touch view gets the new bitmap;
     * duplicateImage keeps whatever it held, and flip, rotate and getBitmapforEdit read from it
     * next.
     */
    public void suffle_BitmapInCollageView(Bitmap bitmap, int bitmap_min_width, int bitmap_min_height) {
        int[] offset = getBitmapOffset(this, true);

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

        scaled_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);


        imageViewTouch.setImageBitmap(scaled_bitmap);



    }

    /**
     * Returns {top, left}. values is a fresh zeroed array, so the translation entries read as 0,
     * and with includeLayout the result is padding plus margin: padding 4 and margin 10 give 14.
     * The view's layout params must be MarginLayoutParams for the cast.
     */
    public static int[] getBitmapOffset(View view, Boolean includeLayout) {
        int[] offset = new int[2];
        float values[] = new float[9];

        offset[0] = (int) values[Matrix.MTRANS_Y];
        offset[1] = (int) values[Matrix.MTRANS_X];

        if (includeLayout) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            int paddingTop = view.getPaddingTop();
            int paddingLeft = view.getPaddingLeft();

            offset[0] += paddingTop + lp.topMargin;
            offset[1] += paddingLeft + lp.leftMargin;
        }

        return offset;
    }

    /**
     * Returns the cell to its empty state: the image is hidden, the add-photo view shown and both
     * flags cleared, so the next click opens the picker again.
     */
    public void refreshView() {

        imageViewTouch.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        isTouch=false;
        ImageAttach = false;
        invalidate();

    }

    public void flipImage(){

        // Starts from the hidden copy, so repeated flips act on the last result.
        Bitmap bitmapFromImage =((BitmapDrawable)duplicateImage.getDrawable()).getBitmap();

        float scaleX = width / bitmapFromImage.getWidth();
        float scaleY = height / bitmapFromImage.getHeight();
        Matrix flip = new Matrix();
        if (scaleX > scaleY) {
            flip.setScale(scaleX, scaleX);
        } else {
            flip.setScale(scaleY, scaleY);
        }
        // The cover scale above is computed from the bitmap before it is flipped.
        bitmapFromImage=Util.flip(bitmapFromImage,2);
        Bitmap flippedBitmap = Bitmap.createBitmap(bitmapFromImage, 0, 0, bitmapFromImage.getWidth(), bitmapFromImage.getHeight(),
                flip, true);
        imageViewTouch.setImageBitmap(flippedBitmap);
        // Both views get the flipped bitmap, keeping the hidden copy in step with what is shown.
        duplicateImage.setImageBitmap(flippedBitmap);
        imageViewTouch.invalidate();
    }

    public void rotateImage(){

        Bitmap bitmapFromImage =((BitmapDrawable)duplicateImage.getDrawable()).getBitmap();
        // Wraps before adding, so the counter cycles 90, 180, 270, 360, 90.
        if(rotation==360){

            rotation =0;
        }

        rotation=rotation+90;
        // The quarter turn swaps the sides, so the cover scale compares them crosswise.
        float scaleX = width / bitmapFromImage.getHeight();
        float scaleY = height / bitmapFromImage.getWidth();
        Matrix matrix = new Matrix();
        if (scaleX > scaleY) {
            matrix.setScale(scaleX, scaleX);
        } else {
            matrix.setScale(scaleY, scaleY);
        }
        // Rotating after scaling turns the scaled image, and createBitmap sizes the output to the
        // rotated bounds. Example: a 600x400 copy in a 300x200 cell gives 0.75 and 0.33; 0.75
        // makes 450x300, which becomes 300x450 after the turn and covers the cell.
        matrix.postRotate(90.0F);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmapFromImage, 0, 0, bitmapFromImage.getWidth(), bitmapFromImage.getHeight(),
                matrix, true);
        imageViewTouch.setImageBitmap(rotatedBitmap);
        duplicateImage.setImageBitmap(rotatedBitmap);
    }
    /**
     * Returns a new cover-scaled copy of the hidden bitmap and leaves both views as they are.
     */
    public Bitmap getBitmapforEdit(){
        Bitmap bitmapFromImage =((BitmapDrawable)duplicateImage.getDrawable()).getBitmap();
        float scaleX = width / bitmapFromImage.getWidth();
        float scaleY = height / bitmapFromImage.getHeight();
        Matrix matrix = new Matrix();
        if (scaleX > scaleY) {
            matrix.setScale(scaleX, scaleX);
        } else {
            matrix.setScale(scaleY, scaleY);
        }
        bitmapFromImage = Bitmap.createBitmap(bitmapFromImage, 0, 0, bitmapFromImage.getWidth(), bitmapFromImage.getHeight(),
                matrix, true);
        return bitmapFromImage;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Keeps the size computed by FrameLayout's measurement; setMeasuredDimension then re-sets
        // the same values, so measurement is unchanged.
        firstWidth = getMeasuredWidth();
        firstHeight = getMeasuredHeight();


        setMeasuredDimension(firstWidth, firstHeight);
    }

}
