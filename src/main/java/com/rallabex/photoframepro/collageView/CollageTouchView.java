/*
 * ImageView for one collage cell that clips its picture to a rounded rectangle and lets the user
 * move and pinch-zoom it through its image matrix. Each touch switches to matrix scaling and
 * builds on savedMatrix. One finger drags from start, and two fingers scale about their first
 * midpoint. Holding for 1000 ms fires a long click, and two lifts within 350 ms return the picture
 * to CENTER_CROP. touchMode decides whether gestures are taken at all, and the static turn and
 * finish flags mark a pinch as under way for every instance at once.
 */
package com.rallabex.photoframepro.collageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CollageTouchView extends ImageView
{
	/**
	 * Corner radius in pixels used by onDraw; 0 gives square corners.
	 */
	public int progress;
	private long lastTapTime;
	/**
	 * The view corners (0,0) and (width,height), mapped through the image matrix as x0, y0, x1, y1
	 * and refreshed on each draw while touchMode is on.
	 */
	public float[] m_transformedPoints = new float[4];
	
	Context context;
	public CollageTouchView(Context context)
	{
		super(context);
		//
		// Set focus so that we can respond to hardware events
		//
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.context = context;
		setScaleType(ScaleType.CENTER_CROP);
	}

	public CollageTouchView(Context context,
			AttributeSet attrs,
			int defaultStyle)
	{
		super(context,
				attrs,
				defaultStyle);
		//
		// Set focus so that we can respond to hardware events
		//
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.context = context;
		setScaleType(ScaleType.CENTER_CROP);
	}

	public CollageTouchView(Context context, 
			AttributeSet attrs)
	{
		super(context, 
				attrs);
		//
		// Set focus so that we can respond to hardware events
		//
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.context = context;
		setScaleType(ScaleType.CENTER_CROP);
	}  

	float oldDistSpac = 1f;
	PointF oldMid = new PointF();
	Matrix matrixZoom = new Matrix();
	Matrix savedMatrix = new Matrix();
	public static boolean finish;




	@Override
	protected void onDraw(Canvas canvas) {
		Path path = new Path();
		    // The clip rect is inset by half the radius on every side; with progress 20 on a
		    // 200x200 view it runs from 10 to 190 with 20px corners.
		    float cornerRadius = progress;
		    RectF rect = new RectF(cornerRadius / 2,
		                           cornerRadius / 2,
		                           getWidth() - cornerRadius / 2,
		                           getHeight() - cornerRadius / 2);
		    path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
		    canvas.clipPath(path);
		    super.onDraw(canvas);

		if(touchMode){
			m_transformedPoints[0]=0;
			m_transformedPoints[1]=0;
			m_transformedPoints[2]=getWidth()  ; 
			m_transformedPoints[3]=getHeight();

			getImageMatrix().mapPoints(m_transformedPoints); 
		}
	} 
	public static boolean turn;
	Handler handler = new Handler(); 
	Runnable runnable;
	boolean fingerChange=false;
	PointF mid = new PointF();
	PointF start = new PointF();
	@Override public boolean onTouchEvent(MotionEvent event){
		setScaleType(ScaleType.MATRIX);
		matrixZoom.set(getImageMatrix());

		switch(event.getAction() & MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
			// fingerChange allows a one-finger drag only after a fresh ACTION_DOWN; a second
			// finger or a pointer lift clears it, so a pinch does not turn into a drag.
			fingerChange=true;
			runnable = new Runnable() {

				@Override
				public void run() {
					performLongClick();
				}
			};
			// The long press fires after 1000 ms unless a second finger, a lift, a cancel or a move
			// of 4px or more cancels it. A declined gesture (touchMode false) gets no long press.
			if(touchMode)
				handler.postDelayed(runnable, 1000);
			start.set(event.getX(), event.getY());
			savedMatrix.set(matrixZoom);
			Log.i("Touch", "ACTION_DOWN");
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			fingerChange=false;
			handler.removeCallbacks(runnable);
			finish=true;
			turn=true;
			// The spacing and midpoint at pinch start are the base for ACTION_MOVE: scale is the
			// new spacing divided by this one, and the shift is how far the midpoint has moved.
			oldDistSpac = spacing(event);
			midPoint(oldMid, event);
			midPoint(mid, event);
			savedMatrix.set(matrixZoom);
			Log.i("Touch", "ACTION_POINTER_DOWN");
			break;
		case MotionEvent.ACTION_UP:
			Log.i("Touch", "ACTION_UP");
			handler.removeCallbacks(runnable);
			turn=false;
			invalidate();
			// Two lifts less than 350 ms apart count as a double tap and put the picture back to
			// CENTER_CROP, dropping any pan or zoom.
			if( (System.currentTimeMillis() - lastTapTime) < 350 ){
				setScaleType(ScaleType.CENTER_CROP);
				lastTapTime = 0;
				invalidate();
			}
			lastTapTime = System.currentTimeMillis(); 
			break;
		case MotionEvent.ACTION_POINTER_UP:
			Log.i("Touch", "ACTION_POINTER_UP");
			// start is reset to the first pointer's position and fingerChange is cleared, so no
			// drag runs until a new ACTION_DOWN.
			start.set(event.getX(), event.getY());
			fingerChange=false;
			finish=false;
			invalidate();

			break;

		case MotionEvent.ACTION_MOVE:
			Log.i("Touch", "ACTION_MOVE");
			// A move of 4px or more in any direction cancels the long press.
			if(Math.abs(event.getX()-start.x)>=4f || Math.abs(event.getY()-start.y)>=4f)
				handler.removeCallbacks(runnable);
			
			if(turn && finish){
				matrixZoom.set(savedMatrix); 
				PointF midAgain = new PointF();
				midPoint(midAgain, event); 
				matrixZoom.postTranslate(midAgain.x - oldMid.x, midAgain.y - oldMid.y);
				float newDist1 = spacing(event);
				// When the fingers are 5px apart or closer, nothing is applied. For example,
				// fingers first 100px apart and now 150px apart give scale 1.5 about the first
				// midpoint, applied after the picture moves by the midpoint's shift.
				if(newDist1>5f){
					float scale = newDist1/oldDistSpac;
					matrixZoom.postScale(scale, scale,  mid.x,mid.y);
					setImageMatrix(matrixZoom); 
					invalidate();
				}   
			}else{
				if(fingerChange){
					matrixZoom.set(savedMatrix);
					matrixZoom.postTranslate(event.getX()-start.x,event.getY()-start.y);

					setImageMatrix(matrixZoom);
					invalidate();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A parent took the gesture: no long press, and the pinch ends here.
			handler.removeCallbacks(runnable);
			finish=false;
			turn=false;
			break;
		}
		// When touchMode is off, returning false from ACTION_DOWN means the view gets no further
		// events of that gesture.
		return touchMode;
	}
	/**
	 * Average of pointers 0 and 1, so two pointers must be down.
	 */
	private void midPoint(PointF point, MotionEvent event) {
		point.set(event.getX(0) + event.getX(1), event.getY(0) + event.getY(1));
		point.set(point.x/2, point.y/2);
	}
	public boolean touchMode = true;
	/**
	 * Straight-line distance between pointers 0 and 1; for example, (0,0) and (30,40) give 50.
	 */
	private float spacing(MotionEvent event) { 
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);
	}
	Matrix matrix=new Matrix();
	public int frame_id; 
	public void setFrameId(int frame_id) {
		this.frame_id = frame_id;
	}
}
