/*
 * Builds template sub-category cells from a list of maps, using each map's "SubCatImageName" as
 * the image source. dataType 1 has Picasso load it as a path or URI with a banner placeholder, 2
 * decodes it from the app assets on the calling thread, and other values leave the image
 * unchanged. Unlike Sub_Category_adapter, the inflater here belongs to each instance.
 */
package com.rallabex.photoframepro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rallabex.photoframepro.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class Sub_Category_adapter_template extends BaseAdapter {



    private Activity activity;
    private ArrayList<HashMap<String, String>> data;

    /**
     * An instance field, set in the constructor from this adapter's own Activity.
     */
    private LayoutInflater inflater = null;
    int dataType;

    public Sub_Category_adapter_template(Activity activity,
                                         ArrayList<HashMap<String, String>> list, int dataType) {
        this.activity = activity;
        data = list;
        this.dataType = dataType;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    /**
     * Gives null if opening the asset fails, after printing the IOException, or if decoding fails.
     */
    public static Bitmap getBitmapFromAsset(Context context, String s) {
        AssetManager am = context.getAssets();
        Bitmap btm = null;
        try {
            InputStream in = am.open(s);
            btm = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return btm;
    }
    @SuppressWarnings("deprecation")
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        // Rows are reused when possible; a new row is inflated with no parent, so its root layout
        // parameters are dropped.
        if (vi == null)

            vi = inflater.inflate(R.layout.activity_sub_category_layout, null);

        ImageView image = (ImageView) vi.findViewById(R.id.msubCategoryimage);





        HashMap<String, String> subCategory = data.get(position);

            // A dataType other than 1 or 2 leaves a recycled row showing its earlier image.
            switch (dataType) {
                case 1:
                    Picasso.with(activity)
                            .load(subCategory.get("SubCatImageName"))
                            .placeholder(R.drawable.banner)
                            .into(image);
                    break;
                case 2:
                    // Each bind decodes the whole asset again, and a null result empties the image
                    // view.
                    image.setImageBitmap(getBitmapFromAsset(activity, subCategory.get("SubCatImageName")));
                    break;
                default:
                    break;
            }




        return vi;
    }
}
