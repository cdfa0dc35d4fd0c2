/*
 * Runs the sticker flow from the frame editor and from the collage editor through the sticker
 * picker and back, and checks the picker's cache, its offline case and a late answer after it
 * closes. open, pick, place and assertMoved are meant to be called in that order. open builds the
 * picker from the editor's intent and waits for its tabs and thumbnails. pick taps a sticker and
 * expects the picker to finish. place resumes the editor so it takes up the static path the picker
 * left and drags the sticker. assertMoved reads the saved picture. The picker's static lists and
 * map carry over between tests, so some tests clear them first.
 */
package com.rallabex.photoframepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.rallabex.photoframepro.collageView.Collage_MainActivity;
import com.rallabex.photoframepro.collageView.Grid_style;
import com.rallabex.photoframepro.collageView.StickerScreen;
import com.rallabex.photoframepro.stickerapihhitter.CategoryValues;
import com.rallabex.photoframepro.stickerapihhitter.StickerAPIcaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

/** Stickers: the sticker screen's tabs, a sticker placed on a frame and on a collage. */
@RunWith(RobolectricTestRunner.class)
public class StickersTest {

	/**
	 * Picked stickers are expected at this base plus sticker_, the tab number and the sticker
	 * number, both counted from one. pick(..., 1, 1) expects sticker_2_2.png, and pick(..., 1, 0)
	 * expects sticker_2_1.png.
	 */
	static final String STICKERS = "http://www.sticker-api.example/StickerAgain/Stickers/";
	/** The stand-in's stickers, by tab: a circle and a square, a triangle and a diamond. */
	static final int[][] COLOURS = { { 0xFF8E24AA, 0xFF00897B }, { 0xFFD81B60, 0xFF283593 } };

