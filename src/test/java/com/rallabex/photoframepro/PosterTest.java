/*
 * Runs the poster paths from home. A camera or gallery photo goes through the eraser, whose result
 * is shared in the static BitmapWork.takeBitmap, into the creative or movie poster, and the file
 * FinalSaveActivity writes is probed. next replays each started intent into a set-up activity,
 * stroke drives the eraser in picture coordinates, and at maps a cut-out pixel onto the saved
 * poster. The last test works on the movie screen alone, sampling the centre of the user's picture
 * under filters, adjustments and opacity.
 */
package com.rallabex.photoframepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.rallabex.photoframepro.poster.EraserActivity;
import com.rallabex.photoframepro.poster.PosterActivity;
import com.rallabex.photoframepro.poster.movieposter.BolloywoodActivity;
import com.rallabex.photoframepro.poster.movieposter.SelectPoster;
import com.rallabex.photoframepro.poster.utils.BitmapWork;
import com.rallabex.photoframepro.poster.utils.DrawView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The poster jobs: a photo through the eraser into the creative and the movie poster. */
@RunWith(RobolectricTestRunner.class)
public class PosterTest {

	/**
	 * A flat colour, so every unerased cut-out pixel should read PHOTO. Its red-blue spread is 70
	 * and its channel sum 340.
	 */
	static final int PHOTO = Color.rgb(150, 110, 80);

	static Bitmap photo() {
		Bitmap photo = Bitmap.createBitmap(900, 600, Bitmap.Config.ARGB_8888);
		photo.eraseColor(PHOTO);
		return photo;
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the next started intent off the queue and checks its target before building.
		// Idling lets posted work run.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static Dialog tapCategory(HoardingFragmentActivity home, String name) {
		// Clearing earlier starts leaves only what this tap and its dialog start.
		shadowOf(home).clearNextStartedActivities();
		GridView grid = (GridView) home.findViewById(R.id.categoryGrid);
		grid.performItemClick(null, SplashToHomeTest.categoryNames(home).indexOf(name), 0);
		return ShadowDialog.getLatestDialog();
	}

