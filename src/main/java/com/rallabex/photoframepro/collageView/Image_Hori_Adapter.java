/*
 * Adapter that shows drawable resource ids as image rows and marks one row as selected by showing
 * a background mark on it. The constructor copies the ids into a list that backs getCount and
 * getItem. getView inflates frames_adaptr_lyt rows, caches their two ImageViews in a ViewHolder
 * and shows the mark only on the row whose index equals select_position.
 */
package com.rallabex.photoframepro.collageView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rallabex.photoframepro.R;

import java.util.ArrayList;

public class Image_Hori_Adapter extends BaseAdapter {
    /**
     * Scratch holder for the id of the row being bound; overwritten on every getView call.
     */
    int resId;

    Context context;
    int[] imageIds;
    /**
     * Index of the highlighted row, 0 by default; a new value shows only on rows bound after it
     * changes.
     */
    public int select_position = 0;
    ArrayList<Integer> singleRow;

    public Image_Hori_Adapter(Context context, int[] imageIds) {
        this.imageIds = imageIds;
        this.context = context;
        // Ids are copied as boxed values, so later writes to the passed array do not reach this
        // list.
        singleRow = new ArrayList<Integer>();
        for (int i = 0; i < this.imageIds.length; i++) {
            singleRow.add(imageIds[i]);
        }
    }

    @Override
    public int getCount() {
        return singleRow.size();
    }

    @Override
    public Object getItem(int position) {
        return singleRow.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class SingleRow {
        int image;

        SingleRow(int image) {
            this.image = image;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        resId = singleRow.get(position);
        // Recycled rows reuse their ViewHolder, so findViewById runs once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.frames_adaptr_lyt, null);

            holder.imageView = (ImageView) convertView.findViewById(R.id.icon);
            holder.select_mark = (ImageView) convertView.findViewById(R.id.icon_background);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the mark, since a recycled row may still carry another row's
        // visibility.
        if (select_position == position) {
            holder.select_mark.setVisibility(View.VISIBLE);
        } else {
            holder.select_mark.setVisibility(View.INVISIBLE);
        }

        holder.imageView.setImageResource(resId);

        // FIT_XY stretches the drawable to the view bounds, ignoring its aspect ratio.
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        return convertView;
    }

    private static class ViewHolder {
        ImageView imageView;
        ImageView select_mark;
    }


}
