/*
 * An Activity shown at launch. It goes full screen, keeps the screen on and starts a background
 * thread that fetches an alert text and shows it in a dialog. One second later, on the main
 * handler, it empties the app's Favourite folder on external storage if its file count differs
 * from the favourites database count. It then parses the bundled category XML into a static field
 * of HoardingFragmentActivity and starts that activity. onPause drops any pending post and
 * finishes, so the hand-over runs only if the splash stays in front for that second.
 */
package com.rallabex.photoframepro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.rallabex.photoframepro.database.FavDatabaseHelper;
import com.rallabex.photoframepro.util.Util;

import java.io.File;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class SplashFragment extends Activity {

	// XML node keys

	public static final String KEY_CATEGORY_ID = "CategoryId";
	public static final String KEY_CATEGORY_NAME = "CategoryName";
	public static final String KEY_CATEGORY_TYPE = "Type";
	public static final String KEY_CATEGORY_IMAGE = "Image";
	public static final String KEY_CATEGORY_CREATED = "CreatedOn";
	public static final String KEY_CATEGORY_MODIFIED = "ModifiedOn";
	public static final String KEY_CATEGORY_DESCRIPTION = "Description";
	public static final String KEY_IS_SUBCATEGORY_AVAILABLE = "SubCategoryAvailable";
	public static final String KEY_PARENT = "Category";
	public static final String KEY_ACTIVE_FLAG = "ActiveFlag";
	public static final String KEY_ERROR = "Message";

	static final String EMERGENCY_URL = "http://alerts.example/ImageAppManagement/api/xml_message.aspx";

	static final String URL = "http://www.photo-service.example/FramesNew/API/xml_getallcategorynew.aspx";

	FavDatabaseHelper DBhelper;
	Typeface myTypeface;
	/**
	 * Created while the activity is built on the UI thread, so its posts run on the main looper.
	 * It carries only the delayed hand-over, which onPause clears.
	 */
	Handler handler = new Handler();

	protected void onPause() {
		super.onPause();
		// the splash is left for good, so its hand-over to home must not run later
		handler.removeCallbacksAndMessages(null);
		// Starting HoardingFragmentActivity also pauses this activity, so the splash always
		// removes itself from the back stack after the hand-over.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.splash);

		myTypeface = Typeface.createFromAsset(getAssets(), "fonts/vijaya.ttf");
		DBhelper = new FavDatabaseHelper(SplashFragment.this);
		// Started before the delay so the alert can appear while the splash is still showing.
		showEmergencymessage();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					File dir = new File(Environment
							.getExternalStorageDirectory().toString()
							+ "/"
							+ getResources().getString(R.string.app_name)
							+ "/Favourite");
					// listFiles gives null when the folder is missing or is not a directory; the
					// null check below then skips the cleanup.
					File[] file = dir.listFiles();

					// clear the favourite folder when it is out of sync with the database
					if (DBhelper != null && file != null) {
						// Example: 3 database favourites and 5 files means all 5 files are
						// deleted; equal counts leave the folder alone. Only direct children are
						// deleted, and a non-empty subfolder survives.
						if (DBhelper.getFavCount() != file.length) {
							if (dir.isDirectory()) {
								String[] children = dir.list();
								for (int i = 0; i < children.length; i++) {
									new File(dir, children[i]).delete();
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Kept in its own try so a failed cleanup still lets navigation go ahead.
				try {
					getXMLfromAssests();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1000);

	}

	private void showEmergencymessage() {

		Thread thread = new Thread(new Runnable() {

			private final HttpClient Client = new DefaultHttpClient();

			// Built when the Runnable is constructed in showEmergencymessage on the UI thread, so
			// handleMessage runs on the main thread and may create a dialog.
			private Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					String aResponse = msg.getData().getString("message");

					// a message that comes after the splash has closed has no window to show in
					if ((null != aResponse)
							&& (!aResponse.equals("Error:101")) && !isFinishing()) {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								SplashFragment.this);
						builder.setTitle(Html
								.fromHtml("<font color='#a0a0e0'>Alert</font>"));

						builder.setMessage(Html
								.fromHtml("<font color='#C0F0C0'>" + aResponse
										+ "</font>"))
								.setCancelable(false)
								.setPositiveButton("Dismiss",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.cancel();
											}
										});
						AlertDialog alert = builder.create();

						alert.show();
					}
				}
			};

			public void run() {

				String response = null;
				try {

					HttpGet get = new HttpGet(EMERGENCY_URL);

					BasicResponseHandler responseHandler = new BasicResponseHandler();
					// BasicResponseHandler returns the body as a string and throws for a status of
					// 300 or above. Any failure is only logged, so no dialog appears.
					response = Client.execute(get, responseHandler);
					threadMsg(response);

				} catch (Throwable t) {
					Log.i("Animation", "Thread  exception " + t);
				}

			}

			private void threadMsg(String msg) {

				// An empty body sends no message, so no dialog is shown.
				if (!msg.equals(null) && !msg.equals("")) {
					Message msgObj = handler.obtainMessage();
					Bundle b = new Bundle();
					b.putString("message", msg);
					msgObj.setData(b);
					handler.sendMessage(msgObj);
				}
			}
		});

		thread.start();
	}

	@Override
	public void onBackPressed() {

		// Ends the whole process instead of the default back handling.
		System.exit(0);
	}

	private void getXMLfromAssests() {
		// The category list comes from a bundled asset file, not from the network.
		String JsonResponce = Util.loadJSONFromAsset("XML/category_xml.xml",
				SplashFragment.this);

		// The parsed list is handed over through a static field, so it must be set before
		// startActivity for the new activity to find it.
		HoardingFragmentActivity.resultmain = Util
				.ParsingCategory(JsonResponce);
		Intent intent = new Intent(SplashFragment.this,
				HoardingFragmentActivity.class);
		intent.putExtra("TYPE", "Category");
		startActivity(intent);

	}
}
