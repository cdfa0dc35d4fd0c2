/*
 * Shows one sticker category as a grid of circular thumbnails and records the user's pick.
 * newInstance starts request before the fragment is attached. The category's XML comes either from
 * a shared cache keyed by URL or from the network, and xmlDownloader parses it on a worker thread,
 * building one ImageValues and one CustomImageView per Image element. Each view is added to
 * stickerViews on the UI thread, and DynamicImageAdapter serves those views directly while a
 * global layout listener sizes the cells to the grid width. A tap stores the chosen image name in
 * a static field of the frame or collage screen and finishes the activity.
 */
package com.rallabex.photoframepro.stickerapihhitter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rallabex.photoframepro.Controller;
import com.rallabex.photoframepro.PhotoFrameActivity;
import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.adapter.StickerAdapter;
import com.rallabex.photoframepro.collageView.Collage_MainActivity;
import com.rallabex.photoframepro.collageView.StickerScreen;

import it.sephiroth.android.library.picasso.Picasso;
import it.sephiroth.android.library.picasso.RequestCreator;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class GridFrag extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Thumbnail size and gap in pixels, used only to work out the column count and the cell
     * height.
     */
    protected int mImageThumbSpacing = 4;
    protected int mImageThumbSize = 30;
    /**
     * Prebuilt cell views in parse order; the adapter returns these directly, so its count is this
     * list's size.
     */
    public ArrayList<View> stickerViews = new ArrayList<View>();
    GridView gridView;
    /**
     * Screen density in dpi (for example 480), not a scale factor; it is filled in onCreateView
     * and used when sizing new cells.
     */
    int density = 0;
    DynamicImageAdapter dynamicAdapter;
    ImageView pbBar;
    /**
     * One entry per parsed Image element; the whole list is handed to StickerAdapter.pic when a
     * sticker is tapped.
     */
    ArrayList<ImageValues> imageValues = new ArrayList<ImageValues>();
    /**
     * Set when the XML came from the cache, so onResume can hide the spinner, because no network
     * callback will do it on that path.
     */
    private boolean valid = false;
    RotateAnimation rotateAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View convertView = inflater.inflate(R.layout.grid_frag_layout, container, false);
        // The spinner makes one full turn every 500 ms around the view centre and repeats until a
        // result arrives.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(500);
        pbBar = (ImageView) convertView.findViewById(R.id.pb);
        pbBar.startAnimation(rotateAnimation);
        density = getActivity().getResources().getDisplayMetrics().densityDpi;
        gridView = (GridView) convertView.findViewById(R.id.gridView_bckgrndChsr);
        dynamicAdapter = new DynamicImageAdapter(getActivity());
        gridView.setAdapter(dynamicAdapter);
        gridView.setOnItemClickListener(this);
        gridView.setVerticalScrollBarEnabled(false);
        try {
            // Runs after each layout pass, once the grid width is known. setItemHeight ignores an
            // unchanged height, which keeps repeated passes from re-notifying the adapter.
            gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Integer division already floors the result; for a 1080 px grid, 1080 / 34
                    // gives 31 columns.
                    final int numColumns = (int) Math.floor(gridView.getWidth() / (mImageThumbSize + mImageThumbSpacing));
                    if (numColumns > 0) {
                        // Each cell is the grid width split by the column count, minus the gap:
                        // 1080 / 31 = 34, and 34 - 4 gives 30 px.
                        final int columnWidth = (gridView.getWidth() / numColumns) - mImageThumbSpacing;

                        dynamicAdapter.setNumColumns(numColumns);
                        dynamicAdapter.setItemHeight(columnWidth);
                    }
                }
            });
        } catch (ArithmeticException e) {
            Log.e("abcd", "ArithmeticException", e);
        }
        gridView.setOnItemClickListener(this);


        return convertView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Hides the spinner if cells were already built or the data came from the cache; otherwise
        // the network callback hides it.
        if (stickerViews.size() > 0) {
            rotateAnimation.cancel();
            pbBar.setVisibility(View.INVISIBLE);
            gridView.setVisibility(View.VISIBLE);
        }
        if (valid) {
            rotateAnimation.cancel();
            pbBar.setVisibility(View.INVISIBLE);
            gridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Serves the fragment's prebuilt views instead of inflating or recycling cells; the fragment
     * calls notifyDataSetChanged after each view is added.
     */
    public class DynamicImageAdapter extends BaseAdapter {
        Context ctx;

        public DynamicImageAdapter(Activity context) {
            this.ctx = context;
        }

        private AbsListView.LayoutParams mImageViewLayoutParams;
        private int mItemHeight = 0;
        private int mNumColumns = 0;

        public void setNumColumns(int numColumns) {
            mNumColumns = numColumns;
        }

        public int getNumColumns() {
            return mNumColumns;
        }

        /**
         * Builds one shared LayoutParams of full width and the given height, then redraws; an
         * unchanged value returns early to avoid a needless relayout.
         */
        public void setItemHeight(int height) {
            if (height == mItemHeight) {
                return;
            }
            mItemHeight = height;
            mImageViewLayoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.FILL_PARENT,
                    mItemHeight);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return stickerViews.size();
        }

        @Override
        public Object getItem(int i) {
            // The position itself serves as both item and id; clicks read their data from the
            // view's tag instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Before setItemHeight has run, the params are built from mItemHeight, which is still
            // 0. Later calls use the shared params from setItemHeight. convertView is ignored
            // because each position always maps to its own prebuilt view.
            if (mImageViewLayoutParams == null) {
                mImageViewLayoutParams = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.FILL_PARENT, mItemHeight);
                View view = stickerViews.get(i);
                view.setLayoutParams(mImageViewLayoutParams);
            } else {
                View view = stickerViews.get(i);
                view.setLayoutParams(mImageViewLayoutParams);
            }
            return stickerViews.get(i);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tag is the ImageValues set in xmlDownloader. cheakScreen, copied from the launching
        // intent, decides whether the frame screen or the collage screen receives the image name.
        if (StickerAPIcaller.cheakScreen.equals(StickerScreen.frameS))
            PhotoFrameActivity.path = ((ImageValues) view.getTag()).ImageName;
        else
            Collage_MainActivity.ipath = ((ImageValues) view.getTag()).ImageName;
        // The full parsed list is handed over as well, before the picker activity closes.
        StickerAdapter.pic=imageValues;
        getActivity().finish();
    }

    /**
     * Starts loading at construction, before the fragment is attached or has created its views.
     */
    public static GridFrag newInstance(final String categoryId, final ArrayMap<String, String> categoryData) {
        GridFrag gridFrag = new GridFrag();
        gridFrag.request(categoryId, categoryData);
        return gridFrag;
    }

    private void request(final String categoryId, final ArrayMap<String, String> categoryData) {
        // The full URL is the cache key in the shared categoryData map, so a category that was
        // already fetched is read from the map instead of the network.
        String url = "http://www.sticker-api.example/StickerAgain/api/xml_imagebycategoryid.aspx?cid=" + categoryId;
        final String value = categoryData.get(url);
        if (value == null) {
            Log.d("abcd", "inner");
            StringRequest stringRequest = new StringRequest("http://www.sticker-api.example/StickerAgain/api/xml_imagebycategoryid.aspx?cid=" + categoryId, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    rotateAnimation.cancel();
                    pbBar.setVisibility(View.INVISIBLE);
                    gridView.setVisibility(View.VISIBLE);
                    String url = "http://www.sticker-api.example/StickerAgain/api/xml_imagebycategoryid.aspx?cid=" + categoryId;
                    // The raw XML is cached before parsing, so later fragments for this category
                    // skip the network.
                    categoryData.put(url, s);
                    xmlDownloader(s);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A failed fetch closes the picker, but only while the fragment is still
                    // attached.
                    if (getActivity() != null)
                        getActivity().finish();
                }
            });
            Controller.getInstance().addToRequestQueue(stringRequest, "XML_REQUEST");
        } else {
            valid = true;
            // read once the fragment has its activity, as an answer from the server is
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    xmlDownloader(value);
                }
            });
        }
    }

    private void xmlDownloader(final String xml) {
        // Parsing and view creation run on a new background-priority thread; anything that touches
        // the grid or Picasso is posted back to the UI thread.
        Thread thread = new Thread(new Runnable() {
            Document d;

            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                try {
                    InputSource source = new InputSource();
                    source.setCharacterStream(new StringReader(xml));
                    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
                    DocumentBuilder b = f.newDocumentBuilder();
                    d = b.parse(source);
                    // Each Image element yields one ImageValues built from the text of its
                    // ImageId, CategoryId, Thumbnail and ImageName children. A missing child makes
                    // getValue throw, and the outer catch then ends the loop, dropping the
                    // remaining images.
                    NodeList images = d.getElementsByTagName("Image");
                    for (int i = 0; i < images.getLength(); i++) {
                        Node n = images.item(i);
                        if (n.getNodeType() == Node.ELEMENT_NODE) {
                            Element e2 = (Element) n;
                            final ImageValues singleImageValues;
                            imageValues.add(singleImageValues = new ImageValues(getValue("ImageId", e2), getValue("CategoryId", e2), getValue("Thumbnail", e2), getValue("ImageName", e2)));
                            // If the fragment has lost its activity, getActivity() returns null
                            // and the resulting NullPointerException is caught here; the entry
                            // stays in imageValues but gets no cell.
                            try {
                                final CustomImageView imageView;
                                imageView = new CustomImageView(getActivity());
                                imageView.setBackgroundResource(R.drawable.circle);
                                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                imageView.setPadding(50, 50, 50, 50);
                                // Gives the view a provisional size of 30 × densityDpi px (14400
                                // at 480 dpi); getView replaces these params with the adapter's
                                // shared ones before the cell is shown.
                                imageView.setLayoutParams(new AbsListView.LayoutParams(30 * density, 30 * density));
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Shows a placeholder until the thumbnail URL loads, and
                                        // fit() scales the image to the view's measured size
                                        // without a fade-in.
                                        RequestCreator creator = Picasso.with(getActivity())
                                                .load(singleImageValues.getThumbnail())
                                                .placeholder(R.drawable.pe_circle)
                                                .fit()
                                                .noFade();
                                        creator.into(imageView == null ? new ImageView(getActivity()) : imageView);
                                    }

                                });
                                // The tag carries this image's values to onItemClick.
                                imageView.setTag(singleImageValues);
                                // the grid's list grows on the UI thread, ahead of the notice below
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (stickerViews != null) {
                                            stickerViews.add(imageView);
                                        }
                                    }
                                });
                            } catch (NullPointerException e) {
                                Log.e("abcd", e.toString());
                            }
                            // One notify is posted per image, after the add above, so the grid
                            // grows as each thumbnail is parsed.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dynamicAdapter != null)
                                            dynamicAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure ends the loop; images parsed before it stay in the grid.
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Returns the text of the first descendant with the given tag, read as the value of its first
     * child node; a missing tag or an empty element throws a NullPointerException.
     */
    private static String getValue(String tag, Element element) {
        return element.getElementsByTagName(tag).item(0).getChildNodes().item(0).getNodeValue();
    }
}
