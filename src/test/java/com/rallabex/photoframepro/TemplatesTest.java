/*
 * Covers the template path: choosing a category on home, paging through its template grid, and
 * opening the template editor. In the editor the test edits text, photo cells and the border and
 * then saves. Further tests cover an editor without texts, a recreated editor and failing
 * downloads. The editor publishes its photo cells in the static list
 * Template_Activity.customFrameLayouts, which is aliased here as cells and cleared before each
 * test. waitFor, snapshot, colorAt and holds turn the editor's drawn base layout into pixel
 * checks. pickPhoto runs the gallery screen by hand and feeds its result back to the editor.
 */
package com.rallabex.photoframepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.adobe.creativesdk.aviary.StandInEditorActivity;
import com.rallabex.photoframepro.model.Template_Icon;
import com.rallabex.photoframepro.parser.CollectionOfImages;
import com.rallabex.photoframepro.parser.GetImagesFromSub_parser_Tamplete;
import com.rallabex.photoframepro.templatemodule.CustomGalleryFragment;
import com.rallabex.photoframepro.templatemodule.Template_Activity;
import com.rallabex.photoframepro.util.FileUtils;
import com.rallabex.photoframepro.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Templates: a category's pages from home, and the template editor. */
@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {

	/**
	 * Every file name passed to rich is joined to this base.
	 */
	static final String TEMPLATES = "http://photo-service.example/FramesNew/Templates/";
	/**
	 * These are the exact colours the bundled test images and texts are expected to draw.
	 */
	static final int GREEN = Color.parseColor("#43A047"), PURPLE = Color.parseColor("#8E24AA");
	static final int ORANGE = Color.parseColor("#FB8C00"), TEXT_GREEN = Color.parseColor("#2E7D32");
	/**
	 * This is the editor's own static list, not a copy, so clearing it here also empties what the
	 * editor sees.
	 */
	static final List<CustomFrameLayoutTemplate> cells = Template_Activity.customFrameLayouts;

	@Before
	public void freshEditor() {
		// Without this, cells from an earlier test would break the size checks in open and in the
		// tests.
		cells.clear();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each round sleeps 50 ms of real time and then advances the looper by 50 ms, for at most
		// 100 rounds, about 5 s. Background threads get the real time, and the results they post
		// run when the looper is advanced.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
		}
		// Checking once more after the loop makes a timeout fail here, not in the caller.
		assertTrue(condition.call());
	}

	static Bitmap snapshot(View view) {
		// The view must already be laid out, because createBitmap throws on a width or height of
		// 0.
		Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		return shot;
	}

	/** The colour of shot (a picture of base) at the point fx, fy of v's rectangle on screen. */
	static int colorAt(Bitmap shot, View base, View v, float fx, float fy) {
		Rect b = new Rect(), r = new Rect();
		base.getGlobalVisibleRect(b);
		v.getGlobalVisibleRect(r);
		// Both rectangles are in screen coordinates, so subtracting base's origin places v inside
		// the snapshot. With base at (0,100) and v spanning (40,160) to (140,260), fx = fy = 0.5
		// reads pixel (90, 110).
		return shot.getPixel((int) (r.left - b.left + fx * r.width()), (int) (r.top - b.top + fy * r.height()));
	}

	/** Whether some pixel of v's rectangle in shot has the colour. */
	static boolean holds(Bitmap shot, View base, View v, int color) {
		// Samples are taken in steps of 1% across and 2% down. Both fractions stay below 1, so
		// every read stays inside v's rectangle.
		for (float fx = 0; fx < 1; fx += 0.01f) {
			for (float fy = 0; fy < 1; fy += 0.02f) {
				if (colorAt(shot, base, v, fx, fy) == color) {
					return true;
				}
			}
		}
		return false;
	}

	static void tap(View v) {
		long now = SystemClock.uptimeMillis();
		// The down and the up both hit (5,5), with the up timed 50 ms later so it counts as a tap.
		// The looper is not idled, so anything the tap posts runs later.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		// Idling after each event lets a drag's layout changes apply before the next event.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Template_Activity open(Intent intent) throws Exception {
		Template_Activity editor = Robolectric.buildActivity(Template_Activity.class, intent).setup().get();
		// rich.json defines two cells and every other template three. For rich, the second cell
		// must also have its default photo attached before the editor is used.
		final int count = intent.getStringExtra("JsonURL").endsWith("rich.json") ? 2 : 3;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// When count is 3 the check short-circuits and the photo is not required.
				return cells.size() == count && (count == 3 || cells.get(1).isImageAttach());
			}
		});
		return editor;
	}

	interface Pick {
		void in(CustomGalleryFragment gallery);
	}

	/** Opens the gallery through opener, picks in it, and hands its answer back to the editor. */
	static void pickPhoto(Template_Activity editor, View opener, Pick pick) {
		// The started request is kept so the gallery's result can be matched to it.
		opener.performClick();
		Intent request = shadowOf(editor).getNextStartedActivity();
		CustomGalleryFragment gallery = Robolectric.buildActivity(CustomGalleryFragment.class, request).setup().get();
		pick.in(gallery);
		assertTrue(gallery.isFinishing());
		// The editor receives the gallery's result code and intent as the answer to that request.
		shadowOf(editor).receiveResult(request, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
	}

	/** A photo red on its left half, blue on its right. */
	static Bitmap redBlue() {
		// The photo is 250x360. After clipping to x from 125 to 250, drawColor paints only the
		// right half blue.
		Bitmap photo = Bitmap.createBitmap(250, 360, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		Canvas canvas = new Canvas(photo);
		canvas.clipRect(125, 0, 250, 360);
		canvas.drawColor(Color.BLUE);
		return photo;
	}

	/** The editor's intent for rich.json, whose feed entry has this background and these user photos. */
	static Intent rich(String background, String photos) {
		// The lists are static, so they are replaced rather than appended to.
		CollectionOfImages.BACKGROUND.clear();
		CollectionOfImages.USER_PHOTO.clear();
		CollectionOfImages.BACKGROUND.add(TEMPLATES + background);
		// Each comma-separated name is prefixed with the base. "photos/p1.png,photos/p2.png"
		// becomes TEMPLATES + "photos/p1.png," + TEMPLATES + "photos/p2.png", stored as one
		// string.
		CollectionOfImages.USER_PHOTO.add(TEMPLATES + photos.replace(",", "," + TEMPLATES));
		return new Intent(RuntimeEnvironment.getApplication(), Template_Activity.class).putExtra("ID", "11")
				.putExtra("JsonURL", TEMPLATES + "json/rich.json").putExtra("CLICK_POSITION", 0);
	}

	static Intent nextStarted(final Activity activity) throws Exception {
		// The start can come from a background step, so the test polls with peek, which leaves the
		// intent queued until get takes it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void templateFromTheSecondPageIsEditedAndSaved() throws Exception {
		final HoardingFragmentActivity home = SplashToHomeTest.launchToHome();
		((GridView) home.findViewById(R.id.categoryGrid)).performItemClick(null, 2, 2);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				GridView grid = (GridView) home.findViewById(R.id.photoGrid);
				// The grid may not exist yet, and its first page holds 8 templates.
				return grid != null && grid.getAdapter().getCount() == 8;
			}
		});
		// Back to the grid from a screen shown over it: it loads again from the first page.
		home.showFragment(new Fragment(), new Bundle());
		home.getSupportFragmentManager().executePendingTransactions();
		home.getSupportFragmentManager().popBackStackImmediate();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((GridView) home.findViewById(R.id.photoGrid)).getAdapter().getCount() == 8;
			}
		});
		final GridView templates = (GridView) home.findViewById(R.id.photoGrid);
		// A further second of looper time shows that no next page arrives unless asked for.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(8, templates.getAdapter().getCount());
		// Selecting the last of the eight items scrolls to the end, which asks for the next page.
		// A count of 10 means two more items arrived.
		templates.setSelection(7);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return templates.getAdapter().getCount() == 10;
			}
		});
		// Position 8 is the first item from the second page.
		templates.performItemClick(null, 8, 8);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(TEMPLATES + "json/rich.json", intent.getStringExtra("JsonURL"));
		// CLICK_POSITION carries the grid index of the chosen template.
		assertEquals(8, intent.getIntExtra("CLICK_POSITION", -1));
		final Template_Activity editor = open(intent);

		// The background (bg9), the default photos and the two texts, in their rectangles.
		final View base = editor.findViewById(R.id.baseLayout);
		View background = editor.findViewById(R.id.addFrame);
		// Template positions are in a space 300 units wide and scaled by k. A 900 px wide
		// background gives k = 3, so the left cell starts at 60 px and is 375 px wide. A tolerance
		// of 1 px covers rounding.
		float k = background.getWidth() / 300f;
		final CustomFrameLayoutTemplate left = cells.get(0), right = cells.get(1);
		assertEquals(20 * k, left.getLeft(), 1);
		assertEquals(125 * k, left.getWidth(), 1);
		assertEquals(155 * k, right.getLeft(), 1);
		ViewGroup texts = (ViewGroup) editor.findViewById(R.id.textFrameView);
		assertEquals(2, texts.getChildCount());
		View title = texts.getChildAt(0), signature = texts.getChildAt(1);
		assertEquals(215 * k, title.getTop(), 1);
		TextView titleText = (TextView) title.findViewById(R.id.stickerText);
		assertEquals("Happy Birthday", titleText.getText().toString());
		assertEquals("With love", ((TextView) signature.findViewById(R.id.stickerText)).getText().toString());
		Bitmap shot = snapshot(base);
		// The point sits near the bottom middle of the background and is read from the same
		// snapshot.
		assertEquals(Color.parseColor("#B2EBF2"), colorAt(shot, base, background, 0.5f, 0.98f));
		assertEquals(GREEN, colorAt(shot, base, left, 0.5f, 0.5f));
		assertEquals(PURPLE, colorAt(shot, base, right, 0.5f, 0.5f));
		assertTrue(holds(shot, base, title, Color.parseColor("#C62828")));
		assertTrue(holds(shot, base, signature, Color.parseColor("#1565C0")));

		// The title's Edit shows its words while the signature is the selected text.
		title.findViewById(R.id.stickerEdit).performClick();
		assertEquals("Happy Birthday", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText1)).getText().toString());
		// The dialog is dismissed so later lookups of the latest dialog find the next one.
		ShadowDialog.getLatestDialog().dismiss();

		// The title: new words, font, colour and size.
		tap(title);
		// A tap selects the title, which shows the bottom tool bar.
		assertEquals(View.VISIBLE, editor.findViewById(R.id.bottom_layout).getVisibility());
		// Its border fits the text, a drag moves it as far, and its Edit opens the dialog where it shows.
		shadowOf(Looper.getMainLooper()).idle();
		// Idling first lets the selected text finish its layout before it is measured.
		assertEquals(titleText.getWidth(), title.getWidth());
		int left0 = title.getLeft(), top0 = title.getTop();
		touch(title, MotionEvent.ACTION_DOWN, 5, 5);
		touch(title, MotionEvent.ACTION_MOVE, 45, 35);
		touch(title, MotionEvent.ACTION_UP, 45, 35);
		// A drag of (40, 30) inside the view must move it by exactly the same amount.
		assertEquals(left0 + 40, title.getLeft());
		assertEquals(top0 + 30, title.getTop());
		int[] editAt = new int[2];
		title.findViewById(R.id.stickerEdit).getLocationInWindow(editAt);
		// The touches go through the decor view at the Edit button's window position. This proves
		// the button receives touches where it is drawn after the move.
		touch(editor.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, editAt[0] + 2, editAt[1] + 2);
		touch(editor.getWindow().getDecorView(), MotionEvent.ACTION_UP, editAt[0] + 2, editAt[1] + 2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText1)).setText("Hello");
		dialog.findViewById(R.id.doneButton).performClick();
		assertEquals("Hello", titleText.getText().toString());
		Typeface font = titleText.getTypeface();
		((GridView) editor.findViewById(R.id.fontGrid)).performItemClick(null, 0, 0);
		// Choosing font 0 must replace the Typeface object.
		assertNotSame(font, titleText.getTypeface());
		((ViewGroup) editor.findViewById(R.id.colorBar)).getChildAt(4).performClick();
		((SeekBar) editor.findViewById(R.id.textSizeBar)).setProgress(10);
		// Progress 10 must give a text size of 32 px, within half a pixel.
		assertEquals(32f, titleText.getTextSize(), 0.5f);

		// The left cell from the phone's pictures (red left, blue right), the right one from the bundled ones.
		final File picked = new File(Environment.getExternalStorageDirectory(), "picked.png");
		// The photo is written to external storage so the gallery can return it as a file URI.
		FileUtils.saveBitmapPNG(picked.getPath(), redBlue());
		tap(left.imageViewTouch);
		pickPhoto(editor, editor.findViewById(R.id.imgbtn_change), new Pick() {
			public void in(CustomGalleryFragment gallery) {
				gallery.findViewById(R.id.galleryButton).performClick();
				// The gallery's own pick is answered with RESULT_OK and the file's URI.
				shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivity(), Activity.RESULT_OK,
						new Intent().setData(Uri.fromFile(picked)));
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The left quarter turning red shows the photo arrived unflipped.
				return colorAt(snapshot(base), base, left, 0.25f, 0.5f) == Color.RED;
			}
		});
		tap(right.imageViewTouch);
		pickPhoto(editor, editor.findViewById(R.id.imgbtn_change), new Pick() {
			public void in(CustomGalleryFragment gallery) {
				((GridView) gallery.findViewById(R.id.assetGrid)).performItemClick(null, 0, 0);
			}
		});
		// Bundled image 0 draws orange, and it is placed without waiting.
		assertEquals(ORANGE, colorAt(snapshot(base), base, right, 0.5f, 0.5f));

		// Flip the left cell, then edit it through the image editor (the stand-in hands it back as it is).
		tap(left.imageViewTouch);
		editor.findViewById(R.id.imgbtn_flip).performClick();
		// The flip mirrors the photo, so its left quarter now shows the blue half.
		assertEquals(Color.BLUE, colorAt(snapshot(base), base, left, 0.25f, 0.5f));
		tap(left.imageViewTouch);
		// The drawable is kept so the test can see when the edited picture replaces it.
		final Object flipped = left.imageViewTouch.getDrawable();
		editor.findViewById(R.id.imgbtn_edit).performClick();
		Intent edit = nextStarted(editor);
		Activity editorScreen = Robolectric.buildActivity(StandInEditorActivity.class, edit).setup().get();
		// The editor screen's result code and intent are fed back to the template editor as the
		// answer to its request.
		shadowOf(editor).receiveResult(edit, shadowOf(editorScreen).getResultCode(), shadowOf(editorScreen).getResultIntent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The check compares identity, so it waits until any new drawable is set.
				return left.imageViewTouch.getDrawable() != flipped;
			}
		});

		// A black border, then save.
		editor.findViewById(R.id.ib_settings).performClick();
		editor.findViewById(R.id.border_black).performClick();
		editor.findViewById(R.id.btn_save).performClick();
		Intent saved = nextStarted(editor);
		assertEquals(FinalSaveActivity.class.getName(), saved.getComponent().getClassName());
		String file = saved.getStringExtra("FILE_NAME");
		// The picture is saved under the app's Temp folder on external storage.
		assertTrue(file.startsWith(Environment.getExternalStorageDirectory() + "/Photo Frame Pro/Temp/"));
		shot = BitmapFactory.decodeFile(file);
		// The black border reaches the corner pixel.
		assertEquals(Color.BLACK, shot.getPixel(0, 0));
		// The saved picture keeps base's geometry, so rectangles measured on screen still apply.
		// The flip survives saving: blue on the left, red on the right.
		assertEquals(Color.parseColor("#B2EBF2"), colorAt(shot, base, background, 0.5f, 0.98f));
		assertEquals(Color.BLUE, colorAt(shot, base, left, 0.25f, 0.5f));
		assertEquals(Color.RED, colorAt(shot, base, left, 0.75f, 0.5f));
		assertEquals(ORANGE, colorAt(shot, base, right, 0.5f, 0.5f));
		assertTrue(holds(shot, base, title, TEXT_GREEN));
	}

	@Test
	public void templateWithoutTextsOrPhotosSavesOnlyOnceEveryCellHoldsAPhoto() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		CollectionOfImages.BACKGROUND.clear();
		CollectionOfImages.USER_PHOTO.clear();
		// The template list for category 11, page 0, is parsed, and its second entry's JSON
		// address is sent to the editor.
		ArrayList<Template_Icon> icons = new GetImagesFromSub_parser_Tamplete().getPhotos(context, "11", 0);
		Intent intent = new Intent(context, Template_Activity.class).putExtra("ID", "11")
				.putExtra("JsonURL", Util.getJson(icons.get(1))).putExtra("CLICK_POSITION", 1);
		final Template_Activity editor = open(intent);
		ViewGroup texts = (ViewGroup) editor.findViewById(R.id.textFrameView);
		// This template has no texts, and its add-text button is visible.
		assertEquals(0, texts.getChildCount());
		View addText = editor.findViewById(R.id.settingtext);
		assertEquals(View.VISIBLE, addText.getVisibility());
		addText.performClick();
		assertEquals(1, texts.getChildCount());
		assertEquals("Your text", ((TextView) texts.getChildAt(0).findViewById(R.id.stickerText)).getText().toString());

		editor.findViewById(R.id.btn_save).performClick();
		// Saving is refused with a toast while any cell lacks a photo, and no screen is started.
		assertEquals("Add Pictures in all Frames", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(editor).peekNextStartedActivity());

		for (CustomFrameLayoutTemplate cell : cells) {
			// Each cell opens the gallery from its own add-photo view and is given bundled image
			// 1.
			pickPhoto(editor, cell.findViewById(R.id.add_photo_layout), new Pick() {
				public void in(CustomGalleryFragment gallery) {
					((GridView) gallery.findViewById(R.id.assetGrid)).performItemClick(null, 1, 1);
				}
			});
			assertTrue(cell.isImageAttach());
		}
		editor.findViewById(R.id.btn_save).performClick();
		assertEquals(FinalSaveActivity.class.getName(), nextStarted(editor).getComponent().getClassName());
	}

	@Test
	public void aShuffledPhotoStaysThroughFlipAndSmallTurnAndARecreatedEditorFillsItsOwnCells() throws Exception {
		// The rich template is opened with background bg1 and user photos p1 and p2.
		ActivityController<Template_Activity> controller = Robolectric.buildActivity(Template_Activity.class, rich("backgrounds/bg1.png", "photos/p1.png,photos/p2.png"));
		controller.setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return cells.size() == 2 && cells.get(1).isImageAttach();
			}
		});
		View base = controller.get().findViewById(R.id.baseLayout);
		CustomFrameLayoutTemplate left = cells.get(0);
		// redBlue is put into the left cell directly, without going through the gallery.
		left.suffle_BitmapInCollageView(redBlue(), 0, 0);
		tap(left.imageViewTouch);
		controller.get().findViewById(R.id.imgbtn_flip).performClick();
		assertEquals(Color.BLUE, colorAt(snapshot(base), base, left, 0.25f, 0.5f));
		// A small turn keeps the flipped photo: the left quarter stays blue.
		left.rotate5RightImage();
		assertEquals(Color.BLUE, colorAt(snapshot(base), base, left, 0.25f, 0.5f));

		// After recreate, a new editor fills a new layout. The two-cell check shows the old
		// editor's cells did not stay in the shared list.
		controller.recreate();
		final ViewGroup frames = (ViewGroup) controller.get().findViewById(R.id.contentView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return frames.getChildCount() == 2 && ((CustomFrameLayoutTemplate) frames.getChildAt(1)).isImageAttach();
			}
		});
		assertEquals(2, cells.size());
		assertTrue(cells.get(0).isImageAttach());
	}

	@Test
	public void downloadsThatFailLeaveTheEditorUsable() throws Exception {
		// No background: the editor says so and closes.
		final Template_Activity closed = Robolectric.buildActivity(Template_Activity.class,
				rich("backgrounds/missing.png", "photos/p1.png,photos/p2.png")).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return closed.isFinishing();
			}
		});
		assertEquals("Error In Image", ShadowToast.getTextOfLatestToast());

		// The left cell's photo is missing: it stays empty, the right one gets its own photo.
		Template_Activity editor = open(rich("backgrounds/bg1.png", "photos/missing.png,photos/p2.png"));
		// The left cell stays empty when its photo is missing, while the right cell still gets p2,
		// which draws purple.
		assertFalse(cells.get(0).isImageAttach());
		View base = editor.findViewById(R.id.baseLayout);
		assertEquals(PURPLE, colorAt(snapshot(base), base, cells.get(1), 0.5f, 0.5f));
	}
}
