/*
 * Adapts a list of message maps to the rows of the notifications list, reading each map by
 * Get_Notification's KEY_MESSAGE and KEY_DATE. The list is kept by reference, not copied, so
 * changes to it show once the list view refreshes.
 */
package com.rallabex.photoframepro.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.fragment.Get_Notification;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The rows of the notifications list: each message's text and date.
 */
public class NotificationAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;

    public NotificationAdapter(Activity activity, ArrayList<HashMap<String, String>> list) {
        this.activity = activity;
        data = list;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        // The position serves as the id; rows have no stable ids.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and both of its texts are set again below, so it never keeps
        // another message's text.
        View vi = convertView;
        if (vi == null)
            vi = LayoutInflater.from(activity).inflate(R.layout.get_notification_row, parent, false);

        HashMap<String, String> message = data.get(position);
        ((TextView) vi.findViewById(R.id.notificationText)).setText(message.get(Get_Notification.KEY_MESSAGE));
        ((TextView) vi.findViewById(R.id.notificationDate)).setText(message.get(Get_Notification.KEY_DATE));
        return vi;
    }
}
