/*
 * Collage cell for the picture-in-picture screen. It inflates its own layout and shows a
 * cover-scaled bitmap in a zoomable ImageViewTouch. The current bitmap is kept in scaled_bitmap
 * rather than a hidden duplicate view. setLayoutPostion must run before the bitmap methods, since
 * the cover scale divides its width and height. flipImage works on scaled_bitmap, so a bitmap must
 * be set first. Touches on the image toggle a flag, which calls the static PIPActivity.showTopBar
 * on every other touch event.
 */
package com.rallabex.photoframepro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.rallabex.photoframepro.pip_module.PIPActivity;
import com.rallabex.photoframepro.util.Util;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class CustomFrameLayoutPIPMAG extends FrameLayout {

    private float pos_x;
    private float pos_y;
    /**
     * Cell size from setLayoutPostion; stays 0 until that call, and the cover scale divides by it.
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
    /**
     * Last bitmap shown; null until a bitmap is set, and flipImage replaces it with its flipped
     * copy, so flips accumulate.
     */
    private Bitmap scaled_bitmap;

   public ImageViewTouch imageViewTouch;
    FrameLayout add_photo_layout;
    /**
     * Toggled by every touch event on the image; only the change from false to true shows the top
     * bar.
     */
    private boolean isTouch=false;
    private int frame_id;

    /**
     * Inflates collage_custom_framelayout and sets no listeners or display type; the two-argument
     * constructor uses the picture-in-picture layout instead.
     */
    public CustomFrameLayoutPIPMAG(Context context) {
        super(context);
        firstWidth = -1;
        firstHeight = -1;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_custom_framelayout, this, true);

        add_photo_layout = (FrameLayout) findViewById(R.id.add_photo_layout);
        imageViewTouch = (ImageViewTouch) findViewById(R.id.image);


    }
    Context context;
    Activity activity;
    private int rotation=0;


    public CustomFrameLayoutPIPMAG(final Context context, final Activity activity) {
        super(context);
        firstWidth = -1;
        firstHeight = -1;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pip_collage_custom_framelayout, this, true);
        this.context=context;
        this.activity=activity;

        add_photo_layout = (FrameLayout) findViewById(R.id.add_photo_layout);
        imageViewTouch = (ImageViewTouch) findViewById(R.id.image);

        // NONE keeps the view from refitting the bitmap, which arrives already scaled to cover the
        // cell.
        imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.NONE);
        CustomFrameLayoutPIPMAG.this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        imageViewTouch.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {


                // Each MotionEvent flips the flag: for a plain tap, the down event shows the bar
                // and sets the flag, and the up event clears it, so the next tap shows the bar
                // again.
                if(!isTouch){
                    PIPActivity.showTopBar(getFrame_id());

                    isTouch=true;
                }else {
                    isTouch=false;
                }
                // Returning false lets ImageViewTouch still handle pan and zoom.
                return false;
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
     * Scales by the larger of width/bitmapWidth and height/bitmapHeight so the bitmap covers the
     * cell: a 200x300 cell and an 800x600 bitmap give 0.25 and 0.5, so it becomes 400x300.
     */
    public void setBitmapInCollageView1(Bitmap bitmap, int bitmap_min_width, int bitmap_min_height) {
        int[] offset = getBitmapOffset(this, true);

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
     * Same steps as setBitmapInCollageView1 here, as this cell has no add-photo image or duplicate
     * to update.
     */
    public void suffle_BitmapInCollageView(Bitmap bitmap, int bitmap_min_width, int bitmap_min_height) {
        int[] offset = getBitmapOffset(this, true);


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
     * Returns {top, left}. The zeroed values array gives 0 for both translation entries, so with
     * includeLayout the result is padding plus margin. Requires MarginLayoutParams on the view.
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
     * Hides the image and clears both flags; scaled_bitmap is kept, so flipImage still has a
     * bitmap to work on.
     */
    public void refreshView() {

        imageViewTouch.setVisibility(View.GONE);
        isTouch=false;
        ImageAttach = false;
        invalidate();

    }

    public void flipImage(){

        // The scale is taken from the stored bitmap before flipping, and the result replaces
        // scaled_bitmap.
        float scaleX = width / scaled_bitmap.getWidth();
        float scaleY = height / scaled_bitmap.getHeight();
        Matrix flip = new Matrix();
        if (scaleX > scaleY) {
            flip.setScale(scaleX, scaleX);
        } else {
            flip.setScale(scaleY, scaleY);
        }
        scaled_bitmap=Util.flip(scaled_bitmap,2);
        scaled_bitmap = Bitmap.createBitmap(scaled_bitmap, 0, 0, scaled_bitmap.getWidth(), scaled_bitmap.getHeight(),
                flip, true);
        imageViewTouch.setImageBitmap(scaled_bitmap);

        imageViewTouch.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        firstWidth = getMeasuredWidth();
        firstHeight = getMeasuredHeight();


        setMeasuredDimension(firstWidth, firstHeight);
    }

}
