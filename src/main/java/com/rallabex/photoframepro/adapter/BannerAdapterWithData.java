/*
 * A pager adapter that builds a banner page for each string map in the list. The "Type" field
 * decides what a tap does: send an analytics event and then navigate inside the host
 * HoardingFragmentActivity, open the collage screen or an external link, or open the import dialog
 * of the shared Get_Category_second. "Video" pages load a WebView in place of the image. A square
 * menu on each page lets the user share the page's URL, send a comment, or toggle like and
 * dislike. The like state is stored in LikeDataBaseHelper and both actions are sent to a server by
 * the inner AsyncTasks, which toast the reply.
 */
package com.rallabex.photoframepro.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.devs.squaremenu.OnMenuClickListener;
import com.devs.squaremenu.SquareMenu;
import com.google.android.gms.analytics.HitBuilders;
import com.rallabex.photoframepro.Controller;
import com.rallabex.photoframepro.Controller.TrackerName;
import com.rallabex.photoframepro.HoardingFragmentActivity;
import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.collageView.Collage_MainActivity;
import com.rallabex.photoframepro.database.LikeDataBaseHelper;
import com.rallabex.photoframepro.fragment.Get_Category_second;
import com.rallabex.photoframepro.util.TypefaceTextView;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class BannerAdapterWithData extends PagerAdapter {
/**
 * Reassigned on every instantiateItem call.
 */
LayoutInflater inflater;
Activity context;
Get_Category_second get_category_second;
LikeDataBaseHelper database;
/**
 * Holds the most recently opened comment dialog; each menu press replaces it.
 */
private Dialog editdialog;
/**
 * The constructor replaces this list with the caller's own list object, so later changes by the
 * caller show up here.
 */
ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

public BannerAdapterWithData(FragmentActivity context,ArrayList<HashMap<String, String>> data,Get_Category_second get_category_second){
	this.context=context;
	this.data=data;
	database=new LikeDataBaseHelper(context);
	this.get_category_second=get_category_second;
}
@Override
public int getCount() {
	return data.size();
}

@Override
public boolean isViewFromObject(View v, Object o) {
	// instantiateItem returns the inflated view itself as the page key, so an identity check is
	// enough.
	return v == o;
}

@Override
public Object instantiateItem(ViewGroup container, final int position) {
	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	View item = inflater.inflate(R.layout.bannerimageview, container, false);

	ImageView imageView = (ImageView) item.findViewById(R.id.mBannerImage);
	final SquareMenu square_menu= (SquareMenu) item.findViewById(R.id.square_menu);
	WebView webView=(WebView) item.findViewById(R.id.webViewBanner);
	// JavaScript and a chrome client are turned on for the video pages loaded below.
	webView.setWebChromeClient(new WebChromeClient());
	webView.getSettings().setJavaScriptEnabled(true);
	
	item.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The map is read at tap time through the captured final position.
			HashMap<String, String> map = data.get(position);

			String type = map.get("Type");

			// Types are matched exactly and case-sensitively; a type not listed here makes the tap
			// do nothing.
			if (type.equals("Category")) {
				((Controller) context.getApplication())
						 .getTracker(TrackerName.APP_TRACKER)
				    .send(new HitBuilders.EventBuilder()
				        .setCategory("Banner")
				        .setAction("Banner Press")
				        .setLabel("Category")
				        .build());
				// Navigation happens only when the host is HoardingFragmentActivity; otherwise
				// only the analytics event is sent.
				if (context instanceof HoardingFragmentActivity) {
					((HoardingFragmentActivity) context)
							.toggle_ImageBySubcat((map
									.get("SubTypeSubCatId")),
									map.get("CategoryName"));
				}

			} else if (type.equals("Template")) {
				
				((Controller) context.getApplication())
						 .getTracker(TrackerName.APP_TRACKER)
				    .send(new HitBuilders.EventBuilder()
				        .setCategory("Banner")
				        .setAction("Banner Press")
				        .setLabel("Template")
				        .build());
				
				// This call takes the literal "Template", then the name, then the id, while
				// toggle_ImageBySubcat takes the id first.
				if (context instanceof HoardingFragmentActivity) {
					((HoardingFragmentActivity) context)
							.toggle_ImageBySubcatTemplate("Template",
									map.get("CategoryName"),
									map.get("SubTypeSubCatId"));
				}

			}else if(type.equals("Collage")){
				// NumCollage must be integer text, or parseInt throws NumberFormatException. The
				// value reaches the collage screen as the "gridvalue" extra.
				int collagecount=Integer.parseInt(map.get("NumCollage"));
				Intent intent=new Intent(context,Collage_MainActivity.class);
				intent.putExtra("gridvalue", collagecount);
				context.startActivity(intent);
			} else if (type.equals("Play Store")) {
				((Controller) context.getApplication())
						 .getTracker(TrackerName.APP_TRACKER)
				    .send(new HitBuilders.EventBuilder()
				        .setCategory("Banner")
				        .setAction("Button Press")
				        .setLabel("Play Store")
				        .build());
				Intent intent = null;
				// If no app can open the store link, a short "Error" toast is shown.
				try {
					intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(map.get("URL")));
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
				}

			} else if (type.equals("Website")) {
				((Controller) context.getApplication())
						 .getTracker(TrackerName.APP_TRACKER)
				    .send(new HitBuilders.EventBuilder()
				        .setCategory("Banner")
				        .setAction("Button Press")
				        .setLabel("Website")
				        .build());
				String mWebsite = map.get("URL");
				if (!mWebsite.startsWith("http://")
						&& !mWebsite.startsWith("https://")) {
					mWebsite = "http://" + mWebsite;
				}

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(mWebsite));

				context.startActivity(intent);

			} else if (type.equals("Blog")) {
				
				((Controller) context.getApplication())
						 .getTracker(TrackerName.APP_TRACKER)
				    .send(new HitBuilders.EventBuilder()
				        .setCategory("Banner")
				        .setAction("Button Press")
				        .setLabel("Blog")
				        .build());
				String mWebsite = map.get("URL");
				if (!mWebsite.startsWith("http://")
						&& !mWebsite.startsWith("https://")) {
					mWebsite = "http://" + mWebsite;
				}

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(mWebsite));

				context.startActivity(intent);
			}else if (type.equals("Creative")) {
					// The flag is set before the call so it is already in place when the dialog
					// opens.
					get_category_second.isPoster = true;
					get_category_second.OpenImportDialog(context);
			}else if (type.equals("Movies Poster")) {
					get_category_second.isMposter = true;
					get_category_second.OpenImportDialog(context);
			}
		
		}
	});

	
	
	
	// Used below to load the banner image for pages that are not videos.
	HashMap<String, String> map = data.get(position);
	
	square_menu.setOnMenuClickListener(new OnMenuClickListener() {
		
		@Override
		public void onMenuOpen() {
		}
		
		@Override
		public void onMenuClose() {
		}
		
		@Override
		public void onClickMenu3() {
			// The like state flips between the two stored values, and a stored value that is
			// neither does nothing. The local row and the icon change first, so the UI does not
			// wait on the network request.
			String like_unlike=database.typeInformation(data.get(position).get("SubTypeSubCatId"));
			if(like_unlike.equals("Like")){
				database.updateIdInformation(data.get(position).get("SubTypeSubCatId"), "DisLike");
				
				square_menu.setBitmapM3(BitmapFactory.decodeResource(context.getResources(), R.drawable.dislikeanimation));
					new LikeInfoAsyncTask().execute((data.get(position).get("SubTypeSubCatId")),"DisLike");
			}
			else if(like_unlike.equals("DisLike")){
				database.updateIdInformation(data.get(position).get("SubTypeSubCatId"), "Like");
				square_menu.setBitmapM3(BitmapFactory.decodeResource(context.getResources(), R.drawable.likeanimation));
					new LikeInfoAsyncTask().execute((data.get(position).get("SubTypeSubCatId")),"Like");
			}
		}
		
		@Override
		public void onClickMenu2() {
			// A new dialog is built on each press.
			editdialog = new Dialog(context);
			editdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			editdialog.setContentView(R.layout.editing_dialog);
			editdialog.setCancelable(true);
			TypefaceTextView headtext = (TypefaceTextView) editdialog
					.findViewById(R.id.headerText);
			headtext.setText("Comment");

			final EditText mEditText = (EditText) editdialog.findViewById(R.id.editText1);
			mEditText.requestFocus();
			editdialog.getWindow().setSoftInputMode(
					LayoutParams.SOFT_INPUT_STATE_VISIBLE);

			Button mDoneButton = (Button) editdialog.findViewById(R.id.doneButton);
			mDoneButton.setText("Send");
			
			mDoneButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				String comment=mEditText.getText().toString().trim();
					// The text is trimmed first, so whitespace alone counts as empty.
					if (comment.equals("") || comment.equals(null)) {
						mEditText.setError("Please Enter Your Comment!!");
					} else {
						Toast.makeText(context, "Sending message...", Toast.LENGTH_SHORT).show();
						// Percent-encodes the text for the query string; for example "nice clip"
						// becomes "nice%20clip".
						comment=Uri.encode(comment);
						
						new CommentInfoAsyncTask().execute((data.get(position).get("SubTypeSubCatId")),comment);
							
						editdialog.dismiss();
					}

				}
			});

			
			

			editdialog.show();
		}
		
		@Override
		public void onClickMenu1() {
			// Shares the page's URL field after a fixed line of text.
			String mWebsite=data.get(position).get("URL");
			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,"I love Photo Frames Unlimited App get more footage. \n"+mWebsite);
			context.startActivity(Intent.createChooser(shareIntent, "Share App Via"));
		}
	});
	
	if(data.get(position).get("Type").equals("Video")){
		
		if(database.findIdInformation((data.get(position).get("SubTypeSubCatId")))){
		
			String like_unlike=database.typeInformation(data.get(position).get("SubTypeSubCatId"));
			if(like_unlike.equals("Like")){
				square_menu.setBitmapM3(BitmapFactory.decodeResource(context.getResources(), R.drawable.likeanimation));
			}
			else{
				square_menu.setBitmapM3(BitmapFactory.decodeResource(context.getResources(), R.drawable.dislikeanimation));
			}
		}
			else{
				square_menu.setBitmapM3(BitmapFactory.decodeResource(context.getResources(), R.drawable.dislikeanimation));
				database.insertIntoTable((data.get(position).get("SubTypeSubCatId")),"DisLike");
		
		}
		
		// ImageName carries several URLs; the second embedded one is the video page
		webView.loadUrl("http"+data.get(position).get("ImageName").split("http")[2]);
		
		// INVISIBLE keeps the image's space in the layout while the WebView shows.
		imageView.setVisibility(View.INVISIBLE);
	}
	else{
	// The banner drawable shows while the image loads and again if loading fails.
	Picasso.with(context)
	.load(map.get("ImageName"))
	.placeholder(R.drawable.banner)
	.error(R.drawable.banner).into(imageView);
	}
	container.addView(item);

	return item;
}

