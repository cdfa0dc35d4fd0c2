package com.rallabex.photoframepro.magzine_module.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

/**
 * Composites a mask, a background and a foreground at screen size. maskFlag chooses the drawing
 * path and is false unless changed.
 */
public class MultiMaskImageView extends View {
    private Bitmap mIcon, bitmap_mask;
    Bitmap front_Image_png, bm;
    Bitmap bgImages;

    private Bitmap mIconMask;
    private Bitmap mIconGlossy;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
    public DisplayMetrics display = getResources().getDisplayMetrics();
    int animal_index = 0;
    boolean maskFlag = false;
    int WIDTH, HEIGHT = 0;

    // ===========================================================
    // Constructors
    // ===========================================================

    public MultiMaskImageView(final Context context, Bitmap mask, Bitmap front, Bitmap bg) {
        super(context);
        bitmap_mask = mask;
        front_Image_png = front;
        bm = bg;
        init();
    }

    private void init() {
        // DST_IN keeps already-drawn pixels only where the mask is opaque. DST_ATOP then shows the
        // new bitmap where the canvas is still transparent, keeping earlier pixels only where it
        // is opaque.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mPaint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        // Every input is stretched to the full display size without keeping the aspect ratio; e.g.
        // a 500x500 mask on a 1080x1920 screen becomes 1080x1920.
        mIconMask = scaleBitmap(bitmap_mask, display.widthPixels, display.heightPixels);
        mIconGlossy = scaleBitmap(bm, display.widthPixels, display.heightPixels);
        front_Image_png = scaleBitmap(front_Image_png, display.widthPixels, display.heightPixels);
        bgImages = Bitmap.createScaledBitmap(mIconMask, display.widthPixels, display.heightPixels, false);
        Log.d("Width", "" + display.widthPixels);
        Log.d("Height", "" + display.heightPixels);
    }

    @ Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The canvas size is captured on the first draw only, with 0 meaning unset. Later size
        // changes keep the first values.
        if (WIDTH == 0) {
            WIDTH = canvas.getWidth();
            HEIGHT = canvas.getHeight();
        }

        if (maskFlag) {
            drawMask1(canvas);
        } else {
            drawMask2(canvas);
        }
    }

    private void drawMask1(final Canvas canvas) {
        canvas.save();

        canvas.translate((getWidth() - mIcon.getWidth()) >> 1, (getHeight() - mIcon.getHeight()) >> 1);
        // "Button"
        canvas.drawBitmap(mIcon, 0, 0, null);

        // Masking the canvas with the Mask Image
        canvas.drawBitmap(mIconMask, 0, 0, mPaint);

        // Adding a Glossy Overlay Screen
        canvas.drawBitmap(mIconGlossy, 0, 0, mPaint1);

        canvas.restore();
    }

    /**
     * Order matters, because each xfermode acts on what was drawn before it: mask, then
     * background, then the foreground on top with normal blending. All three are stretched to
     * WIDTH x HEIGHT.
     */
    private void drawMask2(final Canvas canvas) {

        Log.i("gggkk", getHeight() + "," + display.widthPixels);

        // For Mask
        canvas.drawBitmap(mIconMask, null, new RectF(0, 0, WIDTH, HEIGHT), mPaint);

        // for Glossy
        canvas.drawBitmap(mIconGlossy, null, new RectF(0, 0, WIDTH, HEIGHT), mPaint1);

        // For Foreground Animal Image
        canvas.drawBitmap(front_Image_png, null, new RectF(0, 0, WIDTH, HEIGHT), null);

    }

    // ===========================================================
    // Methods
    // ===========================================================

    public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        Bitmap out = Bitmap.createScaledBitmap(bitmap, wantedWidth, wantedHeight, true);
        Log.e("BitmapWidth", "" + out.getWidth());
        Log.e("BitmapHeight", "" + out.getHeight());
        return out;

    }

    /**
     * Takes height before width. Scales by the larger factor and centres the result, so the source
     * covers the target and the overflow is cropped evenly; e.g. 400x200 into 100x100 gives scale
     * 0.5, a 200x100 image and left -50.
     */
    public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width,
        // respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Let's find out the upper left coordinates if the scaled bitmap
        // should be centered in the new size give by the parameters
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;

        // The target rectangle for the new, scaled version of the source
        // bitmap
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our
        // new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }

    /**
     * Takes height before width. Uses the same cover scale as scaleCenterCrop and keeps the aspect
     * ratio, but aligns to the bottom right, so all cropping falls on the top and left edges.
     */
    public Bitmap scaleFitXY(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width,
        // respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Upper left coordinates that align the scaled bitmap with the
        // bottom right of the new size
        float left = newWidth - scaledWidth;
        float top = newHeight - scaledHeight;

        // The target rectangle for the new, scaled version of the source
        // bitmap
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our
        // new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }

    public void changeBgImage(Bitmap bm) {
        // Passes widthPixels for both sides, so the new background is a square of the screen
        // width, unlike the full-screen stretch in init.
        mIconGlossy = scaleCenterCrop(bm, display.widthPixels, display.widthPixels);
        invalidate();

    }


}
