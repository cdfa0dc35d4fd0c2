/*
 * Drives the magazine and picture-in-picture screens end to end under Robolectric, and also checks
 * one frame view on its own. openFromHome taps a category and starts its screen. pick answers the
 * gallery request with a generated two-colour PNG. save presses save and decodes the file
 * FinalSaveActivity wrote. The tests then probe fractions of the saved picture with assertColor:
 * because the photo's halves differ, each probe tells whether photo or frame shows there and
 * whether the photo is mirrored.
 */
package com.rallabex.photoframepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.rallabex.photoframepro.magzine_module.MagzineActivity;
import com.rallabex.photoframepro.magzine_module.Utils.MultiMaskImageView;
import com.rallabex.photoframepro.pip_module.PIPActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MagzinePipTest {

	/**
	 * Opaque colours for the photo's two halves. Finding LEFT to the right of a cell's middle
	 * reveals a horizontal flip.
	 */
	static final int LEFT = 0xFF00FF00, RIGHT = 0xFFFF00FF;

	/** A photo whose left half is LEFT and right half RIGHT, so a flip shows. */
	static Bitmap photo(int width, int height) {
		Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		photo.eraseColor(RIGHT);
		Canvas canvas = new Canvas(photo);
		// Clipping to the left half makes drawColor paint only columns 0 to width/2 - 1; for width
		// 180 that gives 90 LEFT and 90 RIGHT columns.
		canvas.clipRect(0, 0, width / 2, height);
		canvas.drawColor(LEFT);
		return photo;
	}

	/** Taps the home category and opens the screen it starts, up to its photo pick. */
	static Activity openFromHome(String name, Class<? extends Activity> screen) {
		HoardingFragmentActivity home = SplashToHomeTest.launchToHome();
		GridView grid = (GridView) home.findViewById(R.id.categoryGrid);
		// The grid position is the name's index in SplashToHomeTest.categoryNames, so the name
		// must match a shown category exactly.
		int position = SplashToHomeTest.categoryNames(home).indexOf(name);
		grid.performItemClick(grid.getChildAt(position), position, position);
		// The click must start the given screen; its intent is replayed into a fresh activity run
		// through the full setup lifecycle.
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screen, next).setup().get();
	}

	/** Chooses the gallery in the import dialog and hands back a PNG of photo(width, height). */
	static void pick(Activity screen, int width, int height) throws Exception {
		// A lossless PNG in the cache directory can be pointed at by a file Uri, so probes see the
		// exact LEFT and RIGHT values.
		File photo = new File(screen.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			photo(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// An import dialog must already be showing; its gallery entry must start an
		// ACTION_GET_CONTENT request, which is answered at once with the file Uri.
		ShadowDialog.getLatestDialog().findViewById(R.id.llgalley).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
		shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Idling runs what the screen posted while loading the result, so the picture is in place
		// before the caller probes it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses save and returns the PNG that FinalSaveActivity wrote. */
	static Bitmap save(Activity screen) {
		// getNextStartedActivity removes the intent from the queue, so a second save reads the
		// second one. Only create() runs before fileName is decoded.
		screen.findViewById(R.id.saveButton).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		FinalSaveActivity saved = Robolectric.buildActivity(FinalSaveActivity.class, next).create().get();
		return BitmapFactory.decodeFile(saved.fileName);
	}

	/**
	 * The frame drawable's pixel at (5, 5), near its top-left corner, is taken as its frame
	 * colour.
	 */
	static int frameColor(int frame) {
		return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), frame)
				.getPixel(5, 5);
	}

	/** Checks the colour at a fraction of the area (left, top, width, height) of the picture. */
	static void assertColor(int expected, Bitmap picture, int left, int top, int width, int height, double fx,
			double fy) {
		// The probe point is left + (int)(fx * width); for example, fx 0.3 on width 600 gives x
		// 180. It passes when the summed red, green and blue differences stay under 12 and alpha
		// is 255.
		int actual = picture.getPixel(left + (int) (fx * width), top + (int) (fy * height));
		int distance = Math.abs(Color.red(actual) - Color.red(expected))
				+ Math.abs(Color.green(actual) - Color.green(expected))
				+ Math.abs(Color.blue(actual) - Color.blue(expected));
		assertTrue(Integer.toHexString(actual) + " at " + fx + "," + fy + " should be "
				+ Integer.toHexString(expected), distance < 12 && Color.alpha(actual) == 255);
	}

	@Test
	public void magazineShowsThePhotoInTheChosenFrameAndSavesIt() throws Exception {
		Activity magazine = openFromHome("Magazine", MagzineActivity.class);
		// smaller than the window, which it still covers
		pick(magazine, 180, 140);
		((ViewGroup) magazine.findViewById(R.id.frameStrip)).getChildAt(1).performClick();
		// Child 1 of the frame strip is expected to be the m11 frame.
		Bitmap saved = save(magazine);
		int w = saved.getWidth(), h = saved.getHeight();
		// The saved picture must be 3 by 4 portrait: for 600 by 800, 2400 equals 2400.
		assertEquals(w * 4, h * 3);
		int frame = frameColor(R.drawable.m11);
		assertColor(frame, saved, 0, 0, w, h, 0.02, 0.02);
		// m11's window is an ellipse: its bounding box's corner is frame, its inside the photo.
		assertColor(frame, saved, 0, 0, w, h, 0.17, 0.14);
		// LEFT at 0.3 and RIGHT at 0.7 show the photo unmirrored in the window.
		assertColor(LEFT, saved, 0, 0, w, h, 0.3, 0.5);
		assertColor(RIGHT, saved, 0, 0, w, h, 0.7, 0.5);
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				assertEquals(255, Color.alpha(saved.getPixel(x, y)));
			}
		}
	}

	@Test
	public void pipShowsThePhotoBehindAndMaskedInTheFrameFlipsAndSavesIt() throws Exception {
		Activity pip = openFromHome("PIP", PIPActivity.class);
		pick(pip, 400, 400);
		ViewGroup pipLayout = (ViewGroup) pip.findViewById(R.id.pipLayout);
		View cell = pipLayout.getChildAt(1);
		// These are view pixels, used directly in the saved picture, and the width doubles as the
		// height. So the cell is expected to be square and saved at view scale.
		int size = cell.getWidth(), left = cell.getLeft(), top = cell.getTop();
		Bitmap saved = save(pip);
		int w = saved.getWidth();
		// Near both edges the background shows the whole photo unmirrored.
		assertColor(LEFT, saved, 0, 0, w, w, 0.05, 0.5);
		assertColor(RIGHT, saved, 0, 0, w, w, 0.95, 0.5);
		assertColor(frameColor(R.drawable.pip_2), saved, left, top, size, size, 0.05, 0.5);
		assertColor(LEFT, saved, left, top, size, size, 0.3, 0.5);
		assertColor(RIGHT, saved, left, top, size, size, 0.7, 0.5);

		// A touch at the cell's centre, in its own coordinates, must make the flip button appear.
		cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, size / 2, size / 2, 0));
		View flip = pip.findViewById(R.id.flipButton);
		assertEquals(View.VISIBLE, flip.getVisibility());
		flip.performClick();
		((ViewGroup) pip.findViewById(R.id.frameStrip)).getChildAt(4).performClick();
		// Idling applies strip child 4, pip_15, before saving.
		shadowOf(Looper.getMainLooper()).idle();
		saved = save(pip);
		// The background stays unmirrored; only the cell flips.
		assertColor(LEFT, saved, 0, 0, w, w, 0.05, 0.5);
		// pip_15's window is a diamond: the corner of its box is frame, the inside the flipped photo.
		int frame = frameColor(R.drawable.pip_15);
		assertColor(frame, saved, left, top, size, size, 0.05, 0.5);
		assertColor(frame, saved, left, top, size, size, 0.2, 0.2);
		// RIGHT left of the cell's middle and LEFT right of it show the cell's photo mirrored.
		assertColor(RIGHT, saved, left, top, size, size, 0.3, 0.5);
		assertColor(LEFT, saved, left, top, size, size, 0.7, 0.5);
	}

	@Test
	public void maskKeepsWhatIsBelowInsideTheWindowAndTheBackgroundOutsideUnderTheFrame() {
		// The mask is white on columns 0 to 49, the frame red on rows 0 to 14 (h / 4), and the
		// background blue.
		int w = 100, h = 60;
		Bitmap mask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		canvas.clipRect(0, 0, w / 2, h);
		canvas.drawColor(Color.WHITE);
		Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(frame);
		canvas.clipRect(0, 0, w, h / 4);
		canvas.drawColor(Color.RED);
		Bitmap background = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		background.eraseColor(Color.BLUE);
		MultiMaskImageView view = new MultiMaskImageView(RuntimeEnvironment.getApplication(), mask, frame,
				background);
		// LEFT already fills the target, standing for what lies below the view when it draws.
		Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		picture.eraseColor(LEFT);
		view.layout(0, 0, w, h);
		view.draw(new Canvas(picture));
		// x 25 lies in the mask's white half, so LEFT shows through; x 75 lies outside it, so blue
		// shows.
		assertColor(LEFT, picture, 0, 0, w, h, 0.25, 0.5);
		assertColor(Color.BLUE, picture, 0, 0, w, h, 0.75, 0.5);
		// Row 6 (0.1 of 60) falls in the red band, which covers both halves.
		assertColor(Color.RED, picture, 0, 0, w, h, 0.25, 0.1);
		assertColor(Color.RED, picture, 0, 0, w, h, 0.75, 0.1);
	}
}