@Override
public void destroyItem(ViewGroup container, int position, Object object) {
	// Assumes the root of the page layout is a RelativeLayout; any other root makes this cast
	// throw.
	container.removeView((RelativeLayout) object);

}

/**
 * Takes the video id as params[0] and "Like" or "DisLike" as params[1].
 */
class LikeInfoAsyncTask extends AsyncTask<String, Void, Void> {

	final HttpClient Client = new DefaultHttpClient();

	@Override
	protected Void doInBackground(String... params) {
		String url = "http://photo-service.example/BannerFrame/API/videolikedislike.aspx?Videoid="
				+ params[0] + "&Type=" + params[1];
		
		// Any failure, including an HTTP status of 300 or above from BasicResponseHandler, is
		// swallowed, so the user gets no toast.
		try {
			HttpGet get = new HttpGet(url);

			BasicResponseHandler responseHandler = new BasicResponseHandler();
			// Declared final so the UI-thread Runnable can read it.
			final String response = Client.execute(get, responseHandler);

			// a toast needs the UI thread
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, ""+response, Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			
		} finally {
			// Shuts the connections down in finally, which runs after both success and failure.
			Client.getConnectionManager().shutdown();
		}
		return null;
	}

}

/**
 * Takes the video id as params[0] and the comment as params[1], which onClickMenu2 has already
 * URL-encoded.
 */
class CommentInfoAsyncTask extends AsyncTask<String, Void, Void> {

	final HttpClient Client = new DefaultHttpClient();

	@Override
	protected Void doInBackground(String... params) {
		String url = "http://photo-service.example/BannerFrame/API/xml_videocomment.aspx?Videoid="
				+ params[0] + "&Comment=" + params[1];
		
		try {
			HttpGet get = new HttpGet(url);

			BasicResponseHandler responseHandler = new BasicResponseHandler();
			final String response = Client.execute(get, responseHandler);

			// a toast needs the UI thread
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, ""+response, Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			
		} finally {
			Client.getConnectionManager().shutdown();
		}
		return null;
	}

}



}
