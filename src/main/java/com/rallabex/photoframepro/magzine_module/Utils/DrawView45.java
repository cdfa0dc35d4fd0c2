/*
 * Shows the shared UserObject foreground bitmap and lets the user pan it with one finger and
 * pinch-zoom it with two by editing the image matrix. The view's own drawable is a blank ARGB_8888
 * bitmap of the same size, and onDraw paints the foreground through the same image matrix, so the
 * two stay aligned. On the first draw the matrix laid out for CENTER_CROP is captured into
 * newMatrix and the scale type switches to MATRIX, so later touch edits persist. The two-argument
 * constructor and setnewBitmap need a non-null foreground bitmap in UserObject.
 */
package com.rallabex.photoframepro.magzine_module.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class DrawView45 extends ImageView implements View.OnTouchListener {

    Context context;
    private static final float TOUCH_TOLERANCE = 4;
    private Bitmap DrawBitmap;
    Bitmap EffectAppliedBmp;
    Bitmap masked;
    private Paint DrawBitmapPaint;
    private Paint mPaint;
    private Paint VisiblePaint;
    private float mX, mY;
    RelativeLayout rl_erase;
    RelativeLayout rl_color;
    RelativeLayout rl_main;
    public static int tutorial_turn;
    SharedPreferences erase, color, stroke;
    Bitmap result;
    /**
     * Recomputed on each draw: the view's corners (0,0) and (width,height) mapped through the
     * image matrix, stored as x0, y0, x1, y1.
     */
    public float[] m_transformedPoints = new float[4];
    /**
     * Shrinking is applied only while the shown x scale is above this value; at or below it, only
     * zooming in is allowed.
     */
    private float minZOOM = 1.02f;
    float touchStartX, touchStartY;

    /**
     * Finger spacing when the second finger touched; the current spacing divided by this value is
     * the zoom factor.
     */
    float oldDistSpac = 1f;
    PointF oldMid = new PointF();
    Matrix matrixZoom = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF mid = new PointF();
    PointF panStart = new PointF();
    /**
     * turn is true while a finger is down; finish is true from the second finger down until a
     * finger lifts, and it selects pinch over pan.
     */
    boolean turn = false;
    boolean finish = false;

    public DrawView45(Context context, AttributeSet attrs) {
        super(context, attrs);
        //  Initailize the OnTouch Listener 
        setOnTouchListener(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.context = context;
        result = UserObject.getForgroundBitmap();
        // The blank bitmap gives ImageView the right drawable size for its scale-type matrix,
        // while the pixels actually seen come from result in onDraw.
        setImageBitmap(Bitmap.createBitmap(result.getWidth(), result.getHeight(), Bitmap.Config.ARGB_8888));
        DrawBitmapPaint = new Paint(Paint.DITHER_FLAG);
        //  Set the Brush with the Particular Paint Thickness along with anti-aliasing 
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(getResources().getColor(android.R.color.black));

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3);
        // Visible paint 
        VisiblePaint = new Paint();
        VisiblePaint.setAntiAlias(true);
        VisiblePaint.setDither(true);
        VisiblePaint.setColor(getResources().getColor(android.R.color.white));
        // 85 of 255 alpha makes this stroke about one third opaque.
        VisiblePaint.setAlpha(85);
        VisiblePaint.setStyle(Paint.Style.STROKE);
        VisiblePaint.setStrokeJoin(Paint.Join.ROUND);
        VisiblePaint.setStrokeCap(Paint.Cap.ROUND);
        VisiblePaint.setStrokeWidth(3);

    }

    // Set the Default Scale Type for the Load image
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (newMatrix == null) {
            super.setScaleType(ScaleType.CENTER_CROP);
        } else {
            super.setScaleType(scaleType);
        }
    }

    // Calculate the current Scale Status
    public void setScale() {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        float globalX = values[Matrix.MSCALE_X];
        float globalY = values[Matrix.MSCALE_Y];

    }

    // Draw the foreground bitmap with the current image matrix
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Runs only on the first draw: it freezes the CENTER_CROP layout as the starting matrix
        // for touch edits.
        if (newMatrix == null) {
            newMatrix = new Matrix();
            newMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(newMatrix);
        }

        m_transformedPoints[0] = 0;
        m_transformedPoints[1] = 0;
        m_transformedPoints[2] = getWidth();
        m_transformedPoints[3] = getHeight();
        getImageMatrix().mapPoints(m_transformedPoints);

        if (result != null) {
            // Drawing with the image matrix moves result exactly as the blank drawable moves, so
            // zoom and pan apply to it.
            canvas.drawBitmap(result, getImageMatrix(), null);
            canvas.drawRect(mY, 0, mY, 0, DrawBitmapPaint);
        }
    }

    // Keep the view square
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();

        setMeasuredDimension(width, width);
    }

    // Matrix taken from the image on the first draw
    Matrix newMatrix;

    // Handle Image Zooming and Panning
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Before the first draw the override turns this into CENTER_CROP; after it, MATRIX keeps
        // the touch-edited matrix in effect.
        setScaleType(ScaleType.MATRIX);
        // Each event starts from the matrix on screen.
        matrixZoom.set(getImageMatrix());

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        // Saves the matrix and finger position as the base for a pan.
        case MotionEvent.ACTION_DOWN:
            touchStartX = event.getX();
            touchStartY = event.getY();
            savedMatrix.set(matrixZoom);
            panStart.x = event.getX();
            panStart.y = event.getY();
            turn = true;
            invalidate();
            break;
        // Records the starting spacing and the midpoint that serves as the zoom pivot, and saves
        // the matrix as the zoom base.
        case MotionEvent.ACTION_POINTER_DOWN:
            finish = true;
            turn = true;
            oldDistSpac = spacing(event);
            midPoint(oldMid, event);
            midPoint(mid, event);
            savedMatrix.set(matrixZoom);
            break;
        case MotionEvent.ACTION_MOVE:
            if (turn && finish) {
                // Scaling the saved matrix rather than the current one keeps the zoom relative to
                // the gesture start. Example: start spacing 100 px, now 150 px gives one 1.5x
                // scale of the saved matrix, not 1.5x compounded on every move.
                matrixZoom.set(savedMatrix);
                float newDist = spacing(event);
                // Spacings of 5 px or less change nothing, so the shown matrix stays as it was.
                if (newDist > 5f) {
                    float scale = newDist / oldDistSpac;
                    float[] values = new float[9];
                    // Example: shown x scale 1.0 is not above 1.02, so a pinch-in with scale 0.8
                    // is ignored while a spread with scale 1.2 is applied.
                    getImageMatrix().getValues(values);
                    float globalX = values[Matrix.MSCALE_X];
                    float globalY = values[Matrix.MSCALE_Y];
                    if (globalX > minZOOM) {
                        matrixZoom.postScale(scale, scale, mid.x, mid.y);
                        setImageMatrix(matrixZoom);
                        invalidate();
                    } else if (scale > 1) {
                        matrixZoom.postScale(scale, scale, mid.x, mid.y);
                        setImageMatrix(matrixZoom);
                        invalidate();
                    }
                }
            } else if (turn) {
                // Pans by the total finger movement since panStart, applied to the saved matrix,
                // so moves do not accumulate error.
                matrixZoom.set(savedMatrix);
                matrixZoom.postTranslate(event.getX() - panStart.x, event.getY() - panStart.y);
                setImageMatrix(matrixZoom);
                invalidate();
            }
            if (!turn) {
                invalidate();
            }
            break;
        case MotionEvent.ACTION_UP:
            // Ends the gesture; finish was already cleared when the earlier finger lifted.
            turn = false;
            invalidate();
            break;
        // Saves the zoomed matrix as the new base and moves panStart to the finger that stays down
        // (index 1 if index 0 lifted), so a following one-finger pan starts without a jump.
        case MotionEvent.ACTION_POINTER_UP:
            finish = false;
            savedMatrix.set(matrixZoom);
            if (event.getActionIndex() == 0) {
                panStart.x = event.getX(1);
                panStart.y = event.getY(1);
            } else {
                panStart.x = event.getX(0);
                panStart.y = event.getY(0);
            }

            break;
        }

        // Consumes every event so the whole gesture stream reaches this listener.
        return true;
    }

    /**
     * Average of the first two pointers' coordinates.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Euclidean distance between the first two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Registers no touch listener and leaves result null, so onDraw skips the foreground drawing.
     */
    public DrawView45(Context context) {
        super(context);

    }

    /**
     * Reloads the foreground and a matching blank drawable; newMatrix is not reset, so the
     * captured matrix and any current zoom and pan stay in place.
     */
    public void setnewBitmap() {
        result = UserObject.getForgroundBitmap();
        setImageBitmap(Bitmap.createBitmap(result.getWidth(), result.getHeight(), Bitmap.Config.ARGB_8888));

        invalidate();
    }

}
