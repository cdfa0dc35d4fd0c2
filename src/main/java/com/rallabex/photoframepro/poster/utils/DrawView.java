package com.rallabex.photoframepro.poster.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.rallabex.photoframepro.R;

import java.util.ArrayList;

/**
 * The eraser's canvas: shows the picture and clears it where it is touched (touch tool) or under a
 * pointer held offset pixels above the finger (pointer tool), in strokes as wide as the size of
 * the tool's bar. Undo takes the last stroke back. result is the erased picture.
 */
public class DrawView extends ImageView implements SeekBar.OnSeekBarChangeListener {

	public static Bitmap result;
	private Bitmap original;
	private Canvas canvas;
	private final ArrayList<Path> paths = new ArrayList<Path>();
	private final ArrayList<Paint> paints = new ArrayList<Paint>();
	private int touchSize, pointerSize, offset;
	private boolean pointerMode, touching;
	private float pointerX, pointerY;
	private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pointerPaint.setStyle(Paint.Style.STROKE);
		pointerPaint.setStrokeWidth(3);
		pointerPaint.setColor(Color.RED);
	}

	/** The picture to erase (a camera photo too); it is changed in place and becomes result. */
	@Override
	public void setImageBitmap(Bitmap bm) {
		bm.setHasAlpha(true);
		super.setImageBitmap(bm);
		result = bm;
		original = bm.copy(Bitmap.Config.ARGB_8888, false);
		canvas = new Canvas(bm);
		paths.clear();
		paints.clear();
	}

	public void setSize(int size) {
		touchSize = size;
		pointerSize = size;
	}

	public void callTouchOption() {
		pointerMode = false;
	}

	public void callPointerOption(int offset) {
		pointerMode = true;
		this.offset = offset;
	}

	/** Redraws the picture with all strokes but the last. */
	public void Undo() {
		if (paths.isEmpty()) {
			return;
		}
		paths.remove(paths.size() - 1);
		paints.remove(paints.size() - 1);
		result.eraseColor(Color.TRANSPARENT);
		canvas.drawBitmap(original, 0, 0, null);
		for (int i = 0; i < paths.size(); i++) {
			canvas.drawPath(paths.get(i), paints.get(i));
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		pointerX = event.getX();
		pointerY = pointerMode ? event.getY() - offset : event.getY();
		// From the view to the picture's pixels.
		Matrix toBitmap = new Matrix();
		getImageMatrix().invert(toBitmap);
		toBitmap.postScale(result.getWidth() / (float) getDrawable().getIntrinsicWidth(),
				result.getHeight() / (float) getDrawable().getIntrinsicHeight());
		float[] point = { pointerX, pointerY };
		toBitmap.mapPoints(point);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeWidth(toBitmap.mapRadius(pointerMode ? pointerSize : touchSize));
			Path path = new Path();
			path.moveTo(point[0], point[1]);
			paths.add(path);
			paints.add(paint);
			touching = true;
			// the first point erases too
		case MotionEvent.ACTION_MOVE:
			paths.get(paths.size() - 1).lineTo(point[0], point[1]);
			canvas.drawPath(paths.get(paths.size() - 1), paints.get(paints.size() - 1));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pointerMode && touching) {
			canvas.drawCircle(pointerX, pointerY, pointerSize / 2f, pointerPaint);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.seekBar_touchEraserSize:
			touchSize = progress;
			break;
		case R.id.seekBar_pointerEraserSize:
			pointerSize = progress;
			break;
		case R.id.seekBar_pointerOffset:
			offset = progress;
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
