/*
 * Feeds one swatch per hex code in COLOR_CODE to a list widget. getItem returns the code string
 * itself, so a click handler can parse it the same way getView does.
 */
package com.rallabex.photoframepro.collageView;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rallabex.photoframepro.R;

/**
 * The background colours, one swatch per COLOR_CODE entry.
 */
public class ColorAdapter extends BaseAdapter {
	/**
	 * The order here is the on-screen order, and each entry must parse with Color.parseColor, or
	 * getView throws for that position.
	 */
	public static String[] COLOR_CODE = {"#FFFFFF", "#000000", "#9E9E9E", "#F44336", "#E91E63",
			"#9C27B0", "#3F51B5", "#2196F3", "#00BCD4", "#009688", "#4CAF50", "#CDDC39", "#FFEB3B",
			"#FF9800", "#795548"};
	Context context;

	public ColorAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return COLOR_CODE.length;
	}

	@Override
	public Object getItem(int position) {
		return COLOR_CODE[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so nothing carries
		// over between positions.
		View row = LayoutInflater.from(context).inflate(R.layout.collage_background_list_item, parent, false);
		row.findViewById(R.id.icon).setBackgroundColor(Color.parseColor(COLOR_CODE[position]));
		return row;
	}
}
