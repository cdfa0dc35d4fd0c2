/*
 * Checks the notifications list opened from home in three network states: the default fetch, a
 * local server sending an empty Messages document, and no active network. openNotifications opens
 * the list and returns its progress view. loaded waits for that view to go GONE while the fetch
 * runs off the main thread, then returns the list view.
 */
package com.rallabex.photoframepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

	/** Opens the notifications from home; returns the progress view. */
	static View openNotifications(HoardingFragmentActivity home) {
		home.findViewById(R.id.notificationButton).performClick();
		// Running the transaction at once makes the progress bar and list exist when looked up.
		home.getSupportFragmentManager().executePendingTransactions();
		return home.findViewById(R.id.progressBarNotification);
	}

	/** Waits while the fetch runs in the background; returns the list. */
	static ListView loaded(HoardingFragmentActivity home, View progress) throws Exception {
		assertEquals(View.VISIBLE, progress.getVisibility());
		// Polls up to 200 times at 50 ms, about 10 seconds, idling the main looper so results
		// posted from the background arrive. It stops early once the view leaves VISIBLE.
		for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, progress.getVisibility());
		return (ListView) home.findViewById(R.id.listViewnotifications);
	}

	@Test
	public void homeShowsTheServersMessagesWithTheirDates() throws Exception {
		HoardingFragmentActivity home = SplashToHomeTest.launchToHome();
		ListView list = loaded(home, openNotifications(home));
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows come straight from the adapter, so items need not be laid out.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.notificationText)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.notificationDate)).getText());
		}
		// The default fetch must yield exactly these three messages with their dates, in this
		// order.
		assertEquals("[New magazine frames are here: try them on your photos. | 2017-06-12, "
				+ "Make a movie poster of your own with the eraser. | 2017-05-30, "
				+ "Welcome to Photo Frame Pro! | 2017-05-01]", rows.toString());
		// Back must leave the list and show the category grid again.
		home.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.findViewById(R.id.categoryGrid).isShown());
	}

	@Test
	public void anEmptyMessageListShowsNoCategory() throws Exception {
		// The server answers with no Message: a local server reached as the HTTP proxy plays it.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] body = "<?xml version=\"1.0\"?><Messages></Messages>".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		server.start();
		// The standard proxy properties route plain-HTTP URL connections through this server,
		// which answers every path with the same empty document. They are cleared in finally so
		// later tests connect directly.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			HoardingFragmentActivity home = SplashToHomeTest.launchToHome();
			ListView list = loaded(home, openNotifications(home));
			assertEquals("No Category", ShadowToast.getTextOfLatestToast());
			assertNull(list.getAdapter());
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop(0);
		}
	}

	@Test
	public void withoutANetworkTheDialogShows() throws Exception {
		HoardingFragmentActivity home = SplashToHomeTest.launchToHome();
		// The network is removed before the list is opened.
		shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// The progress view is GONE at once, with no fetch waited on.
		assertEquals(View.GONE, openNotifications(home).getVisibility());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(((ListView) home.findViewById(R.id.listViewnotifications)).getAdapter());
	}
}
