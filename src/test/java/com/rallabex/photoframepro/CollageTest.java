/*
 * Tests the collage flow under Robolectric. Grid_style lists layouts, and a picked layout starts
 * Collage_MainActivity. Frames are filled by clicking their add-photo view, choosing Gallery in
 * the dialog and feeding a generated PNG back as the activity result. Frames are reached through
 * the static DynamicCollageFragment.customFrameLayouts list and added photos through the static
 * Collage_MainActivity.ImageList, so every check reads state left by the collage opened last.
 * Saved output is decoded and checked pixel by pixel with near and find, and CollageTouchView is
 * driven directly with synthetic MotionEvents.
 */
package com.rallabex.photoframepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
import android.os.Process;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.adobe.creativesdk.aviary.StandInEditorActivity;
import com.rallabex.photoframepro.collageView.CollageTouchView;
import com.rallabex.photoframepro.collageView.Collage_MainActivity;
import com.rallabex.photoframepro.collageView.CreativeSdkActivity;
import com.rallabex.photoframepro.collageView.CustomFrameLayouts;
import com.rallabex.photoframepro.collageView.DynamicCollageFragment;
import com.rallabex.photoframepro.collageView.Grid_style;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.time.Duration;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class CollageTest {

	/**
	 * The left and right half colours of each photo. The right colour is a darker shade of the
	 * left, 128 against 255, far beyond near's tolerance, so find can tell the halves apart and
	 * spot a mirrored photo.
	 */
	static final int[][] PHOTOS = {{Color.RED, Color.rgb(128, 0, 0)}, {Color.GREEN, Color.rgb(0, 128, 0)},
			{Color.BLUE, Color.rgb(0, 0, 128)}};

	@Before
	public void runTasksInline() {
		// Swaps the AsyncTask executor for one that runs each task at once on the calling thread,
		// so background loading finishes inside the click that starts it and idle sees its
		// results.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static void pick(Activity activity, int listId, int position) {
		((AdapterView<?>) activity.findViewById(listId)).performItemClick(null, position, position);
		idle();
	}

	static void slide(Activity activity, int seekBarId, int progress) {
		((SeekBar) activity.findViewById(seekBarId)).setProgress(progress);
		idle();
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// The event is dispatched straight to view, so x and y are in that view's own coordinates;
		// down time and event time are the same instant.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		idle();
	}

	static Intent styleIntent(Grid_style grid, int style) {
		pick(grid, R.id.gridGallery, style);
		// Picking a style starts the collage for result; the intent is taken from the shadow so a
		// test can read its extras or launch it with open.
		return shadowOf(grid).getNextStartedActivityForResult().intent;
	}

	static Collage_MainActivity open(Intent intent) {
		// setup runs create, start and resume, and visible attaches the window, so layout passes
		// run and frames get the real sizes that the divider and pixel checks rely on.
		Collage_MainActivity collage = Robolectric.buildActivity(Collage_MainActivity.class, intent).setup().visible().get();
		idle();
		return collage;
	}

	/** Taps the empty frame, picks Gallery and hands back a photo whose halves are left and right. */
	static void fill(Collage_MainActivity collage, int frame, int left, int right) throws Exception {
		// The file name carries the frame index, so each frame gets its own file in the cache
		// directory.
		choose(collage, DynamicCollageFragment.customFrameLayouts.get(frame).findViewById(R.id.image_add_photo),
				photo("photo" + frame + ".png", left, right));
	}

	static File photo(String name, int left, int right) throws Exception {
		// A 160x120 image. The whole bitmap is first set to right, then columns 0 to 79 are
		// painted left, giving two equal halves.
		Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(right);
		new Canvas(bitmap).drawRect(0, 0, 80, 120, paint(left));
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Clicks opener, picks Gallery in the dialog it opens and hands back the file. */
	static void choose(Collage_MainActivity collage, View opener, File file) {
		opener.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.llgalley).performClick();
		// The Gallery row must start an ACTION_GET_CONTENT request for result. That request is
		// answered with a file Uri, which is the path a real picker takes back through
		// onActivityResult.
		Intent gallery = shadowOf(collage).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		shadowOf(collage).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		idle();
	}

	static android.graphics.Paint paint(int colour) {
		android.graphics.Paint paint = new android.graphics.Paint();
		paint.setColor(colour);
		return paint;
	}

	/**
	 * Compares red, green and blue separately, ignoring alpha, with a tolerance that absorbs
	 * scaling and blending. For example, channels of 128 and 139 match, but 128 and 140 do not.
	 */
	static boolean near(int a, int b) {
		return Math.abs(Color.red(a) - Color.red(b)) < 12 && Math.abs(Color.green(a) - Color.green(b)) < 12
				&& Math.abs(Color.blue(a) - Color.blue(b)) < 12;
	}

	/** How many pixels have the colour, and the sum of their x. */
	static long[] find(Bitmap png, int colour) {
		// found[0] counts the matching pixels and found[1] sums their x, so found[1] / found[0] is
		// the mean column of that colour.
		long[] found = new long[2];
		for (int y = 0; y < png.getHeight(); y++) {
			for (int x = 0; x < png.getWidth(); x++) {
				if (near(png.getPixel(x, y), colour)) {
					found[0]++;
					found[1] += x;
				}
			}
		}
		return found;
	}

	@Test
	public void collageFromHomeIsFilledStyledAndSaved() throws Exception {
		HoardingFragmentActivity home = SplashToHomeTest.launchToHome();
		// The Collage tile is found by its name rather than a fixed index. Its intent starts
		// Grid_style, where style 6 leads to a three-frame page.
		int tile = SplashToHomeTest.categoryNames(home).indexOf("Collage");
		((GridView) home.findViewById(R.id.categoryGrid)).performItemClick(null, tile, tile);
		Grid_style grid = Robolectric.buildActivity(Grid_style.class, shadowOf(home).getNextStartedActivity()).setup().get();
		Intent toCollage = styleIntent(grid, 6);
		Collage_MainActivity collage = open(toCollage);
		assertEquals(3, DynamicCollageFragment.customFrameLayouts.size());
		for (int i = 0; i < 3; i++) {
			fill(collage, i, PHOTOS[i][0], PHOTOS[i][1]);
		}
		// All three filled frames are recorded in the static ImageList.
		assertEquals(3, Collage_MainActivity.ImageList.size());

		// Grid style 11, landscape ratio 250, outer border 20, round corners 30 and colour 12 of
		// the background list are applied in turn; colour 12 is expected to be the #FFEB3B checked
		// in the output.
		click(collage, R.id.btn_grid_styles);
		pick(collage, R.id.styleListView, 11);
		click(collage, R.id.btn_ratio);
		slide(collage, R.id.seekBar_landscape, 250);
		click(collage, R.id.btn_grid_effect);
		slide(collage, R.id.seekBar_outer, 20);
		slide(collage, R.id.seekBar_round, 30);
		click(collage, R.id.btn_grid_bg);
		pick(collage, R.id.colorListView, 12);
		int background = Color.parseColor("#FFEB3B");
		// A down touch selects frame 0, so the flip and effect buttons act on its photo.
		touch(DynamicCollageFragment.customFrameLayouts.get(0).findViewById(R.id.imagee), MotionEvent.ACTION_DOWN, 5, 5);
		click(collage, R.id.imgbtn_flip);

		// The flipped photo goes through the editor and comes back into its frame.
		click(collage, R.id.imgbtn_effect);
		// Each hop is driven by hand. The collage starts CreativeSdkActivity, which starts the
		// editor activity; the results are then handed back in reverse order, from the editor to
		// CreativeSdkActivity to the collage.
		Intent toEditor = shadowOf(collage).getNextStartedActivityForResult().intent;
		CreativeSdkActivity editor = Robolectric.buildActivity(CreativeSdkActivity.class, toEditor).setup().get();
		Intent toAdobe = shadowOf(editor).getNextStartedActivityForResult().intent;
		Activity adobe = Robolectric.buildActivity(StandInEditorActivity.class, toAdobe).setup().get();
		shadowOf(editor).receiveResult(toAdobe, shadowOf(adobe).getResultCode(), shadowOf(adobe).getResultIntent());
		shadowOf(collage).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		idle();
		// The temporary file passed as IMAGE_DATA is gone once the edited photo is back.
		assertFalse(new File(toEditor.getStringExtra("IMAGE_DATA")).exists());

		// The first save press switches the bar to the Stickers step. fl_applystckr then writes
		// the PNG into the app's Temp folder and starts FinalSaveActivity with its path.
		click(collage, R.id.fl_save);
		assertEquals("Stickers", ((TextView) collage.findViewById(R.id.cllg_txt)).getText().toString());
		click(collage, R.id.fl_applystckr);
		Intent saved = shadowOf(collage).getNextStartedActivity();
		assertEquals(FinalSaveActivity.class.getName(), saved.getComponent().getClassName());
		String fileName = saved.getStringExtra("FILE_NAME");
		assertTrue(fileName.contains("/" + collage.getString(R.string.app_name) + "/Temp/"));
		Bitmap png = BitmapFactory.decodeFile(fileName);

		// The ratio took 100 px off the height; the outer border shows the colour around the grid
		// and the round corners show it inside each frame's corner.
		int width = collage.getResources().getDisplayMetrics().widthPixels;
		// The output is as wide as the screen and 100 px shorter; on a 320 px wide screen the file
		// would be 320 by 220.
		assertEquals(width, png.getWidth());
		assertEquals(width - 100, png.getHeight());
		// left and top mark a point a tenth in from the edges. The pixel 16 px diagonally past it
		// lies in a rounded corner, while the same column halfway down lies inside a frame.
		int left = width / 10, top = png.getHeight() / 10;
		assertEquals(background, png.getPixel(2, 2));
		assertEquals(background, png.getPixel(left + 16, top + 16));
		assertFalse(near(background, png.getPixel(left + 16, png.getHeight() / 2)));
		int mirrored = 0;
		// Both halves of every photo must show in bulk. Comparing the mean x of the left-colour
		// and right-colour pixels reveals a mirrored photo, and only frame 0 was flipped, so
		// exactly one photo may have its left colour further right.
		for (int[] photo : PHOTOS) {
			long[] leftHalf = find(png, photo[0]);
			long[] rightHalf = find(png, photo[1]);
			assertTrue(leftHalf[0] > 1000 && rightHalf[0] > 1000);
			if (leftHalf[1] / leftHalf[0] > rightHalf[1] / rightHalf[0]) {
				mirrored++;
			}
		}
		assertEquals(1, mirrored);

		// The result code the collage sets is fed back to Grid_style, which must finish on it.
		assertEquals(111, shadowOf(collage).getResultCode());
		shadowOf(grid).receiveResult(toCollage, shadowOf(collage).getResultCode(), null);
		assertTrue(grid.isFinishing());
	}

	@Test
	public void gridIndexRangesGiveFrameCountAndPage() {
		// Built without an intent: the style grid lists its 55 layouts without any extras.
		Grid_style grid = Robolectric.buildActivity(Grid_style.class).setup().get();
		assertEquals(55, ((GridView) grid.findViewById(R.id.gridGallery)).getAdapter().getCount());
		// Each row holds a picked index, the expected gridvalue and the expected positionValue.
		// Indexes 0 to 5 have two frames, 6 to 22 three, 23 to 38 four and 39 to 54 five, and
		// positionValue is the offset inside that range; for example, 28 gives 28 minus 23, which
		// is 5.
		int[][] expected = {{0, 2, 0}, {5, 2, 5}, {6, 3, 0}, {22, 3, 16}, {23, 4, 0}, {28, 4, 5}, {38, 4, 15},
				{39, 5, 0}, {54, 5, 15}};
		for (int[] row : expected) {
			Intent intent = styleIntent(grid, row[0]);
			assertEquals(row[1], intent.getIntExtra("gridvalue", 0));
			assertEquals(row[2], intent.getIntExtra("positionValue", -1));
		}
		// The page opened has that many frames.
		open(styleIntent(grid, 54));
		// Opening style 54 builds as many frames as its gridvalue.
		assertEquals(5, DynamicCollageFragment.customFrameLayouts.size());
	}

	@Test
	public void saveIsRefusedWhileAFrameIsEmpty() throws Exception {
		// Frame 1 stays empty, so save must only show a toast, keep the sticker button gone and
		// leave the title at Collage.
		Collage_MainActivity collage = open(styleIntent(Robolectric.buildActivity(Grid_style.class).setup().get(), 6));
		fill(collage, 0, Color.RED, Color.BLUE);
		fill(collage, 2, Color.GREEN, Color.BLUE);
		click(collage, R.id.fl_save);
		assertEquals("Add Pictures in all Frames", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, collage.findViewById(R.id.fl_applystckr).getVisibility());
		assertEquals("Collage", ((TextView) collage.findViewById(R.id.cllg_txt)).getText().toString());
	}

	@Test
	public void outerBorderIsClampedAndTighterUnderABorderFrame() {
		Collage_MainActivity collage = open(styleIntent(Robolectric.buildActivity(Grid_style.class).setup().get(), 0));
		click(collage, R.id.btn_grid_effect);
		// Each row is a seek value and the expected scale in percent. Without a border frame the
		// scale is 100 minus the value, down to a floor of 55: 40 gives 60, but 50 gives 55, not
		// 50.
		int[][] plain = {{5, 95}, {40, 60}, {50, 55}};
		for (int[] row : plain) {
			slide(collage, R.id.seekBar_outer, row[0]);
			assertEquals(row[1] / 100f, DynamicCollageFragment.addframeLayout.getScaleX(), 0.001f);
		}
		click(collage, R.id.btn_frame_bg);
		pick(collage, R.id.bgFrameView, 1);
		// Once a border frame is chosen, small values are capped at 88 and the rest still follow
		// 100 minus the value down to the same floor: 5 gives 88, 20 gives 80 and 50 gives 55.
		int[][] framed = {{5, 88}, {20, 80}, {50, 55}};
		for (int[] row : framed) {
			slide(collage, R.id.seekBar_outer, row[0]);
			assertEquals(row[1] / 100f, DynamicCollageFragment.addframeLayout.getScaleY(), 0.001f);
		}
	}

	@Test
	public void dividerOfATwoFramePageResizesBothFrames() throws Exception {
		Collage_MainActivity collage = open(styleIntent(Robolectric.buildActivity(Grid_style.class).setup().get(), 0));
		CustomFrameLayouts upper = DynamicCollageFragment.customFrameLayouts.get(0);
		CustomFrameLayouts lower = DynamicCollageFragment.customFrameLayouts.get(1);
		// The divider carries id 10. Its top edge meets the upper frame's bottom, and its bottom
		// edge meets the lower frame's top.
		View divider = collage.findViewById(10);
		assertEquals(divider.getTop(), upper.getBottom());
		assertEquals(divider.getBottom(), lower.getTop());
		int before = divider.getTop();
		int[] at = new int[2];
		divider.getLocationOnScreen(at);
		// The touch starts 5 px into the divider and moves 60 px down. The divider must move by
		// exactly 60, and both frames must stay flush with it.
		touch(divider, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 5);
		touch(divider, MotionEvent.ACTION_MOVE, at[0] + 10, at[1] + 65);
		assertEquals(before + 60, divider.getTop());
		assertEquals(divider.getTop(), upper.getBottom());
		assertEquals(divider.getBottom(), lower.getTop());
	}

	static Bitmap shown(int frame) {
		ImageView view = (ImageView) DynamicCollageFragment.customFrameLayouts.get(frame).findViewById(R.id.imagee);
		// Returns the bitmap the frame's ImageView shows now; the cast fails if the drawable is
		// not a BitmapDrawable.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	static void later(long millis) {
		// Advances the paused main looper's clock by millis, running delayed tasks that fall due,
		// such as a long-press timer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static MotionEvent fingers(int action, int count) {
		// Builds one event carrying count pointers with ids from 0, at x 20, 80, 140 and so on,
		// all at y 40.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 20 + 60 * i;
			coords[i].y = 40;
		}
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void touchViewLongPressOnlyOnAHeldStillFinger() {
		CollageTouchView view = new CollageTouchView(RuntimeEnvironment.getApplication());
		view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		view.layout(0, 0, 200, 200);
		// A one-element array so the anonymous listener can increment it.
		final int[] longClicks = {0};
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				longClicks[0]++;
				return true;
			}
		});
		// A declined tap, and a drag to the left held past a second, are no long press.
		view.touchMode = false;
		touch(view, MotionEvent.ACTION_DOWN, 50, 50);
		later(1100);
		view.touchMode = true;
		touch(view, MotionEvent.ACTION_DOWN, 50, 50);
		// Moving 40 px left before the timeout must cancel the pending long press, even though the
		// finger then stays down for 1.1 s.
		touch(view, MotionEvent.ACTION_MOVE, 10, 50);
		later(1100);
		assertEquals(0, longClicks[0]);
		touch(view, MotionEvent.ACTION_UP, 10, 50);

		// A pinch that a parent cancels is over: a one-finger drag after it moves the photo.
		view.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 1));
		// The second finger's index goes into the pointer-index bits of the action.
		view.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2));
		// ACTION_CANCEL ends the pinch. The next single-finger down and a 30 px move right must
		// then shift the image matrix's x translation, index 2 of its values, by 30.
		view.dispatchTouchEvent(fingers(MotionEvent.ACTION_CANCEL, 2));
		touch(view, MotionEvent.ACTION_DOWN, 50, 50);
		float[] before = new float[9], after = new float[9];
		view.getImageMatrix().getValues(before);
		touch(view, MotionEvent.ACTION_MOVE, 80, 50);
		view.getImageMatrix().getValues(after);
		assertEquals(30, after[2] - before[2], 0.01f);
	}

	@Test
	public void unreadablePhotoLeavesItsFrameEmptyAndTheRatioFillsTheRest() throws Exception {
		Collage_MainActivity collage = open(styleIntent(Robolectric.buildActivity(Grid_style.class).setup().get(), 12));
		// Opening the collage leaves the UI thread's priority as it was.
		assertEquals(Process.THREAD_PRIORITY_DEFAULT, Process.getThreadPriority(Process.myTid()));
		// A text file named .png cannot be decoded, so the frame stays empty and nothing is added
		// to ImageList.
		File note = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.png");
		FileWriter writer = new FileWriter(note);
		writer.write("not a picture");
		writer.close();
		choose(collage, DynamicCollageFragment.customFrameLayouts.get(0).findViewById(R.id.image_add_photo), note);
		assertEquals("Error In Image", ShadowToast.getTextOfLatestToast());
		assertFalse(DynamicCollageFragment.customFrameLayouts.get(0).isImageAttach());
		assertEquals(0, Collage_MainActivity.ImageList.size());

		// Photos in the second and third frames: the first ratio press loads each once, in order.
		fill(collage, 1, Color.RED, Color.RED);
		fill(collage, 2, Color.GREEN, Color.GREEN);
		click(collage, R.id.btn_ratio);
		// Photos in ImageList are laid into the frames from the first, so red, chosen for frame 1,
		// now fills frame 0, and green fills frame 1.
		assertEquals(Color.RED, shown(0).getPixel(1, 1));
		assertEquals(Color.GREEN, shown(1).getPixel(1, 1));

		// A turned photo still covers its cell.
		CustomFrameLayouts second = DynamicCollageFragment.customFrameLayouts.get(1);
		// Two downs on the image come before the rotate press, as in
		// styleChangesKeepRoundCornersAndAChangedPicture.
		touch(second.findViewById(R.id.imagee), MotionEvent.ACTION_DOWN, 5, 5);
		touch(second.findViewById(R.id.imagee), MotionEvent.ACTION_DOWN, 5, 5);
		click(collage, R.id.imgbtn_rotate);
		assertTrue(shown(1).getWidth() >= second.getWidth());
		assertTrue(shown(1).getHeight() >= second.getHeight());
	}

	@Test
	public void styleChangesKeepRoundCornersAndAChangedPicture() throws Exception {
		Collage_MainActivity collage = open(styleIntent(Robolectric.buildActivity(Grid_style.class).setup().get(), 6));
		fill(collage, 0, Color.RED, Color.RED);
		fill(collage, 1, Color.GREEN, Color.GREEN);
		click(collage, R.id.btn_grid_styles);
		// Style 1 rebuilds the page's frames, and the blue photo goes into the rebuilt third frame
		// afterwards.
		pick(collage, R.id.styleListView, 1);
		fill(collage, 2, Color.BLUE, Color.BLUE);
		click(collage, R.id.btn_grid_effect);
		slide(collage, R.id.seekBar_round, 30);
		click(collage, R.id.btn_grid_styles);
		pick(collage, R.id.styleListView, 7);
		// Round corners made before the style change are kept.
		CustomFrameLayouts first = DynamicCollageFragment.customFrameLayouts.get(0);
		// Draws the first frame into an offscreen bitmap; a rounded corner leaves pixel (3, 3)
		// transparent.
		Bitmap drawn = Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888);
		first.draw(new Canvas(drawn));
		assertEquals(Color.TRANSPARENT, drawn.getPixel(3, 3));

		// The blue photo was never stored, so the rebuilt third frame is empty: save is refused and
		// leaves the frames as they were.
		click(collage, R.id.fl_save);
		assertEquals("Add Pictures in all Frames", ShadowToast.getTextOfLatestToast());
		// After the refused save, mmCollage stays hidden and the first frame still takes touches.
		assertEquals(View.GONE, collage.findViewById(R.id.mmCollage).getVisibility());
		assertTrue(first.isTouch);

		// A new picture in the first frame takes that frame's place alone in the next style.
		int second = shown(1).getPixel(1, 1);
		touch(first.findViewById(R.id.imagee), MotionEvent.ACTION_DOWN, 5, 5);
		touch(first.findViewById(R.id.imagee), MotionEvent.ACTION_DOWN, 5, 5);
		// shuffleLL opens the source dialog for the selected frame and replaces its picture with
		// yellow. After style 3, frame 0 shows yellow and frame 1 keeps the colour it had.
		choose(collage, collage.findViewById(R.id.shuffleLL), photo("yellow.png", Color.YELLOW, Color.YELLOW));
		click(collage, R.id.btn_grid_styles);
		pick(collage, R.id.styleListView, 3);
		assertEquals(Color.YELLOW, shown(0).getPixel(1, 1));
		assertEquals(second, shown(1).getPixel(1, 1));
	}

	@Test
	public void collageThatCannotBeWrittenOpensNoFinalScreen() throws Exception {
		Collage_MainActivity collage = open(styleIntent(Robolectric.buildActivity(Grid_style.class).setup().get(), 0));
		fill(collage, 0, Color.RED, Color.RED);
		fill(collage, 1, Color.GREEN, Color.GREEN);
		click(collage, R.id.fl_save);
		// A file where the Temp folder's parent belongs: the collage can't be written.
		assertTrue(new File(Environment.getExternalStorageDirectory(), collage.getString(R.string.app_name)).createNewFile());
		// Drops the intents started so far, so the null check below sees only what the apply press
		// starts.
		shadowOf(collage).clearNextStartedActivities();
		click(collage, R.id.fl_applystckr);
		assertEquals("Failed to create the file", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(collage).getNextStartedActivity());
		// A failed write sets no success result code.
		assertNotEquals(111, shadowOf(collage).getResultCode());
	}
}
