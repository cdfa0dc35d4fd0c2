/*
 * Keeps bitmaps and matrices as parallel lists indexed alike, drawn in list order so later
 * pictures cover earlier ones. A null matrix marks a picture not yet placed; onDraw fills it, and
 * until then touch hit-testing skips it. ACTION_DOWN picks the picture, and later moves change
 * only that picture's matrix.
 */
package com.rallabex.photoframepro.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A layer of pictures (the poster's cut-out, the collage's stickers): one finger moves the picture
 * it touches, two fingers scale it. A picture is centred when first drawn, made smaller where it
 * is larger than the view; position is the selected one.
 */
public class CollageViewMaker extends View {

	/**
	 * -1 means none selected; loadImages selects the newest picture and deleteSelectedImage falls
	 * back to the last one.
	 */
	public int position = -1;
	private final ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private final ArrayList<Matrix> matrices = new ArrayList<Matrix>();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private float lastX, lastY, lastSpacing;

	public CollageViewMaker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadImages(Context context, Bitmap bitmap) {
		bitmaps.add(bitmap);
		// Null until the first draw, when onDraw computes the fit and centring.
		matrices.add(null);
		position = bitmaps.size() - 1;
		invalidate();
	}

	/**
	 * Keeps the old matrix, so a bitmap of a different size is not refitted.
	 */
	public void changeBitmap(Bitmap bitmap, int position) {
		bitmaps.set(position, bitmap);
		invalidate();
	}

	/** Removes the selected picture and returns how many are left. */
	public int deleteSelectedImage() {
		if (position >= 0) {
			bitmaps.remove(position);
			matrices.remove(position);
			position = bitmaps.size() - 1;
			invalidate();
		}
		return bitmaps.size();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < bitmaps.size(); i++) {
			Bitmap bitmap = bitmaps.get(i);
			if (matrices.get(i) == null) {
				// Example: a 2000x1000 picture in a 1000x1000 view gives scale 0.5, translated by
				// (0, 250); a picture smaller than the view keeps scale 1.
				float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(),
						(float) getHeight() / bitmap.getHeight()));
				Matrix matrix = new Matrix();
				matrix.postScale(scale, scale);
				matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
						(getHeight() - bitmap.getHeight() * scale) / 2);
				matrices.set(i, matrix);
			}
			canvas.drawBitmap(bitmap, matrices.get(i), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			position = pictureAt(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastSpacing = spacing(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (position < 0) {
				return false;
			}
			Matrix matrix = matrices.get(position);
			if (event.getPointerCount() > 1) {
				float spacing = spacing(event);
				// Ratio of the new finger spacing to the previous one, so successive moves
				// compound into the whole pinch, scaled about the fingers' midpoint.
				float scale = spacing / lastSpacing;
				matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				lastSpacing = spacing;
			} else {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			}
			invalidate();
			break;
		}
		// Recorded after every event so that a one-finger move translates by the step since the
		// last event.
		lastX = event.getX();
		lastY = event.getY();
		return position >= 0;
	}

	/** The topmost picture under the point, or -1. */
	private int pictureAt(float x, float y) {
		for (int i = bitmaps.size() - 1; i >= 0; i--) {
			Matrix inverse = new Matrix();
			// Maps the touch back into bitmap pixels; pictures not yet placed, or with a matrix
			// that cannot be inverted, cannot be hit.
			if (matrices.get(i) != null && matrices.get(i).invert(inverse)) {
				float[] point = { x, y };
				inverse.mapPoints(point);
				if (point[0] >= 0 && point[1] >= 0 && point[0] < bitmaps.get(i).getWidth()
						&& point[1] < bitmaps.get(i).getHeight()) {
					return i;
				}
			}
		}
		return -1;
	}

	private static float spacing(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
