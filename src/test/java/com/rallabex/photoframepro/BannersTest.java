/*
 * Drives the home screen's banner pager under Robolectric. Each test launches home through
 * SplashToHomeTest.launchToHome, waits in banners until the pager has an adapter, then builds
 * single banner views with banner and clicks them or their square menu. Results are read back from
 * several places: the intents the activity started, the latest dialog, the fragment in home_frame,
 * a LikeDataBaseHelper, and the request log that FramesTest.received fetches from the local
 * server. Work posted by a click runs only when the main looper is idled, which idle and menu do
 * after each step.
 */
package com.rallabex.photoframepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallabex.photoframepro.adapter.BannerAdapter;
import com.rallabex.photoframepro.collageView.Collage_MainActivity;
import com.rallabex.photoframepro.database.LikeDataBaseHelper;
import com.rallabex.photoframepro.fragment.GetImagesFromSub_Category;
import com.rallabex.photoframepro.fragment.GetImagesFromSub_CategoryTemplate;
import com.rallabex.photoframepro.fragment.Get_Category_second;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The banners on home: open by Type, share, comment, like. */
@RunWith(RobolectricTestRunner.class)
public class BannersTest {

	/**
	 * Adapter positions of the nine banners, in pager order; eachBannerTypeDoesWhatItSays checks
	 * the count of 9 before relying on them.
	 */
	static final int CATEGORY = 0, TEMPLATE = 1, COLLAGE = 2, PLAY_STORE = 3, WEBSITE = 4, BLOG = 5,
			CREATIVE = 6, MOVIES = 7, VIDEO = 8;

