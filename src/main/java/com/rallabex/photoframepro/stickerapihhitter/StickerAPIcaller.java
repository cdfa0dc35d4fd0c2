/*
 * Picker activity that shows sticker categories as pager tabs, with each page a GridFrag. On
 * create it exits if no network is connected and stores the intent's frameC extra in cheakScreen
 * for GridFrag's click handling. If the static category list is empty, it shows a blocking dialog
 * and asks GetCategoryData to fill the list, passing itself as the notifier. onTaskCompleted then
 * refreshes the pager and tabs and closes the dialog, while static fields keep the categories and
 * the per-category XML across activity instances.
 */
package com.rallabex.photoframepro.stickerapihhitter;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.rallabex.photoframepro.Controller;
import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.poster.CollageViewMaker;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

public class StickerAPIcaller extends FragmentActivity implements AsyncTaskCmpltnNtfr {
    public static String cheakScreen;

    /**
     * Static, so categories loaded once are reused the next time the picker opens, and no dialog
     * is shown then.
     */
    public static ArrayList<CategoryValues> categoryValue = new ArrayList<>();
    /**
     * XML responses keyed by request URL, shared with every GridFrag.
     */
    public static ArrayMap<String, String> perCategorydata = new ArrayMap<>();
    ViewPager viewPager;
    TabPageIndicator tabPageIndicator;
    ProgressDialog pd;
    GoogleMusicAdapter adapter;

    //searching and fetching category data and display in viewpager tab layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title and fullscreen flags are set before setContentView, since window features must
        // be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_main);
        //checking internet connection is available or not
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active or connecting network, the activity closes at once; the return skips the
        // pager setup.
        if (!(activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting())) {
            Toast.makeText(this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        cheakScreen = getIntent().getStringExtra("frameC");
        //checking category data is loaded before or not
        if (categoryValue.size() < 1) {
            pd = new ProgressDialog(this);
            pd.setMessage("Data is Downloading..");
            pd.setTitle("Please Wait...");
            pd.setCancelable(false);
            pd.show();
            GetCategoryData.getCategoryData(categoryValue, this);
        }
        viewPager = (ViewPager) findViewById(R.id.pager);
        // The pager is attached even while the list is empty; its count stays 0 until
        // onTaskCompleted notifies it.
        viewPager.setAdapter(adapter = new GoogleMusicAdapter(getSupportFragmentManager()));
        tabPageIndicator = (TabPageIndicator) findViewById(R.id.container);
        tabPageIndicator.setViewPager(viewPager);
        //dismiss the progress dialog when category data is already available
        if (categoryValue.size() > 0 && pd != null)
            pd.dismiss();
    }
    //load fragment
    class GoogleMusicAdapter extends FragmentPagerAdapter {
        public GoogleMusicAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this when a page's fragment is not already held; each new
            // GridFrag gets the shared cache.
            return GridFrag.newInstance(categoryValue.get(position).categoryId, perCategorydata);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryValue.get(position).categoryName.toUpperCase();
        }

        @Override
        public int getCount() {
            return categoryValue.size();
        }
    }
    //notify the adapter and the TabPageIndicator
    @Override
    public void onTaskCompleted() {
        adapter.notifyDataSetChanged();
        tabPageIndicator.notifyDataSetChanged();
        pd.dismiss();
    }

    /** Fetches the picked sticker and places it on the layer; the delete button then shows. */
    public static void placeSticker(String url, final CollageViewMaker layer, final View deleteButton) {
        // Width and height limits of 0 decode the image at full size. With no error listener, a
        // failed fetch leaves the layer and the delete button unchanged.
        Controller.getInstance().addToRequestQueue(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                layer.loadImages(layer.getContext(), bitmap);
                deleteButton.setVisibility(View.VISIBLE);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null), "IMAGE_REQUEST");
    }
}
