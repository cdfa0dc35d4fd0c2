/*
 * Fills a list-style view with sticker thumbnails from a static list of ImageValues, loading each
 * one with Picasso. The list is shared by every instance and by the static getStickerId, and each
 * constructor empties it, so the list must be filled after the adapter is created. ViewHolder.get
 * caches child-view lookups in a SparseArray stored as the row's tag.
 */
package com.rallabex.photoframepro.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.stickerapihhitter.ImageValues;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class StickerAdapter extends BaseAdapter {

    /**
     * Static and shared across all instances; emptied by each constructor call.
     */
    public static ArrayList<ImageValues> pic = new ArrayList<ImageValues>();
    StickerAdapter adapter;
    /**
     * Returns the name at index i; throws IndexOutOfBoundsException when i is outside the list.
     */
    static public String getStickerId(int i)
    {
        return pic.get(i).getImageName();
    }

    Context context;
    LayoutInflater inflater;

    public StickerAdapter(Context context) {
        Log.d("abcd","Constructor");
        // Clears the shared list, which also empties what any earlier instance shows.
        pic.clear();
        this.adapter = this;
        this.context=context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return pic.size();
    }

    public Object getItem(int i) {
        // Returns the position itself, not the ImageValues element.
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is; only a fresh row is inflated.
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.inflate_imageview_and, parent, false);
        }

        ImageView iv = ViewHolder.get(convertView, R.id.image_inflate_sticker);

        // iv is null if the inflated layout has no view with that id.
        if (iv != null) {
            Picasso.with(context)
                    .load(pic.get(position).getThumbnail())
                    .placeholder(R.drawable.pe_circle).placeholder(R.drawable.pe_circle).fit().noFade()
                    .into(iv);
        }


        return convertView;
    }

    public static class ViewHolder {

        @SuppressWarnings("unchecked")
        public static <T extends View> T get(View inflate, int i) {

            // The view's tag is used as the cache; a tag of any other type would throw
            // ClassCastException here.
            SparseArray<View> sparseArray = (SparseArray<View>) inflate.getTag();

            if (sparseArray == null) {

                sparseArray = new SparseArray<View>();

                inflate.setTag(sparseArray);
            }

            View childAt = sparseArray.get(i);

            // A missing id stores null, so the lookup repeats on every call for that id.
            if (childAt == null) {

                childAt = inflate.findViewById(i);

                sparseArray.put(i, childAt);
            }

            return (T) childAt;
        }
    }
}
