/*
 * Drives the app from its launcher intent through the splash screen to home under Robolectric, and
 * checks what the splash does along the way: which categories home receives, when the favourite
 * folder is emptied, and how the alert dialog looks. launchToHome and categoryNames are static so
 * other test classes can reuse them. launchToHome resets FileProvider's cached roots before each
 * launch, so any test that needs home should go through it. The alert test checks the dialog's
 * text and colours by drawing its window into a bitmap and reading pixels.
 */
package com.rallabex.photoframepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.rallabex.photoframepro.database.FavDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashToHomeTest {

	/** Starts the app by its launcher intent and returns the home screen the splash opens. */
	static HoardingFragmentActivity launchToHome() {
		// Each test has new external storage: the FileProvider must forget the roots of the last one.
		try {
			// FileProvider keeps this map in a static field, which outlives a single Robolectric
			// test in the same JVM. If it were not cleared, the provider would resolve files
			// against the previous test's storage root.
			Field roots = FileProvider.class.getDeclaredField("sCache");
			roots.setAccessible(true);
			((Map<?, ?>) roots.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			// A missing field or refused access fails the test here, instead of letting later file
			// lookups go wrong quietly.
			throw new AssertionError(e);
		}
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup runs create, start, resume and the first layout, so the splash has already
		// scheduled its hand-over before the looper is advanced.
		SplashFragment splash = Robolectric.buildActivity(SplashFragment.class, launch).setup().get();
		// The main looper is paused, so tasks the splash posted only run when it is advanced. If
		// home has not been started within this second, getNextStartedActivity returns null and
		// the next line throws.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The started intent must target home and ask it to show the category list before home is
		// built from it.
		assertEquals(HoardingFragmentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Category", next.getStringExtra("TYPE"));
		// Home is built from the same intent the splash started, so it sees exactly the extras the
		// splash put on it.
		return Robolectric.buildActivity(HoardingFragmentActivity.class, next).setup().get();
	}

	static List<String> categoryNames(HoardingFragmentActivity home) {
		GridView grid = (GridView) home.findViewById(R.id.categoryGrid);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each adapter item is a HashMap holding the name under the splash's own key. Reading
			// positions 0 to count minus one gives the names in grid order.
			names.add(((HashMap<?, ?>) grid.getAdapter().getItem(i)).get(SplashFragment.KEY_CATEGORY_NAME).toString());
		}
		return names;
	}

	@Test
	public void splashOpensHomeWithTheActiveCategories() {
		HoardingFragmentActivity home = launchToHome();
		// List.toString joins the names as "[a, b, ...]", so this one assertion checks both the
		// order and all eight entries.
		assertEquals("[Nature, Love, Greetings, Collage, Creative Poster, Movie Poster, Magazine, PIP]",
				categoryNames(home).toString());
	}

	@Test
	public void splashEmptiesTheFavouriteFolderOnlyWhenItDiffersFromTheDatabase() throws Exception {
		// The favourite folder is external storage, then the app name, then Favourite.
		File dir = new File(Environment.getExternalStorageDirectory(),
				RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/Favourite");
		dir.mkdirs();
		// The database row for id 7 is written before any launch. The Activity is built only to
		// give the helper a Context.
		new FavDatabaseHelper(Robolectric.buildActivity(Activity.class).get())
				.addItemOnFavouriteTable("7", "10:10:90:90");
		// The file is named after the stored id, so folder and database agree.
		File recorded = new File(dir, "7.png");
		recorded.createNewFile();
		launchToHome();
		// While the folder holds exactly what the database lists, the splash leaves it untouched.
		assertTrue(recorded.exists());

		// A file with no matching row makes the folder differ from the database.
		File stray = new File(dir, "8.png");
		stray.createNewFile();
		launchToHome();
		// On the second launch every file goes, including the one that still has a database row.
		assertFalse(recorded.exists());
		assertFalse(stray.exists());
	}

	@Test
	public void splashShowsTheServersAlertAsLightTextOnADarkDialog() throws Exception {
		// The request is made and its stream closed before the splash starts; nothing is read from
		// the body.
		new URL("http://localhost/__point/alerts.example/ImageAppManagement/api/xml_message.aspx?alert").openStream().close();
		Context context = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(SplashFragment.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
		// The dialog only appears after the splash's network answer arrives, so the test polls for
		// it instead of asserting straight away.
		FramesTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView message = (TextView) dialog.findViewById(android.R.id.message);
		assertEquals("The servers will be down for maintenance tonight.", message.getText().toString());
		View window = dialog.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		int[] at = new int[2];
		message.getLocationInWindow(at);
		// A point two pixels inside the message's top-left corner is taken as background. It must
		// be opaque with red plus green plus blue below 0x120: for example 0xFF202020 sums to 0x60
		// and passes.
		int ground = shot.getPixel(at[0] + 2, at[1] + 2);
		assertTrue(Integer.toHexString(ground), Color.alpha(ground) == 255 && Color.red(ground) + Color.green(ground) + Color.blue(ground) < 3 * 0x60);
		boolean light = false;
		// Every pixel of the message's rectangle is scanned for the exact text colour. One match
		// is enough, because anti-aliased glyph edges take in-between colours.
		for (int x = at[0]; x < at[0] + message.getWidth(); x++) {
			for (int y = at[1]; y < at[1] + message.getHeight(); y++) {
				light |= shot.getPixel(x, y) == Color.parseColor("#C0F0C0");
			}
		}
		assertTrue(light);
	}
}