	/** Home with the server's banners loaded into the pager. */
	static ViewPager banners(HoardingFragmentActivity home) throws Exception {
		final ViewPager pager = (ViewPager) home.findViewById(R.id.bannerPager);
		// The adapter is set only after the banner request has come back, so this polls through
		// FramesTest.waitFor, which fails the test if no adapter appears within its retries.
		FramesTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getAdapter() != null;
			}
		});
		return pager;
	}

	static View banner(ViewPager pager, int position) {
		// Asks the adapter for the page view at position, so any banner can be clicked without
		// scrolling the pager to it.
		return (View) pager.getAdapter().instantiateItem(pager, position);
	}

	static void idle() {
		// Runs every task queued on the paused main looper, so handlers posted by a click have run
		// before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the banner's square menu and taps item (1 share, 2 comment, 3 like). */
	static void menu(View banner, int item) {
		ViewGroup menu = (ViewGroup) banner.findViewById(R.id.square_menu);
		// Items after the first are visible only while the menu is open, and child 0 is the
		// toggle, so the toggle is pressed only while the wanted item is still hidden.
		if (menu.getChildAt(item).getVisibility() != View.VISIBLE) {
			menu.getChildAt(0).performClick();
		}
		menu.getChildAt(item).performClick();
		idle();
	}

	@Test
	public void eachBannerTypeDoesWhatItSays() throws Exception {
		HoardingFragmentActivity home = SplashToHomeTest.launchToHome();
		ViewPager pager = banners(home);
		assertEquals(9, pager.getAdapter().getCount());

		banner(pager, CATEGORY).performClick();
		idle();
		// The category banner swaps the fragment in home_frame instead of starting an activity;
		// back pops it, and the pager is looked up again so later clicks reach the pager now on
		// screen.
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_frame) instanceof GetImagesFromSub_Category);
		home.onBackPressed();
		idle();
		pager = banners(home);
		banner(pager, TEMPLATE).performClick();
		idle();
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_frame) instanceof GetImagesFromSub_CategoryTemplate);
		home.onBackPressed();
		idle();
		pager = banners(home);

		banner(pager, COLLAGE).performClick();
		// getNextStartedActivity removes the intent it returns, so each following check reads the
		// activity started by the click just before it.
		Intent collage = shadowOf(home).getNextStartedActivity();
		assertEquals(Collage_MainActivity.class.getName(), collage.getComponent().getClassName());
		// The collage banner opens a three-frame grid, passed in the gridvalue extra.
		assertEquals(3, collage.getIntExtra("gridvalue", 0));
		banner(pager, PLAY_STORE).performClick();
		assertEquals("market://details?id=com.rallabex.photoframepro", shadowOf(home).getNextStartedActivity().getDataString());
		banner(pager, WEBSITE).performClick();
		assertEquals("http://photo-service.example/site", shadowOf(home).getNextStartedActivity().getDataString());
		banner(pager, BLOG).performClick();
		assertEquals("http://photo-service.example/blog", shadowOf(home).getNextStartedActivity().getDataString());

		banner(pager, CREATIVE).performClick();
		// The creative banner opens the photo source dialog (its camera row is present) and sets
		// the static Get_Category_second.clickOnPoster flag; the movies banner must then clear
		// that flag again.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.llcamera) != null);
		assertTrue(Get_Category_second.clickOnPoster);
		banner(pager, MOVIES).performClick();
		assertTrue(!Get_Category_second.clickOnPoster);

		// The video banner loads its page into the WebView and hides its still image.
		View video = banner(pager, VIDEO);
		assertEquals("http://photo-service.example/BannerFrame/video/1.html",
				shadowOf((WebView) video.findViewById(R.id.webViewBanner)).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, video.findViewById(R.id.mBannerImage).getVisibility());

		// Share wraps an ACTION_SEND intent inside a chooser, read back from EXTRA_INTENT; its
		// text ends with a newline followed by the banner's store link.
		menu(banner(pager, PLAY_STORE), 1);
		Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nmarket://details?id=com.rallabex.photoframepro"));
	}

	@Test
	public void likeTogglesAndTheServerHearsBoth() throws Exception {
		HoardingFragmentActivity home = SplashToHomeTest.launchToHome();
		View video = banner(banners(home), VIDEO);
		LikeDataBaseHelper likes = new LikeDataBaseHelper(home);
		// Video 501 starts as DisLike in the local like table. Each press of the like item flips
		// the stored type and sends the matching request, and the log must end up holding both;
		// the trailing newline makes each match stop where a logged request line ends.
		assertEquals("DisLike", likes.typeInformation("501"));
		menu(video, 3);
		assertEquals("Like", likes.typeInformation("501"));
		menu(video, 3);
		assertEquals("DisLike", likes.typeInformation("501"));
		FramesTest.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				String received = FramesTest.received();
				return received.contains("videolikedislike.aspx?Videoid=501&Type=Like\n")
						&& received.contains("videolikedislike.aspx?Videoid=501&Type=DisLike\n");
			}
		});
	}

	@Test
	public void aCommentReachesTheServerAndAnEmptyOneIsRefused() throws Exception {
		HoardingFragmentActivity home = SplashToHomeTest.launchToHome();
		View video = banner(banners(home), VIDEO);
		menu(video, 2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Comment", ((TextView) dialog.findViewById(R.id.headerText)).getText().toString());
		EditText comment = (EditText) dialog.findViewById(R.id.editText1);
		// Done with an empty field sets an error on the EditText and leaves the dialog open; only
		// a filled field dismisses it and sends the comment.
		dialog.findViewById(R.id.doneButton).performClick();
		assertEquals("Please Enter Your Comment!!", comment.getError().toString());
		assertTrue(dialog.isShowing());

		comment.setText("Nice frames & more");
		dialog.findViewById(R.id.doneButton).performClick();
		assertTrue(!dialog.isShowing());
		FramesTest.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The logged request carries the comment as typed, spaces and ampersand included.
				return FramesTest.received().contains("xml_videocomment.aspx?Videoid=501&Comment=Nice frames & more\n");
			}
		});
	}

	@Test
	public void withTheBannerServerUnreachableTheBundledBannerShows() throws Exception {
		// every HTTP request goes to a proxy port where nothing listens
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "9");
		// The properties are cleared in finally so later tests in the same JVM reach the server
		// again.
		try {
			ViewPager pager = banners(SplashToHomeTest.launchToHome());
			idle();
			// With no answer from the server, the pager falls back to a BannerAdapter with a
			// single page whose ImageView already holds a drawable.
			assertTrue(pager.getAdapter() instanceof BannerAdapter);
			assertEquals(1, pager.getAdapter().getCount());
			assertTrue(((ImageView) pager.getChildAt(0)).getDrawable() != null);
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