	static GridView grid(StickerAPIcaller screen, int tab) {
		// This is the tag format the support FragmentPagerAdapter gives each page fragment: pager
		// id and position. It lets the test find a tab's fragment without holding a reference, but
		// the fragment must already have a view.
		return (GridView) screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab)
				.getView().findViewById(R.id.gridView_bckgrndChsr);
	}

	/** The thumbnail has loaded: its middle has the sticker's colour, not the placeholder's. */
	static boolean shows(View thumbnail, int colour) {
		// While loading, the image view holds either something other than a BitmapDrawable or a
		// bitmap of another colour, so both checks are needed.
		Drawable drawable = ((ImageView) thumbnail).getDrawable();
		return drawable instanceof BitmapDrawable && CollageTest.near(colour, centre(((BitmapDrawable) drawable).getBitmap()));
	}

	static int centre(Bitmap bitmap) {
		// The halves use integer division, so a 5x5 bitmap is read at (2, 2).
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** Opens the sticker screen, waits for both tabs, shows the tab and waits for its two thumbnails. */
	static StickerAPIcaller open(Intent intent, int tab) throws Exception {
		assertEquals(StickerAPIcaller.class.getName(), intent.getComponent().getClassName());
		StickerAPIcaller screen = Robolectric.buildActivity(StickerAPIcaller.class, intent).setup().get();
		// The container's first child holds one view per tab, so its count reaches 2 only once the
		// picker has its category list.
		final ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.container)).getChildAt(0);
		FramesTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tabs.getChildCount() == 2;
			}
		});
		assertEquals("SIGNS", ((TextView) tabs.getChildAt(1)).getText().toString());
		// Clicking the tab view must move the pager to that page; the assertion proves the tab
		// strip drives the pager.
		tabs.getChildAt(tab).performClick();
		assertEquals(tab, ((ViewPager) screen.findViewById(R.id.pager)).getCurrentItem());
		final GridView grid = grid(screen, tab);
		final int[] colours = COLOURS[tab];
		FramesTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both thumbnails must show their colours from COLOURS[tab], so they may finish
				// loading in either order.
				return grid.getChildCount() == 2 && shows(grid.getChildAt(0), colours[0]) && shows(grid.getChildAt(1), colours[1]);
			}
		});
		return screen;
	}

	static void pick(StickerAPIcaller screen, int tab, int sticker) {
		GridView grid = grid(screen, tab);
		// Position and id are both the sticker index. Finishing right after the click shows the
		// pick is handed over at once.
		grid.performItemClick(grid.getChildAt(sticker), sticker, sticker);
		assertTrue(screen.isFinishing());
	}

	/**
	 * Back on the picture: waits for the delete button, checks the sticker shows in the middle of
	 * its layer and drags it right by two fifths of the layer's shorter side, which it returns.
	 */
	static int place(Activity activity, int deleteId, View layer, int colour) throws Exception {
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		// Pausing and then resuming replays the editor's return from the finished picker. The
		// resume is where the editor is expected to take up the picked sticker.
		instrumentation.callActivityOnPause(activity);
		instrumentation.callActivityOnResume(activity);
		final View delete = activity.findViewById(deleteId);
		// The delete button becomes visible once the sticker is on the layer; the test waits for
		// that before drawing.
		FramesTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return delete.getVisibility() == View.VISIBLE;
			}
		});
		int width = layer.getWidth(), height = layer.getHeight();
		Bitmap shown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		layer.draw(new Canvas(shown));
		// Before the drag, the layer's centre must show the sticker's colour.
		assertTrue(CollageTest.near(colour, centre(shown)));
		// Two fifths of the shorter side, in integer maths. A 500x300 layer gives 300 * 2 / 5 =
		// 120, so the drag ends 120 px right of centre and stays inside the layer.
		int dx = Math.min(width, height) * 2 / 5;
		// A down at the centre and then a move, with no up. The sticker is expected to follow the
		// move alone.
		CollageTest.touch(layer, MotionEvent.ACTION_DOWN, width / 2, height / 2);
		CollageTest.touch(layer, MotionEvent.ACTION_MOVE, width / 2 + dx, height / 2);
		return dx;
	}

	/** The saved picture has the layer's size; the sticker has left its middle for dx right of it. */
	static void assertMoved(String fileName, View layer, int colour, int dx) {
		Bitmap png = BitmapFactory.decodeFile(fileName);
		// The saved file must match the layer's size so layer coordinates can be used on it.
		assertEquals(layer.getWidth(), png.getWidth());
		assertEquals(layer.getHeight(), png.getHeight());
		// The centre must no longer show the sticker, and the point dx to the right of it must.
		assertFalse(CollageTest.near(colour, centre(png)));
		assertTrue(CollageTest.near(colour, png.getPixel(png.getWidth() / 2 + dx, png.getHeight() / 2)));
	}

	static int count(String text, String line) {
		// A limit of -1 keeps trailing empty pieces, so the number of pieces minus one counts the
		// whole lines. Splitting "a\nb\na\n" on "a\n" gives "", "b\n" and "", so the count is 2.
		// Quoting keeps "." and "?" literal.
		return text.split(Pattern.quote(line + "\n"), -1).length - 1;
	}

	@Test
	public void stickerPickedInTheFrameEditorMovesIsSavedAndDeleted() throws Exception {
		PhotoFrameActivity editor = FramesTest.openEditor(SplashToHomeTest.launchToHome());
		editor.findViewById(R.id.btn_sticker).performClick();
		Intent intent = shadowOf(editor).getNextStartedActivity();
		// The extra tells the picker which kind of editor opened it.
		assertEquals(StickerScreen.frameS, intent.getStringExtra("frameC"));
		pick(open(intent, 1), 1, 1);
		// The pick is handed back through a static field on the editor, not through a result
		// intent.
		assertEquals(STICKERS + "sticker_2_2.png", PhotoFrameActivity.path);
		View layer = editor.findViewById(R.id.stickerLayer);
		int dx = place(editor, R.id.btn_delete, layer, COLOURS[1][1]);
		// After the resume, the editor has used the static path and set it back to null.
		assertNull(PhotoFrameActivity.path);

		editor.findViewById(R.id.btn_save).performClick();
		// Saving starts the next screen with the saved file's path under FILE_NAME.
		assertMoved(shadowOf(editor).getNextStartedActivity().getStringExtra("FILE_NAME"), layer, COLOURS[1][1], dx);
		editor.findViewById(R.id.btn_delete).performClick();
		// Delete removes the sticker and hides its own button.
		assertEquals(View.GONE, editor.findViewById(R.id.btn_delete).getVisibility());
	}

	@Test
	public void stickerPickedInTheCollageMovesIsSavedAndDeleted() throws Exception {
		// The collage gets three cells filled from CollageTest.PHOTOS before the sticker button is
		// used.
		final Collage_MainActivity collage = CollageTest.open(CollageTest.styleIntent(Robolectric.buildActivity(Grid_style.class).setup().get(), 6));
		for (int i = 0; i < 3; i++) {
			CollageTest.fill(collage, i, CollageTest.PHOTOS[i][0], CollageTest.PHOTOS[i][1]);
		}
		CollageTest.click(collage, R.id.fl_save);
		CollageTest.click(collage, R.id.stker_btn);
		Intent intent = shadowOf(collage).getNextStartedActivity();
		// The collage passes its own marker in the same extra the frame editor uses.
		assertEquals(StickerScreen.frameC, intent.getStringExtra("frameC"));
		pick(open(intent, 1), 1, 0);
		assertEquals(STICKERS + "sticker_2_1.png", Collage_MainActivity.ipath);
		View layer = collage.findViewById(R.id.mmCollage);
		int dx = place(collage, R.id.fl_dlt, layer, COLOURS[1][0]);
		assertNull(Collage_MainActivity.ipath);

		CollageTest.click(collage, R.id.fl_applystckr);
		// The next screen after applying the sticker is started asynchronously, so the test polls
		// for it.
		FramesTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(collage).peekNextStartedActivity() != null;
			}
		});
		assertMoved(shadowOf(collage).getNextStartedActivity().getStringExtra("FILE_NAME"), layer, COLOURS[1][0], dx);
		CollageTest.click(collage, R.id.fl_dlt);
		assertEquals(View.GONE, collage.findViewById(R.id.fl_dlt).getVisibility());
	}

	@Test
	public void secondVisitToACategoryShowsTheKeptAnswerWithoutAskingAgain() throws Exception {
		// The cache is cleared so the first open has to ask the server. The map is keyed by the
		// full request URL and keeps the answer text.
		StickerAPIcaller.perCategorydata.clear();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerAPIcaller.class).putExtra("frameC", StickerScreen.frameS);
		open(intent, 0);
		String path = "/StickerAgain/api/xml_imagebycategoryid.aspx?cid=1";
		assertTrue(StickerAPIcaller.perCategorydata.get("http://www.sticker-api.example" + path).contains(STICKERS + "sticker_1_2.png"));
		// count matches whole "host path" lines, so every logged request for this category counts
		// once.
		int asked = count(FramesTest.received(), "www.sticker-api.example " + path);
		assertTrue(asked > 0);
		open(intent, 0);
		// An unchanged count after the second open shows the picker answered from the map without
		// a new request.
		assertEquals(asked, count(FramesTest.received(), "www.sticker-api.example " + path));
	}

	@Test
	public void withoutNetworkTheScreenSaysSoAndClosesWithoutFetching() {
		// The category list is cleared so no list from an earlier test is present.
		StickerAPIcaller.categoryValue.clear();
		Context context = RuntimeEnvironment.getApplication();
		// With no active network info, connectivity checks report that the device is offline.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Intent intent = new Intent(context, StickerAPIcaller.class).putExtra("frameC", StickerScreen.frameS);
		// Only create runs; the toast and finish must already have happened there.
		StickerAPIcaller screen = Robolectric.buildActivity(StickerAPIcaller.class, intent).create().get();
		assertEquals("Internet Connection Not Available", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		// No dialog was opened, so no progress was shown for a fetch.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void keptStickersJoinTheGridTogetherWithItsNotice() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerAPIcaller.class).putExtra("frameC", StickerScreen.frameS);
		open(intent, 0);
		// A second screen is built while the first screen's answers are still kept in the static
		// map.
		StickerAPIcaller screen = Robolectric.buildActivity(StickerAPIcaller.class, intent).setup().get();
		GridView grid = grid(screen, 0);
		// the kept answer is read on a thread of its own while the main thread is busy elsewhere
		Thread.sleep(1000);
		// GridView.getCount is the item count the view last took from its adapter. Equality means
		// every item added to the adapter was announced to the grid.
		assertEquals(grid.getCount(), grid.getAdapter().getCount());
	}

	@Test
	public void aFailedCategoryAnsweredAfterTheScreenClosedIsLetBe() throws Exception {
		// A single category with id 9 is the only tab the picker will ask for.
		CategoryValues none = new CategoryValues();
		none.categoryId = "9";
		none.categoryName = "None";
		StickerAPIcaller.categoryValue.clear();
		StickerAPIcaller.categoryValue.add(none);
		// a slow network: the tab's answer comes once the screen has closed
		RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
		// A stopped queue holds every request, so the tab's answer cannot arrive until start is
		// called.
		queue.stop();
		final boolean[] answered = { false };
		queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
			public void onRequestFinished(Request<Object> request) {
				answered[0] = true;
			}
		});
		// The Controller instance's queue is swapped by reflection, so the picker's requests go
		// into this held queue.
		Field requests = Controller.class.getDeclaredField("mRequestQueue");
		requests.setAccessible(true);
		requests.set(Controller.getInstance(), queue);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerAPIcaller.class).putExtra("frameC", StickerScreen.frameS);
		// The picker is destroyed before any answer is delivered.
		Robolectric.buildActivity(StickerAPIcaller.class, intent).setup().pause().stop().destroy();
		// Clearing again leaves the late answer with no category list to use.
		StickerAPIcaller.categoryValue.clear();
		// Starting the queue sends the held request; the test ends once the finished listener has
		// run.
		queue.start();
		FramesTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return answered[0];
			}
		});
	}
}
