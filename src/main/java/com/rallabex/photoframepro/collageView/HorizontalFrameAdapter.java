/*
 * Adapts a list of drawables to thumbnail rows, reusing the collage background item layout.
 * Positions index the list directly, so the caller's order decides what a click at each position
 * means.
 */
package com.rallabex.photoframepro.collageView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rallabex.photoframepro.R;

import java.util.List;

/**
 * Shows the style thumbnails, one row per drawable, in the given order.
 */
public class HorizontalFrameAdapter extends BaseAdapter {
	Context context;
	/**
	 * Kept by reference, so the count follows the list's current size.
	 */
	List<Drawable> drawables;

	public HorizontalFrameAdapter(Context context, List<Drawable> drawables) {
		this.context = context;
		this.drawables = drawables;
	}

	@Override
	public int getCount() {
		return drawables.size();
	}

	@Override
	public Object getItem(int position) {
		return drawables.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not used.
		View row = LayoutInflater.from(context).inflate(R.layout.collage_background_list_item, parent, false);
		((ImageView) row.findViewById(R.id.icon)).setImageDrawable(drawables.get(position));
		return row;
	}
}
