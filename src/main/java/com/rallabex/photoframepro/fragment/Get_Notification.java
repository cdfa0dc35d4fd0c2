/*
 * Shows notification messages fetched as XML from a remote endpoint. When the view is created, it
 * sets a custom font on the heading and sends a screen view to the analytics tracker. If the
 * network is up, it starts a background task; otherwise it shows a network dialog. The task parses
 * each Message element into a map keyed by Id, text and CreatedOn. Back on the UI thread, it hides
 * the progress view and then either shows a toast or binds the rows to a NotificationAdapter.
 */
package com.rallabex.photoframepro.fragment;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rallabex.photoframepro.Controller;
import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.adapter.NotificationAdapter;
import com.rallabex.photoframepro.parser.XMLPARSE_NEW;
import com.rallabex.photoframepro.util.GifView;
import com.rallabex.photoframepro.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Get_Notification extends Fragment {

	static final String URL = "http://notifications.example/ImageAppManagement/api/xml_message.aspx?";
	/**
	 * Tag name of each record; the three keys below name the child elements read per record and
	 * are also the keys of each row map.
	 */
	public static final String KEY_PARENT_FOR_MESSAGE = "Message";
	public static final String KEY_MESSAGE_ID = "Id";
	public static final String KEY_MESSAGE = "text";
	public static final String KEY_DATE = "CreatedOn";

	ListView mListView;
	/**
	 * Shown in onPreExecute and hidden in onPostExecute, so it must be bound here before the task
	 * is executed.
	 */
	GifView mProgress;

	NotificationAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.get_notification, container,
				false);

		mListView = (ListView) rootView.findViewById(R.id.listViewnotifications);
		mProgress = (GifView) rootView.findViewById(R.id.progressBarNotification);
		TextView textView=(TextView) rootView.findViewById(R.id.mTextView);
		Typeface type=Typeface.createFromAsset(getActivity().getAssets(), "fonts/vijaya.ttf");
		textView.setTypeface(type);

		Tracker track =((Controller)getActivity().getApplication()).getTracker(
				Controller.TrackerName.APP_TRACKER); // Get tracker.
		track.enableAdvertisingIdCollection(true);
		track.setScreenName("Notification Screen");
		track.send(new HitBuilders.ScreenViewBuilder().build());
		
		// The task starts only when connectivity is reported, so without a network no request is
		// made and the list stays empty.
		if (Util.isNetworkAvailable(getActivity())) {
			try {

				new ParseMessage().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Network not available
			Util.showNetworkDialog(getActivity());
		}
		return rootView;

	}

	class ParseMessage extends
			AsyncTask<Void, String, ArrayList<HashMap<String, String>>> {
		/**
		 * Starts as an empty list, so a failure before the first row is parsed returns an empty
		 * list, which onPostExecute reports with the toast.
		 */
		ArrayList<HashMap<String, String>> messages = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgress.setVisibility(View.VISIBLE);
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(
				Void... params) {
			try {
				// creating new HashMap
				HashMap<String, String> map = null;

				ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

				XMLPARSE_NEW parser = new XMLPARSE_NEW();

				String xml = parser.getXmlFromUrl(URL);
				if (!xml.equals(null)) {
					Document doc = parser.getDomElement(xml);

					// looping through all <Message> nodes
					NodeList nodes = doc
							.getElementsByTagName(KEY_PARENT_FOR_MESSAGE);

					// For example, three Message nodes yield three maps of three entries each, in
					// document order.
					for (int i = 0; i < nodes.getLength(); i++) {

						map = new HashMap<String, String>();
						Element e = (Element) nodes.item(i);

						// adding each child node to HashMap key => value
						map.put(KEY_MESSAGE_ID,
								parser.getValue(e, KEY_MESSAGE_ID));
						map.put(KEY_MESSAGE,
								parser.getValue(e, KEY_MESSAGE));
						map.put(KEY_DATE,
								parser.getValue(e, KEY_DATE));
						
						// adding HashList to ArrayList
						rows.add(map);

						messages = rows;
					}

				}
			} catch (Exception e) {
				// Exceptions are swallowed here; because messages is assigned inside the loop,
				// rows parsed before the failure are still returned.
				e.printStackTrace();
			}
			return messages;

		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {

			mProgress.setVisibility(View.GONE);

			if (result != null)

				try {

					// An empty result, from an empty feed or an early failure, gets a toast
					// instead of an adapter.
					if (result.size() == 0) {
						Toast.makeText(getActivity(), "No Category",
								Toast.LENGTH_SHORT).show();
					} else {
						// A new adapter is created on each run and replaces any previous one on
						// the list.
						adapter = new NotificationAdapter(getActivity(), result);
						mListView.setAdapter(adapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

		}
	}
}