	/** Touches the eraser along the picture's row y from x0 to x1 (picture pixels), offset above. */
	static void stroke(DrawView view, float x0, float x1, float y, float offset) {
		float[] points = { x0, y, x1, y };
		// The image matrix turns picture pixels into view pixels, so strokes hit the same picture
		// pixels at any view scale.
		view.getImageMatrix().mapPoints(points);
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			// DOWN uses the start point, MOVE and UP the end point; the offset shifts only the
			// view y.
			int p = i == 0 ? 0 : 2;
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], points[p], points[p + 1] + offset, 0));
		}
	}

	static void assertColor(int expected, int actual) {
		// Checks blue, green, red and alpha in turn (shifts 0, 8, 16, 24), each within 3.
		for (int shift = 0; shift < 32; shift += 8) {
			assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF)) <= 3);
		}
	}

	/** The pixel of the saved poster where the cut-out's pixel (x, y) is: it is fitted in the middle. */
	static int at(Bitmap saved, int x, int y) {
		// The 700 by 466 cut-out is scaled to fit and centred. For a 1400 by 1000 poster, scale is
		// min(2, 2.15) = 2 and the margins are 0 and 34, so (400, 233) lands at (800, 500).
		float scale = Math.min(saved.getWidth() / 700f, saved.getHeight() / 466f);
		return saved.getPixel(Math.round((saved.getWidth() - 700 * scale) / 2 + x * scale),
				Math.round((saved.getHeight() - 466 * scale) / 2 + y * scale));
	}

	static Bitmap saved(Activity from) {
		FinalSaveActivity save = next(from, FinalSaveActivity.class);
		return BitmapFactory.decodeFile(save.fileName);
	}

	@Test
	public void creativePosterFromACameraPhoto() throws Exception {
		HoardingFragmentActivity home = SplashToHomeTest.launchToHome();
		tapCategory(home, "Creative Poster").findViewById(R.id.llcamera).performClick();
		Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// Plays the camera by writing the photo as JPEG to the EXTRA_OUTPUT Uri, then returning an
		// empty result.
		OutputStream out = home.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		photo().compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent());

		EraserActivity eraser = next(home, EraserActivity.class);
		// The 900 by 600 photo arrives 700 wide; the 466 used by at is near 600 times 700 / 900.
		assertEquals(700, BitmapWork.takeBitmap.getWidth());
		// Closes the tutorial before touching the picture.
		ShadowDialog.getLatestDialog().findViewById(R.id.main_ralative).performClick();
		stroke((DrawView) eraser.findViewById(R.id.someView), 20, 150, 233, 0);
		eraser.findViewById(R.id.btn_done).performClick();
		// Pixel 80 of row 233 lies inside the erased stroke, pixel 400 well outside it.
		assertEquals(0, Color.alpha(BitmapWork.takeBitmap.getPixel(80, 233)));
		assertColor(PHOTO, BitmapWork.takeBitmap.getPixel(400, 233));

		PosterActivity poster = next(eraser, PosterActivity.class);
		poster.findViewById(R.id.next_ll).performClick();
		Bitmap saved = saved(poster);
		// Where the cut-out was erased, the poster background shows, the same colour as its
		// corner.
		assertColor(PHOTO, at(saved, 400, 233));
		assertColor(0xFF00695C, at(saved, 80, 233));
		assertColor(0xFF00695C, saved.getPixel(5, 5));
	}

	@Test
	public void moviePosterFromAGalleryPhotoWithADownloadedPoster() throws Exception {
		HoardingFragmentActivity home = SplashToHomeTest.launchToHome();
		tapCategory(home, "Movie Poster").findViewById(R.id.llgalley).performClick();
		Intent gallery = shadowOf(home).getNextStartedActivityForResult().intent;
		File file = new File(home.getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(file);
		photo().compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

		EraserActivity eraser = next(home, EraserActivity.class);
		ShadowDialog.getLatestDialog().findViewById(R.id.main_ralative).performClick();
		// With pointer_Option on, the stroke has a 90-pixel view offset yet must still erase
		// picture row 233.
		eraser.findViewById(R.id.pointer_Option).performClick();
		stroke((DrawView) eraser.findViewById(R.id.someView), 20, 150, 233, 90);
		eraser.findViewById(R.id.btn_done).performClick();
		assertEquals(0, Color.alpha(BitmapWork.takeBitmap.getPixel(80, 233)));

		SelectPoster select = next(eraser, SelectPoster.class);
		select.findViewById(R.id.bollywoodPoster).performClick();
		BolloywoodActivity bolly = next(select, BolloywoodActivity.class);
		View posterButton = bolly.findViewById(R.id.poster_ll);
		RecyclerView list = (RecyclerView) bolly.findViewById(R.id.horizontal_recyclerView);
		// Polls up to 100 times at 100 ms. Each pass idles and presses the poster button; if the
		// list still has no adapter, the test backs out before trying again.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			posterButton.performClick();
			if (list.getAdapter() != null) {
				break;
			}
			bolly.onBackPressed();
		}
		// Two posters are expected. The second is chosen, then the backdrop is awaited until its
		// top-left pixel has the expected colour.
		assertEquals(2, list.getAdapter().getItemCount());
		shadowOf(Looper.getMainLooper()).idle();
		list.getChildAt(1).findViewById(R.id.imageView_recycler).performClick();
		ImageView back = (ImageView) bolly.findViewById(R.id.backPosterIV);
		for (int i = 0; i < 100 && ((BitmapDrawable) back.getDrawable()).getBitmap().getPixel(0, 0) != 0xFF1B5E20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		bolly.findViewById(R.id.next_ll).performClick();
		Bitmap saved = saved(bolly);
		assertColor(PHOTO, at(saved, 400, 233));
		assertColor(0xFF1B5E20, at(saved, 80, 233));
		assertColor(0xFF1B5E20, saved.getPixel(5, 5));
		// The bottom-left corner must show a second expected colour of the chosen poster.
		assertColor(0xFFFFEB3B, saved.getPixel(5, saved.getHeight() - 5));
	}

	static int centre(View view) {
		// Renders the view into a bitmap of its own size and reads the middle pixel, so the result
		// is what the view draws.
		Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(picture));
		return picture.getPixel(view.getWidth() / 2, view.getHeight() / 2);
	}

	static int sum(int color) {
		return Color.red(color) + Color.green(color) + Color.blue(color);
	}

	static int spread(int color) {
		// The gap between red and blue, used as a rough measure of colourfulness.
		return Math.max(Color.red(color), Color.blue(color)) - Math.min(Color.red(color), Color.blue(color));
	}

	@Test
	public void movieFilterAdjustmentsAndOpacity() {
		BitmapWork.takeBitmap = photo();
		BolloywoodActivity bolly = Robolectric.buildActivity(BolloywoodActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View user = bolly.findViewById(R.id.front_userIV);
		int original = centre(user);
		assertColor(PHOTO, original);

		bolly.findViewById(R.id.filter_ll).performClick();
		RecyclerView list = (RecyclerView) bolly.findViewById(R.id.horizontal_recyclerView);
		// Scrolling and idling first bind the holder at position 9 before it is looked up.
		list.scrollToPosition(9);
		shadowOf(Looper.getMainLooper()).idle();
		list.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.imageView_recycler).performClick();
		assertTrue(spread(centre(user)) > spread(original) + 20); // colorful
		list.scrollToPosition(0);
		shadowOf(Looper.getMainLooper()).idle();
		list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView_recycler).performClick();
		// Filter 0 must restore the exact original pixel.
		assertEquals(original, centre(user));
		bolly.onBackPressed();

		bolly.findViewById(R.id.adjustment_ll).performClick();
		// button, bar, value, and what it does: 0 brighter, 1 more contrast or colour, 2 warmer
		int[][] adjustments = { { R.id.brightness_ll, R.id.seek_brightness, 300, 0 },
				{ R.id.contrast_ll, R.id.seek_contrast, 180, 1 }, { R.id.highlight_ll, R.id.seek_highlight, 100, 0 },
				{ R.id.ambience_ll, R.id.seek_ambience, 255, 1 }, { R.id.saturation_ll, R.id.seek_saturation, 180, 1 },
				{ R.id.shadow_ll, R.id.seek_shadow, 255, 0 }, { R.id.warmth_ll, R.id.seek_warmth, 250, 2 } };
		// Each adjustment must move the centre pixel by over 20 in its measure, and back must
		// discard it, restoring the exact original.
		for (int[] adjustment : adjustments) {
			bolly.findViewById(adjustment[0]).performClick();
			((SeekBar) bolly.findViewById(adjustment[1])).setProgress(adjustment[2]);
			int changed = centre(user);
			String name = bolly.getResources().getResourceEntryName(adjustment[1]);
			if (adjustment[3] == 0) {
				assertTrue(name, sum(changed) > sum(original) + 20);
			} else if (adjustment[3] == 1) {
				assertTrue(name, spread(changed) > spread(original) + 20);
			} else {
				assertTrue(name, Color.red(changed) > Color.red(original) + 20 && Color.blue(changed) < Color.blue(original) - 20);
			}
			bolly.onBackPressed();
			assertEquals(name, original, centre(user));
		}
		// Done, unlike back, keeps the brightness change.
		bolly.findViewById(R.id.brightness_ll).performClick();
		((SeekBar) bolly.findViewById(R.id.seek_brightness)).setProgress(300);
		bolly.findViewById(R.id.done_ll).performClick();
		assertTrue(sum(centre(user)) > sum(original) + 20);

		((SeekBar) bolly.findViewById(R.id.opacSeekBar)).setProgress(128);
		// With opacity at 128, the whole layout is drawn and the poster's corner sampled.
		View base = bolly.findViewById(R.id.baseLayout);
		Bitmap poster = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
		base.draw(new Canvas(poster));
		assertColor(0xFF8C91BE, poster.getPixel(5, 5)); // the poster's blue, half over white
	}
}
