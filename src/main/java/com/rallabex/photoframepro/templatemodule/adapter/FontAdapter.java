/*
 * Each cell is a TextView showing Abc in one asset font. Because the highlight index is static and
 * shared by every FontAdapter, a click handler sets positionText and then calls
 * notifyDataSetChanged to redraw.
 */
package com.rallabex.photoframepro.templatemodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The bundled fonts (asset paths), each shown as a sample; the one at positionText (-1 for none)
 * is highlighted.
 */
public class FontAdapter extends BaseAdapter {

	/**
	 * Static, so the last pick outlives this adapter and is highlighted in any new one.
	 */
	public static int positionText = -1;
	Context context;
	String[] fonts;

	public FontAdapter(Context context, String[] fonts) {
		this.context = context;
		this.fonts = fonts;
	}

	@Override
	public int getCount() {
		return fonts.length;
	}

	@Override
	public String getItem(int position) {
		return fonts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView sample = convertView == null ? new TextView(context) : (TextView) convertView;
		sample.setText("Abc");
		sample.setGravity(Gravity.CENTER);
		sample.setTextSize(18);
		// Builds a Typeface from the asset each time a cell is bound.
		sample.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[position]));
		// Recycled cells are recoloured on every bind, so a cell that was highlighted goes back to
		// white.
		sample.setTextColor(position == positionText ? Color.parseColor("#ff7b07") : Color.WHITE);
		return sample;
	}
}
