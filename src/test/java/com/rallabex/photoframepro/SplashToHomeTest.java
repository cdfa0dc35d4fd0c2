package com.rallabex.photoframepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.GridView;

import com.rallabex.photoframepro.database.FavDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashToHomeTest {

	/** Starts the app by its launcher intent and returns the home screen the splash opens. */
	static HoardingFragmentActivity launchToHome() {
		// Each test has new external storage: the FileProvider must forget the roots of the last one.
		try {
			Field roots = FileProvider.class.getDeclaredField("sCache");
			roots.setAccessible(true);
			((Map<?, ?>) roots.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		SplashFragment splash = Robolectric.buildActivity(SplashFragment.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HoardingFragmentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Category", next.getStringExtra("TYPE"));
		return Robolectric.buildActivity(HoardingFragmentActivity.class, next).setup().get();
	}

	static List<String> categoryNames(HoardingFragmentActivity home) {
		GridView grid = (GridView) home.findViewById(R.id.categoryGrid);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((HashMap<?, ?>) grid.getAdapter().getItem(i)).get(SplashFragment.KEY_CATEGORY_NAME).toString());
		}
		return names;
	}

	@Test
	public void splashOpensHomeWithTheActiveCategories() {
		HoardingFragmentActivity home = launchToHome();
		assertEquals("[Nature, Love, Greetings, Collage, Creative Poster, Movie Poster, Magazine, PIP]",
				categoryNames(home).toString());
	}

	@Test
	public void splashEmptiesTheFavouriteFolderOnlyWhenItDiffersFromTheDatabase() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(),
				RuntimeEnvironment.getApplication().getString(R.string.app_name) + "/Favourite");
		dir.mkdirs();
		new FavDatabaseHelper(Robolectric.buildActivity(Activity.class).get())
				.addItemOnFavouriteTable("7", "10:10:90:90");
		File recorded = new File(dir, "7.png");
		recorded.createNewFile();
		launchToHome();
		assertTrue(recorded.exists());

		File stray = new File(dir, "8.png");
		stray.createNewFile();
		launchToHome();
		assertFalse(recorded.exists());
		assertFalse(stray.exists());
	}
}
