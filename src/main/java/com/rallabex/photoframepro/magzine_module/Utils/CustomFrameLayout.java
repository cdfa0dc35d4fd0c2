/*
 * Inflates a layout that holds a zoomable image view and an add-photo frame, stores the cell
 * geometry it is given, and fills the image view with a bitmap scaled to cover that cell. Callers
 * set the geometry with setLayoutPostion (and optionally setPoligonPostion) first, because both
 * bitmap setters divide the stored width and height by the bitmap's size, and those fields start
 * at zero. refreshView hides the image and clears the attach and touch flags, and setImageAttach
 * toggles the attach flag. Both setters read this view's layout params, so the view must already
 * sit in a parent whose params are MarginLayoutParams.
 */
package com.rallabex.photoframepro.magzine_module.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.magzine_module.MagzineActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class CustomFrameLayout extends FrameLayout {

    /**
     * Both are -1 until the first measure pass, then hold the latest measured size.
     */
    int firstWidth = -1;
    int firstHeight = -1;
    int width1;
    int height1;
    /**
     * Public so callers can set or transform the image directly.
     */
    public ImageViewTouch imageViewTouch;
    private int frame_id;
    private String image_path;
    /**
     * The bitmap setters read width and height as the cell size to cover; pos_x and pos_y arrive
     * as ints and are widened to float.
     */
    private float pos_x, pos_y, width, height;
    private boolean isTouch = false;
    private int rotation = 0;
    private Bitmap scaled_bitmap;
    public float angle;
    int x;
    int y;
    /**
     * The four corner points of a polygonal cell, public and written only through
     * setPoligonPostion.
     */
    public float Ax, Ay, Bx, By, Cx, Cy, Dx, Dy;
    FrameLayout add_photo_layout;
    private boolean ImageAttach = false;
    Context context;
    Activity activity;

    /**
     * Inflates and finds the views but leaves context and activity null, and keeps the image
     * view's default display type and this view's default layer type.
     */
    public CustomFrameLayout(Context context) {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.mag_collage_custom_framelayout, this, true);
        add_photo_layout = (FrameLayout) findViewById(R.id.add_photo_layout);
        imageViewTouch = (ImageViewTouch) findViewById(R.id.image);

    }

    /**
     * Also keeps the context and activity, sets the zoom library's display type to NONE, and makes
     * this view draw in a software layer.
     */
    public CustomFrameLayout(Context context, MagzineActivity activity) {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.mag_collage_custom_framelayout, this, true);
        this.context = context;
        this.activity = activity;
        add_photo_layout = (FrameLayout) findViewById(R.id.add_photo_layout);
        imageViewTouch = (ImageViewTouch) findViewById(R.id.image);
        imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.NONE);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Shows the shared UserObject foreground bitmap as is, with no scaling to the cell.
     */
    public void setImage() {
        imageViewTouch.setImageBitmap(UserObject.getForgroundBitmap());
        invalidate();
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
     * Also stores the angle in the public field, which no shown method reads.
     */
    public void setLayoutPostion(int pos_x, int pos_y, float width, float height, float angle) {
        this.pos_x = pos_x;
        this.pos_y = pos_y;
        this.width = width;
        this.height = height;
        this.angle = angle;
    }

    public void setPoligonPostion(float Ax, float Ay, float Bx, float By, float Cx, float Cy, float Dx, float Dy) {
        this.Ax = Ax;
        this.Ay = Ay;
        this.Bx = Bx;
        this.By = By;
        this.Cx = Cx;
        this.Cy = Cy;
        this.Dx = Dx;
        this.Dy = Dy;
    }

    float scaleX, scaleY;

    /**
     * The larger of the two ratios is used for both axes, so the result covers the cell and
     * overflows on one side. Example: cell 300x200, bitmap 600x800 gives scaleX 0.5 and scaleY
     * 0.25; 0.5 wins and the scaled bitmap is 300x400.
     */
    public void setBitmapInCollageView1(Bitmap bitmap, int new_width, int new_height) {
        // The returned offsets are not used here, but the call casts the layout params and so
        // enforces the MarginLayoutParams requirement.
        CustomFrameLayout.getBitmapOffset(this, true);
        imageViewTouch.setVisibility(View.VISIBLE);
        scaleX = (width / bitmap.getWidth());
        scaleY = (height / bitmap.getHeight());
        Matrix matrixBg = new Matrix();
        if (scaleX > scaleY) {
            matrixBg.setScale(scaleX, scaleX);
        } else {
            matrixBg.setScale(scaleY, scaleY);
        }

        // Builds a new bitmap of the scaled size; the filter flag smooths the resampling.
        scaled_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrixBg, true);

        imageViewTouch.setImageBitmap(scaled_bitmap);
    }

    /**
     * Runs the same cover-scaling steps as setBitmapInCollageView1 and replaces the shown bitmap.
     */
    public void suffle_BitmapInCollageView(Bitmap bitmap, int new_width, int new_height) {
        CustomFrameLayout.getBitmapOffset(this, true);
        imageViewTouch.setVisibility(View.VISIBLE);
        scaleX = (width / bitmap.getWidth());
        scaleY = (height / bitmap.getHeight());
        Matrix matrixBg = new Matrix();
        if (scaleX > scaleY) {
            matrixBg.setScale(scaleX, scaleX);
        } else {
            matrixBg.setScale(scaleY, scaleY);
        }

        scaled_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrixBg, true);

        imageViewTouch.setImageBitmap(scaled_bitmap);
    }

    /**
     * Returns {top, left}. The translation entries come from a new zero-filled array, so each
     * offset is padding plus margin when includeLayoutParams is true and 0 otherwise; for example,
     * paddingTop 4 and topMargin 10 give [0] = 14. A null Boolean throws when unboxed.
     */
    public static int[] getBitmapOffset(View view, Boolean includeLayoutParams) {
        int[] returnedInts = new int[2];
        int offsetTop;
        int offsetLeft;
        float[] values = new float[9];

        offsetTop = (int) values[Matrix.MTRANS_Y];
        offsetLeft = (int) values[Matrix.MTRANS_X];
        // When dealing with a View we check if it also has Padding and Margins
        // added.
        if (includeLayoutParams) {
            ViewGroup.MarginLayoutParams vlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            int paddingTop = view.getPaddingTop();
            int paddingLeft = view.getPaddingLeft();
            offsetTop += paddingTop + vlp.topMargin;
            offsetLeft += paddingLeft + vlp.leftMargin;
        }
        returnedInts[0] = offsetTop;
        returnedInts[1] = offsetLeft;
        return returnedInts;
    }

    /**
     * Hides the image and resets both flags, returning the cell to its empty state; the scaled
     * bitmap stays referenced.
     */
    public void refreshView() {
        imageViewTouch.setVisibility(GONE);
        isTouch = false;
        ImageAttach = false;
        invalidate();
    }

    /**
     * Keeps the size the superclass measured and records it in firstWidth and firstHeight.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        firstWidth = getMeasuredWidth();
        firstHeight = getMeasuredHeight();
        setMeasuredDimension(firstWidth, firstHeight);
    }
}
