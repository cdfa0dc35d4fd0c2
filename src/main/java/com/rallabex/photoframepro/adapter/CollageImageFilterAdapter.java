/*
 * A list adapter that shows each bitmap as a row and adds one more row at the end with the
 * launcher icon. The row whose position equals selected_mark_pos shows a selection mark. Rows
 * reuse recycled views through a ViewHolder kept in the view tag.
 */
package com.rallabex.photoframepro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rallabex.photoframepro.R;

import java.util.List;

public class CollageImageFilterAdapter extends BaseAdapter {
	Context context;

	private List<Bitmap> plotsImages;
	private LayoutInflater l_Inflater;

	/**
	 * Static, so it is shared across adapter instances. getView reassigns it before reading it on
	 * every call.
	 */
	private static ViewHolder holder;

	/**
	 * -1 marks no row; getView compares each position with this value.
	 */
	public int selected_mark_pos = -1;

	public CollageImageFilterAdapter(Context context, List<Bitmap> plotsImages) {
		this.plotsImages = plotsImages;
		Log.i("plotsIames", "" + plotsImages);
		l_Inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		// Example: 4 bitmaps give 5 rows, and position 4 is the extra icon row.
		return plotsImages.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the layout params of the XML root are not applied.
			convertView = l_Inflater.inflate(
					R.layout.overlay_collagefilterlist_item, null);

			holder.imageView = (ImageView) convertView.findViewById(R.id.icon);

			holder.select_mark = (ImageView) convertView
					.findViewById(R.id.icon_background);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Set on every bind because a recycled view keeps the mark state of its last row.
		if (selected_mark_pos == position) {
			holder.select_mark.setVisibility(ImageView.VISIBLE);
		} else {
			holder.select_mark.setVisibility(ImageView.GONE);
		}

		if (position != plotsImages.size()) {
			holder.imageView.setImageBitmap(plotsImages.get(position));

			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		} else if (position == plotsImages.size()) {
			// Decodes the launcher icon again each time the extra row is bound.
			holder.imageView
					.setImageBitmap(BitmapFactory.decodeResource(
							context.getResources(), R.drawable.ic_launcher));
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		}
		return convertView;
	}

	private static class ViewHolder {

		ImageView imageView;
		ImageView select_mark;

	}

}
