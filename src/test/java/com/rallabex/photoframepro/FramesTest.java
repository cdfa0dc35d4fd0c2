/*
 * Tests the frames part of the app against a local HTTP server that also logs each request it
 * gets, read back through received. Tapping a category on home fills a photo grid page by page.
 * Tapping a frame starts PhotoFrameActivity with the frame's picture link and cell coordinates.
 * The editor's cells take photos from camera or gallery results before save and share. waitFor is
 * the polling helper that the other test classes also call; favourites are checked both through
 * the UI and directly on FavDatabaseHelper.
 */
package com.rallabex.photoframepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.rallabex.photoframepro.database.FavDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Frames of a category, the frame editor with save and share, favourites. */
@RunWith(RobolectricTestRunner.class)
public class FramesTest {

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 300 rounds, each advancing the main looper by 50 ms and sleeping 20 ms of real
		// time so network threads progress, about 6 s of wall time in all. A condition already
		// true costs no wait, and the final assertTrue fails the test if it never held.
		for (int i = 0; i < 300 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertTrue(condition.call());
	}

	static String received() throws Exception {
		// The \A delimiter matches only at the start of input, so next returns the whole logged
		// body in one token.
		return new Scanner(new URL("http://localhost/__received").openStream()).useDelimiter("\\A").next();
	}

	/** Taps a frames category on home and waits until its grid holds count frames. */
	static GridView openCategory(HoardingFragmentActivity home, int position, final int count) throws Exception {
		GridView categories = (GridView) home.findViewById(R.id.categoryGrid);
		// The category click replaces the home fragment; idle runs that transaction so photoGrid
		// exists before it is looked up.
		categories.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		final GridView frames = (GridView) home.findViewById(R.id.photoGrid);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The count is compared exactly, so the wait ends once the grid lists that many
				// frames.
				return frames.getAdapter().getCount() == count;
			}
		});
		return frames;
	}

	/** Home, the Nature frames, the first frame opened in the editor with its cells laid out. */
	static PhotoFrameActivity openEditor(HoardingFragmentActivity home) throws Exception {
		// Category 0 is expected to list 5 frames, and the first of them is opened.
		openCategory(home, 0, 5).performItemClick(null, 0, 0);
		return startEditor(shadowOf(home).getNextStartedActivity());
	}

	static PhotoFrameActivity startEditor(Intent intent) throws Exception {
		assertEquals(PhotoFrameActivity.class.getName(), intent.getComponent().getClassName());
		final PhotoFrameActivity editor = Robolectric.buildActivity(PhotoFrameActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The editor is ready once all three cells exist and the last one has a width from
				// layout; pickFor and select act on laid-out cells.
				return editor.customFrameLayouts.size() == 3 && editor.customFrameLayouts.get(2).getWidth() > 0;
			}
		});
		return editor;
	}

	/** A square photo, left half one colour, right half another. */
	static void writePhoto(OutputStream out, int left, int right) throws Exception {
		// A 100x100 bitmap set to right, then a 50x100 left-colour bitmap drawn at the origin, so
		// columns 0 to 49 are left and 50 to 99 right. out is closed here, so each call needs a
		// fresh stream.
		Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(right);
		Bitmap half = Bitmap.createBitmap(50, 100, Bitmap.Config.ARGB_8888);
		half.eraseColor(left);
		new Canvas(photo).drawBitmap(half, 0, 0, null);
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	static Intent pickFor(PhotoFrameActivity editor, int cell, int source) {
		// Clicks the cell's add-photo view, then the given source row of the dialog, and returns
		// the intent started for result so the caller can answer it.
		editor.customFrameLayouts.get(cell).add_photo_layout.performClick();
		ShadowDialog.getLatestDialog().findViewById(source).performClick();
		return shadowOf(editor).getNextStartedActivityForResult().intent;
	}

	static void select(PhotoFrameActivity editor, int cell) {
		long now = SystemClock.uptimeMillis();
		// A down on the cell's image selects it; the top bar turning visible confirms the
		// selection before a flip or rotate.
		editor.customFrameLayouts.get(cell).imageViewTouch.dispatchTouchEvent(
				MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.VISIBLE, editor.findViewById(R.id.top_layout_bar).getVisibility());
	}

	@Test
	public void categoryFromHomeShowsBothPagesAndOpensTheTappedFrame() throws Exception {
		HoardingFragmentActivity home = SplashToHomeTest.launchToHome();
		openCategory(home, 0, 5).performItemClick(null, 4, 4);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(PhotoFrameActivity.class.getName(), intent.getComponent().getClassName());
		// The tapped frame passes its picture link, a coordinates string with one colon-separated
		// group per cell and groups split by commas, and picavailable.
		assertEquals("http://photo-service.example/FramesNew/Frames/frame_1_4.png", intent.getStringExtra("bitmap_link"));
		assertEquals("20:20:140:280,160:20:280:280", intent.getStringExtra("coordinates"));
		assertEquals("true", intent.getStringExtra("picavailable"));
	}

	@Test
	public void editorFillsTheCellsAndSavesThePhotosInsideTheFrame() throws Exception {
		PhotoFrameActivity editor = openEditor(SplashToHomeTest.launchToHome());
		// the camera writes where it is told, the gallery hands back a file
		Intent camera = pickFor(editor, 0, R.id.llcamera);
		// The camera intent names its output Uri in EXTRA_OUTPUT. The photo is written there and
		// the result comes back with no data, as a camera returns it.
		writePhoto(editor.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), Color.RED, Color.BLUE);
		shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
		int[][] colours = { { Color.GREEN, Color.YELLOW }, { Color.CYAN, Color.MAGENTA } };
		for (int cell = 1; cell < 3; cell++) {
			File photo = new File(Environment.getExternalStorageDirectory(), "photo" + cell + ".png");
			writePhoto(new FileOutputStream(photo), colours[cell - 1][0], colours[cell - 1][1]);
			shadowOf(editor).receiveResult(pickFor(editor, cell, R.id.llgalley), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		}
		select(editor, 0);
		editor.findViewById(R.id.imgbtn_flip).performClick();
		select(editor, 1);
		editor.findViewById(R.id.imgbtn_rotate).performClick();
		// Lets the flip and rotate handlers finish before saving.
		shadowOf(Looper.getMainLooper()).idle();

		editor.findViewById(R.id.btn_save).performClick();
		Intent saved = shadowOf(editor).getNextStartedActivity();
		// Saving writes into the Temp folder under external storage and starts FinalSaveActivity
		// with that path.
		assertTrue(saved.getStringExtra("FILE_NAME").startsWith(Environment.getExternalStorageDirectory() + "/Photo Frame Pro/Temp/"));
		FinalSaveActivity finalSave = Robolectric.buildActivity(FinalSaveActivity.class, saved).setup().get();
		Bitmap png = ((BitmapDrawable) ((ImageView) finalSave.findViewById(R.id.savedImage)).getDrawable()).getBitmap();
		// Expected points are given on a 300x400 layout and scaled to the PNG's size; a 600x800
		// PNG, for example, maps (85, 105) to (170, 210).
		float sx = png.getWidth() / 300f, sy = png.getHeight() / 400f;
		// Each row is x, y and a colour. The first row is the frame itself. Then blue lies left of
		// red in the flipped first cell, green above yellow in the quarter-turned second, and cyan
		// left of magenta in the untouched third.
		int[][] expected = { { 10, 10, 0xFFE65100 }, // the frame
				{ 85, 105, Color.BLUE }, { 215, 105, Color.RED }, // flipped
				{ 80, 252, Color.GREEN }, { 80, 337, Color.YELLOW }, // turned a quarter
				{ 190, 295, Color.CYAN }, { 250, 295, Color.MAGENTA } };
		// the top window's last row and column are covered by its cell too
		assertEquals(255, Color.alpha(png.getPixel((int) Math.ceil(280 * sx) - 1, (int) Math.ceil(190 * sy) - 1)));
		for (int[] point : expected) {
			int pixel = png.getPixel((int) (point[0] * sx), (int) (point[1] * sy));
			for (int shift = 0; shift < 32; shift += 8) {
				// Each of the four 8-bit channels, alpha included, must be within 2 of the
				// expected value; the message shows the pixel in hex.
				assertEquals(Integer.toHexString(pixel), point[2] >>> shift & 255, pixel >>> shift & 255, 2);
			}
		}

		finalSave.findViewById(R.id.shareButton).performClick();
		// Share wraps ACTION_SEND in a chooser; the stream it names must decode to an image as
		// wide as the saved one.
		Intent share = shadowOf(finalSave).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		InputStream shared = finalSave.getContentResolver().openInputStream((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(png.getWidth(), BitmapFactory.decodeStream(shared).getWidth());
		shared.close();
	}

	@Test
	public void favouriteFrameIsListedAndReopensWithItsCells() throws Exception {
		HoardingFragmentActivity home = SplashToHomeTest.launchToHome();
		home.findViewById(R.id.favouritesButton).performClick();
		FavouriteActivity none = Robolectric.buildActivity(FavouriteActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// With no favourites, the empty-state image is shown.
		assertEquals(View.VISIBLE, none.findViewById(R.id.image_nosaved).getVisibility());

		// The editor's favourite button adds the opened frame. After back, the list reopened from
		// home must hold one item, and that item reopens the editor from the copy kept under
		// Favourite.
		openEditor(home).findViewById(R.id.btn_favourite).performClick();
		assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());
		home.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.favouritesButton).performClick();
		FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) favourites.findViewById(R.id.favGrid);
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals(View.INVISIBLE, favourites.findViewById(R.id.image_nosaved).getVisibility());
		grid.performItemClick(null, 0, 0);
		Intent reopen = shadowOf(favourites).getNextStartedActivity();
		assertTrue(reopen.getStringExtra("favimagepath").endsWith("/Photo Frame Pro/Favourite/frame_1_0.png"));
		startEditor(reopen);
	}

	@Test
	public void pagesEndAtTheFirstEmptyPage() throws Exception {
		HoardingFragmentActivity home = SplashToHomeTest.launchToHome();
		openCategory(home, 0, 5);
		// The log must show page 2 of category 1 was asked for once page 1 had filled the grid.
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return received().contains("cid=1&page=2");
			}
		});
		// an empty first page is followed by one more try, then "no frames"
		home.toggle_ImageBySubcat("9", "Empty");
		shadowOf(Looper.getMainLooper()).idle();
		final View none = home.findViewById(R.id.tvNoAlbums);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return none.getVisibility() == View.VISIBLE;
			}
		});
		// Category 9 was asked for its first page only, and category 1 never for page 3.
		String asked = received();
		assertTrue(asked.contains("cid=9&page=1"));
		assertFalse(asked.contains("cid=1&page=3"));
		assertFalse(asked.contains("cid=9&page=2"));
	}

	@Test
	public void frameWithShortCoordinatesOrNoPictureShowsAnErrorInsteadOfTheEditor() throws Exception {
		HoardingFragmentActivity home = SplashToHomeTest.launchToHome();
		GridView frames = openCategory(home, 1, 3);
		// Item 1 of category 1 is expected to fail its checks, so the tap shows a toast and starts
		// nothing.
		frames.performItemClick(null, 1, 1);
		assertEquals("Error In Image", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
		// the picture of the third frame answers 404: the editor shows the error and closes
		ShadowToast.reset();
		frames.performItemClick(null, 2, 2);
		final PhotoFrameActivity editor = Robolectric.buildActivity(PhotoFrameActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return editor.isFinishing();
			}
		});
		assertEquals("Error In Image", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPageJoinsTheGridTogetherWithItsNotice() throws Exception {
		HoardingFragmentActivity home = SplashToHomeTest.launchToHome();
		((GridView) home.findViewById(R.id.categoryGrid)).performItemClick(null, 0, 0);
		// Runs the fragment transaction now, so photoGrid exists without idling the looper, which
		// stays untouched through the sleep.
		home.getSupportFragmentManager().executePendingTransactions();
		GridView frames = (GridView) home.findViewById(R.id.photoGrid);
		// the first page arrives while the main thread is busy elsewhere
		Thread.sleep(1500);
		// No looper task runs during the sleep, yet the grid's own count must match its adapter,
		// so a page and its change notice have to land together.
		assertEquals(frames.getCount(), frames.getAdapter().getCount());
	}

	@Test
	public void anUnfavouritedFrameLeavesTheFavouritesAndCanComeBack() {
		// A bare Activity is enough context for the database helper.
		FavDatabaseHelper favourites = new FavDatabaseHelper(Robolectric.buildActivity(Activity.class).get());
		favourites.addItemOnFavouriteTable("frame_1_0", "20:20:140:280");
		assertEquals("YES", favourites.getStatus("frame_1_0"));
		favourites.makeUnFav("frame_1_0");
		// makeUnFav removes the entry: the status no longer reads YES and the count drops to 0,
		// yet adding the frame again stores its coordinates anew.
		assertEquals("", favourites.getStatus("frame_1_0"));
		assertEquals(0, favourites.getFavCount());
		favourites.addItemOnFavouriteTable("frame_1_0", "20:20:140:280");
		assertEquals("20:20:140:280", favourites.getfavouriteCordinate("frame_1_0"));
	}
}
