/*
 * Runs a movie-poster editing screen: the user's photo, taken from the shared static
 * BitmapWork.takeBitmap, is shown in a collage view between a back and a front poster image, and
 * the user can swap posters, apply LUT colour filters, move seven adjustment sliders and change
 * the opacity of the backfrontcontainer layout. Poster entries come from a remote XML feed that a
 * worker thread parses and hands to the UI thread through a Handler, and tapping a thumbnail then
 * downloads that poster's two images in an AsyncTask. Every slider adjustment starts from
 * userViewBmp and writes its result to temp_userViewBmp, which the done button commits back into
 * userViewBmp. The next button snapshots the composed layout into a shared static bitmap and opens
 * the save screen.
 */
package com.rallabex.photoframepro.poster.movieposter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rallabex.photoframepro.Controller;
import com.rallabex.photoframepro.FinalSaveActivity;
import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.adapter.RecyclerImageAdapter;
import com.rallabex.photoframepro.filter.RenderScriptLutColorFilter;
import com.rallabex.photoframepro.fragment.Get_Category_second;
import com.rallabex.photoframepro.poster.CollageViewMaker;
import com.rallabex.photoframepro.poster.parser.POSTER_Photo;
import com.rallabex.photoframepro.poster.utils.BitmapWork;
import com.rallabex.photoframepro.poster.utils.BlurBuilder;
import com.rallabex.photoframepro.poster.utils.ImageProcessing;
import com.rallabex.photoframepro.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Acts as the item-click listener for both the poster and filter adapters, telling them apart by
 * identity, and as the change listener for all eight seek bars, telling them apart by view id.
 */
public class BolloywoodActivity extends AppCompatActivity implements RecyclerImageAdapter.OnRecyclerItemClickListener,
        SeekBar.OnSeekBarChangeListener {

    ImageView backPosterIV;
    ImageView frontPosterIV;
    CollageViewMaker frontUserIV;

    RelativeLayout baseLayout;
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the activity; loadPosters uses it to get back onto the UI thread.
     */
    private Handler myHandler = new Handler();
    /**
     * Holds the UI-thread step that turns the parsed feed into thumbnail lists and the poster
     * adapter; assigned inside loadPosters.
     */
    private Runnable updateRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_poster);

        // Both flags default to false when the keys are absent; they are only checked together
        // below.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        rateTAG = sharedPreferences.getBoolean("RateTAG",false);
        inviteTAG = sharedPreferences.getBoolean("InviteTAG",false);

        // prepare for a progress bar dialog
        progressDoalog = new ProgressDialog(this);
        progressDoalog.setMessage("It will take few seconds..");
        progressDoalog.setTitle("Please Wait...");
        progressDoalog.setProgressStyle(ProgressDialog.STYLE_SPINNER);


        // Feed address with a category id and a URL-encoded package string as query parameters;
        // loadPosters passes it to MovieParser.
        uri = "https://frames-api.example/FramesNew/API/xml_categoryentertain_moviespos.aspx?cid=3&PackageString="+ URLEncoder.encode("KLr2rZRqTcGirE42Qav0/MkoP/Q=");
        // Without a network the feed is never requested, so recycler_PosterAdapter stays null for
        // the life of this screen.
        if (Util.isNetworkAvailable(this)) {
            _feedFromAPI.clear();
            loadPosters();
        } else {
            Util.showNetworkDialog(this);
        }
        backfrontcontainer = (RelativeLayout) findViewById(R.id.backfrontcontainer);

        // poster transparency
        opacSeekBar = (SeekBar) findViewById(R.id.opacSeekBar);
        opacSeekBar.setOnSeekBarChangeListener(this);

        blurBuilder = new BlurBuilder();
        rs_color_filterAnother = new RenderScriptLutColorFilter(this);
        lut = BitmapFactory.decodeResource(getResources(), R.drawable.cre_lut_kdynamic);


        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

        // Only when both stored flags are true does this raise the adapter's shared static
        // defaultFree to 500; it is set before either adapter is created here.
        if (rateTAG == true && inviteTAG == true) {
            RecyclerImageAdapter.defaultFree = 500;
        }

        //PROGRESS FILTER RECYCLERVIEW -------------------------------------------------
        for (int i = 0; i < thumbFilterArray.length; i++) {
            // Thumbnails are decoded in thumbFilterArray order, so list position i matches
            // filterArray[i] in onRecycleItemClick.
            thumbFilter_list.add(BitmapFactory.decodeResource(getResources(), thumbFilterArray[i]));
        }
        // The filter adapter is ready at once, unlike the poster adapter, which waits for the
        // feed.
        recycler_FilterAdapter = new RecyclerImageAdapter(this, thumbFilter_list, true);

        horizontal_recyclerView = (RecyclerView) findViewById(R.id.horizontal_recyclerView);
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recyclerView.setLayoutManager(horizontalLayoutManagaer);

        rs_color_filter = new RenderScriptLutColorFilter(this);
        //PROGRESS FILTER RECYCLERVIEW -------------------------------------------------

        //PROGRESS POSTER RECYCLERVIEW -------------------------------------------------
        baseLayout = (RelativeLayout) findViewById(R.id.baseLayout);

        backPosterIV = (ImageView) findViewById(R.id.backPosterIV);
        frontPosterIV = (ImageView) findViewById(R.id.frontPosterIV);


        // Three independent mutable copies of the shared photo: userViewBmp is the base every
        // adjustment starts from, temp_userViewBmp holds the latest adjusted result, and the
        // collage view gets its own copy.
        userViewBmp = BitmapWork.takeBitmap.copy(Bitmap.Config.ARGB_8888, true);
        temp_userViewBmp = userViewBmp.copy(Bitmap.Config.ARGB_8888, true);

        frontUserIV = (CollageViewMaker) findViewById(R.id.front_userIV);
        frontUserIV.loadImages(this, userViewBmp.copy(Bitmap.Config.ARGB_8888, true));

        // Must run before any slider callback or onBackPressed, since both read the seek bar and
        // scrollAdjustment fields it assigns.
        seekBarInit();

        Bitmap bkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bollyposter_1back);
        // The canvas is sized from the bundled default back poster, scaled by
        // increaseRatioWidthHeight so its width tracks the screen width.
        int[] frame_size = increaseRatioWidthHeight(bkBitmap.getWidth(),
                BitmapFactory.decodeResource(getResources(), R.drawable.bollyposter_1back).getHeight());

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) baseLayout.getLayoutParams();
        params.width = frame_size[0];
        params.height = frame_size[1];
        baseLayout.setLayoutParams(params);

        // Shows the bundled default poster pair; the position argument does not change which
        // images are used.
        setPosterDefault(0);


        //Analytics Provider comes into picture
        Tracker mTracker = ((Controller) getApplication()).getTracker(
                Controller.TrackerName.APP_TRACKER);
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.setScreenName("Poster Screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setPosterDefault(int position) {
        Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.bollyposter_1back);
        backPosterIV.setImageBitmap(temp);

        temp = BitmapFactory.decodeResource(getResources(), R.drawable.bollyposter_1front);
        frontPosterIV.setImageBitmap(temp);

    }

    /**
     * Starts a worker thread that parses the feed and posts updateRunnable to the UI thread; the
     * feed lists are only read once that posted step runs.
     */
    private void loadPosters() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MovieParser movieParser = new MovieParser();
                ArrayList<POSTER_Photo> posters = movieParser.getPIPThumbnailsFromAPI(BolloywoodActivity.this, uri);
                // An empty parse leaves _feedFromAPI unchanged, so updateRunnable builds no
                // adapter.
                if (posters.size() > 0) {
                    _feedFromAPI.addAll(posters);
                }
                // the field is read on the UI thread, where it is set once this thread has started
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateRunnable.run();
                    }
                });
            }
        }).start();

        updateRunnable = new Runnable() {
            @Override
            public void run() {
                // Feed positions map one-to-one onto thumb_list, so a thumbnail index is also the
                // index TestAsync uses into _feedFromAPI.
                if (_feedFromAPI.size() > 0) {

                    Log.e("Total size", "" + _feedFromAPI.size());

                    for (int i = 0; i < _feedFromAPI.size(); i++) {
                        thumb_list.add(_feedFromAPI.get(i).getImageThumbnail());
                        front_list.add(_feedFromAPI.get(i).getImage());
                        back_list.add(_feedFromAPI.get(i).getMaskImage());
                    }

                    // Replacing the adapter does not attach it; footerClick sets it on the
                    // RecyclerView when the poster tab is opened.
                    recycler_PosterAdapter = new RecyclerImageAdapter(BolloywoodActivity.this, thumb_list);
                    recycler_PosterAdapter.notifyDataSetChanged();
                }

            }
        };
    }

    /**
     * Header buttons: back steps through onBackPressed, done commits the current adjustment and
     * then also steps back, next exports the canvas.
     */
    public void headerClick(View view) {
        switch (view.getId()) {

            case R.id.back_ll:
                onBackPressed();
                break;

            case R.id.done_ll:
                // Commits the last slider result as the new base, so later adjustments build on
                // it; onBackPressed then resets the bars and redraws from this base.
                userViewBmp = temp_userViewBmp.copy(Bitmap.Config.ARGB_8888, true);
                onBackPressed();
                break;

            case R.id.next_ll:
                baseLayout.setDrawingCacheEnabled(true);
                baseLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                // The drawing cache is copied before it is disabled, because disabling it releases
                // the cached bitmap; the copy is immutable and shared through a static field with
                // FinalSaveActivity.
                BitmapWork.finalBitmap = baseLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
                baseLayout.setDrawingCacheEnabled(false);

                // Static flag set before the save screen starts, so that screen can see it when it
                // opens.
                Get_Category_second.clickOnPoster = true;
                Intent intent_save = new Intent(BolloywoodActivity.this, FinalSaveActivity.class);
                startActivity(intent_save);
                break;
        }
    }

    RecyclerView horizontal_recyclerView;
    ViewFlipper viewFlipper;

    /**
     * Both list tabs call showNext, and onBackPressed returns with showPrevious when child 1 is
     * displayed.
     */
    public void footerClick(View v) {
        switch (v.getId()) {

            case R.id.poster_ll:
                isFilter = false;
                horizontal_recyclerView.setAdapter(recycler_PosterAdapter);
                // the poster adapter only exists once the feed has been loaded
                if (recycler_PosterAdapter != null) {
                    recycler_PosterAdapter.notifyDataSetChanged();
                }
                viewFlipper.showNext();
                break;

            case R.id.filter_ll:
                isFilter = true;
                horizontal_recyclerView.setAdapter(recycler_FilterAdapter);
                viewFlipper.showNext();
                break;

            case R.id.adjustment_ll:
                isFilter = false;
                // Only reveals the adjustment strip; it stays until onBackPressed hides it.
                scrollAdjustment.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Each tap starts a new download task; nothing cancels an earlier one, so the last task to
     * finish sets the images.
     */
    public void setPoster(int pos) {
        new TestAsync(pos).execute();
    }


    /*Async calling for loading the bitmaps into views*/
    private Bitmap backPosterBmp;
    /**
     * Filled by TestAsync on its background thread and read in onPostExecute on the UI thread;
     * null when a download fails.
     */
    private Bitmap frontPosterBmp;

    /**
     * Downloads the selected poster's mask image into the back view and its main image into the
     * front view, showing the spinner dialog for the duration.
     */
    class TestAsync extends AsyncTask<Void, Integer, String> {
        String TAG = getClass().getSimpleName();
        int pos;

        public TestAsync(int pos) {
            this.pos = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG + " PreExceute", "On pre Exceute......");
            progressDoalog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            Log.d(TAG + " DoINBackGround", "On doInBackground...");
            // pos indexes _feedFromAPI directly, which holds because thumb_list was built from it
            // in the same order.
            backPosterBmp = getBitmapFromURL(_feedFromAPI.get(pos).getMaskImage());
            frontPosterBmp = getBitmapFromURL(_feedFromAPI.get(pos).getImage());
            return "You are at PostExecute";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d(TAG + " onPostExecute", "" + result);

            backPosterIV.setImageBitmap(backPosterBmp);

            frontPosterIV.setImageBitmap(frontPosterBmp);

            // The dialog is dismissed only here, so it stays up until both downloads have
            // returned, whether or not they succeeded.
            progressDoalog.dismiss();
        }
    }


    /**
     * Read once in onCreate from the default SharedPreferences.
     */
    boolean inviteTAG;
    boolean rateTAG;
    public SharedPreferences sharedPreferences;
    private ProgressDialog progressDoalog;

    private String uri;
    /**
     * Parsed feed entries; each thumbnail, image and mask URL is copied into the three lists below
     * by updateRunnable.
     */
    ArrayList<POSTER_Photo> _feedFromAPI = new ArrayList<POSTER_Photo>();

    ArrayList<String> thumb_list = new ArrayList<>();
    ArrayList<String> front_list = new ArrayList<>();
    ArrayList<String> back_list = new ArrayList<>();
    RecyclerImageAdapter recycler_PosterAdapter;

    /**
     * Blocking download on the calling thread, so it must not run on the UI thread. Returns null
     * on any IOException, which includes a malformed URL; decodeStream also yields null when the
     * bytes are not a decodable image.
     */
    public static Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Scales (w, h) so the width matches the display width, keeping the aspect ratio through a
     * shared percentage. Example: w=720, h=1080 on a 1080-wide display gives percent 50, adding
     * 360 and 540 for 1080x1620; w=1440, h=2160 gives percent 25, removing 360 and 540 for the
     * same 1080x1620. Casts truncate, so results can fall a pixel short.
     */
    public int[] increaseRatioWidthHeight(int w, int h) {
        int[] sizeNew = new int[2];
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // Growing case: the percentage is the gap relative to the original width, then applied
        // equally to both sides.
        if (width > w) {
            float percent = ((width - w) * 100f) / w;

            int extraWidthToIncrease = (int) ((w * percent) / 100);
            int extraHeightToIncrease = (int) ((h * percent) / 100);

            sizeNew[0] = w + extraWidthToIncrease;
            sizeNew[1] = h + extraHeightToIncrease;

            return sizeNew;

        } else if (width < w) {
            // Shrinking case uses the same percentage formula but subtracts the extra from both
            // sides.
            float percent = ((w - width) * 100f) / w;

            int extraWidthToIncrease = (int) ((w * percent) / 100);
            int extraHeightToIncrease = (int) ((h * percent) / 100);

            sizeNew[0] = w - extraWidthToIncrease;
            sizeNew[1] = h - extraHeightToIncrease;

            return sizeNew;
        } else {
            // Width already equals the display width, so the size is returned unchanged.
            sizeNew[0] = w;
            sizeNew[1] = h;
            return sizeNew;
        }
    }


    /**
     * Decoded thumbnails for the filter strip, parallel to filterArray.
     */
    ArrayList<Bitmap> thumbFilter_list = new ArrayList<>();

    /**
     * LUT images indexed by filter position; index 0 is never decoded because position 0 restores
     * the unfiltered photo.
     */
    int[] filterArray = {R.drawable.ic_launcher, R.drawable.beauty_filter_4,
            R.drawable.beauty_filter_5, R.drawable.beauty_filter_8, R.drawable.beauty_filter_13,
            R.drawable.beauty_filter_17, R.drawable.cre_lut_chest, R.drawable.cre_lut_cottoncandy,
            R.drawable.cre_lut_creamy, R.drawable.cre_lut_colorful,
            R.drawable.cre_lut_fall, R.drawable.cre_lut_food,
            R.drawable.cre_lut_highcarb, R.drawable.cre_lut_k1,
            R.drawable.cre_lut_kdynamic,R.drawable.cre_lut_lenin,
            R.drawable.cre_lut_pro400,R.drawable.cre_lut_summer};

    /**
     * Eighteen thumbnails, the same count as filterArray, so every filter position has a LUT.
     */
    int[] thumbFilterArray = {R.drawable.thumb_screen_0, R.drawable.thumb_screen_1,
            R.drawable.thumb_screen_2, R.drawable.thumb_screen_3,
            R.drawable.thumb_screen_6, R.drawable.thumb_screen_8,
            R.drawable.thumb_screen_9, R.drawable.thumb_screen_10,
            R.drawable.thumb_screen_11, R.drawable.thumb_screen_12,
            R.drawable.thumb_screen_13, R.drawable.thumb_screen_14,
            R.drawable.thumb_screen_15, R.drawable.thumb_screen_16,
            R.drawable.thumb_screen_17, R.drawable.thumb_screen_18,
            R.drawable.thumb_screen_19, R.drawable.thumb_screen_21};
    RecyclerImageAdapter recycler_FilterAdapter;
    RenderScriptLutColorFilter rs_color_filter;

    SeekBar opacSeekBar;
    RelativeLayout backfrontcontainer;
    /**
     * Latest opacity as a fraction of 255, written only by the opacity bar.
     */
    float opacProgress = 0.0f;

    private boolean isFilter = false;

    @Override
    public void onRecycleItemClick(RecyclerView.Adapter adapter, View view, int pos) {
        // Reference comparison against the two adapter fields decides whether a tap picks a poster
        // or a filter.
        if (adapter == recycler_PosterAdapter) {
            setPoster(pos);
        } else if (adapter == recycler_FilterAdapter) {


            // Position 0 shows a fresh copy of the unfiltered base photo.
            if (pos == 0) {
                frontUserIV.changeBitmap(userViewBmp.copy(Bitmap.Config.ARGB_8888, true), frontUserIV.position);
            } else {
                // The LUT is applied to a copy of userViewBmp and sent only to the view, so
                // userViewBmp and temp_userViewBmp keep no filter and later slider moves start
                // from the unfiltered photo.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), filterArray[pos]);

                Bitmap tempBMP = rs_color_filter.renderImage(userViewBmp.copy(Bitmap.Config.ARGB_8888, true), bmp);
                frontUserIV.changeBitmap(tempBMP, frontUserIV.position);
            }


        }
    }

    /**
     * Back unwinds one layer at a time: the flipped list, then an open slider, then the adjustment
     * strip, and finally asks before finishing.
     */
    @Override
    public void onBackPressed() {
        if (viewFlipper.getDisplayedChild() == 1) {
            viewFlipper.showPrevious();
        } else if (findViewById(R.id.done_ll).getVisibility() == View.VISIBLE) {
            // setProgress notifies this listener whenever the value changes, so resetting the bars
            // also recomputes temp_userViewBmp from userViewBmp at neutral values.
            seekValueReset();
            seekBarInvisible();
            findViewById(R.id.done_ll).setVisibility(View.GONE);

            // Redraws from the base, discarding an uncommitted adjustment; after done, the base
            // already holds the committed result.
            frontUserIV.changeBitmap(userViewBmp.copy(Bitmap.Config.ARGB_8888, true), frontUserIV.position);
        } else if (scrollAdjustment.getVisibility() == View.VISIBLE) {
            scrollAdjustment.setVisibility(View.GONE);
        } else {
            // The negative button has no listener, so choosing it just closes the dialog and keeps
            // the screen open.
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setMessage("Do you want to exit?")
                    .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            BolloywoodActivity.this.finish();
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.no), null)
                    .show();
        }
    }

    //FILTER ADJUSTMENT
    HorizontalScrollView scrollAdjustment;
    /**
     * The seven adjustment bars; each one maps its progress to a parameter in onProgressChanged.
     */
    SeekBar seek_brightness , seek_contrast , seek_highlight , seek_ambience , seek_saturation , seek_shadow , seek_warmth;
    /**
     * userViewBmp is the base every adjustment starts from; temp_userViewBmp holds the latest
     * adjusted result until done copies it over the base.
     */
    Bitmap temp_userViewBmp , userViewBmp;
    BlurBuilder blurBuilder;
    Bitmap lut ;
    RenderScriptLutColorFilter rs_color_filterAnother;
    /**
     * Opening any slider also shows the done button, which onBackPressed checks to know a slider
     * is open.
     */
    public void adjustCategoryClick(View view) {
        switch (view.getId()) {

            case R.id.brightness_ll:
                seek_brightness.setVisibility(View.VISIBLE);
                findViewById(R.id.done_ll).setVisibility(View.VISIBLE);
                break;

            case R.id.contrast_ll:
                seek_contrast.setVisibility(View.VISIBLE);
                findViewById(R.id.done_ll).setVisibility(View.VISIBLE);
                break;

            case R.id.highlight_ll:
                seek_highlight.setVisibility(View.VISIBLE);
                findViewById(R.id.done_ll).setVisibility(View.VISIBLE);
                break;

            case R.id.ambience_ll:
                seek_ambience.setVisibility(View.VISIBLE);
                findViewById(R.id.done_ll).setVisibility(View.VISIBLE);
                break;

            case R.id.saturation_ll:
                seek_saturation.setVisibility(View.VISIBLE);
                findViewById(R.id.done_ll).setVisibility(View.VISIBLE);
                break;

            case R.id.shadow_ll:
                seek_shadow.setVisibility(View.VISIBLE);
                findViewById(R.id.done_ll).setVisibility(View.VISIBLE);
                break;

            case R.id.warmth_ll:
                seek_warmth.setVisibility(View.VISIBLE);
                findViewById(R.id.done_ll).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Looks up the adjustment views, hides the strip, and registers this activity on all seven
     * bars; the opacity bar was registered in onCreate.
     */
    public void seekBarInit() {
        scrollAdjustment = (HorizontalScrollView) findViewById(R.id.scrollAdjustment);
        scrollAdjustment.setVisibility(View.GONE);

        seek_brightness = (SeekBar) findViewById(R.id.seek_brightness);
        seek_contrast = (SeekBar) findViewById(R.id.seek_contrast);
        seek_highlight = (SeekBar) findViewById(R.id.seek_highlight);
        seek_ambience = (SeekBar) findViewById(R.id.seek_ambience);
        seek_saturation = (SeekBar) findViewById(R.id.seek_saturation);
        seek_shadow = (SeekBar) findViewById(R.id.seek_shadow);
        seek_warmth = (SeekBar) findViewById(R.id.seek_warmth);

        seek_brightness.setOnSeekBarChangeListener(this);
        seek_contrast.setOnSeekBarChangeListener(this);
        seek_highlight.setOnSeekBarChangeListener(this);
        seek_ambience.setOnSeekBarChangeListener(this);
        seek_saturation.setOnSeekBarChangeListener(this);
        seek_shadow.setOnSeekBarChangeListener(this);
        seek_warmth.setOnSeekBarChangeListener(this);
    }

    public void seekBarInvisible() {
        seek_brightness.setVisibility(View.INVISIBLE);
        seek_contrast.setVisibility(View.INVISIBLE);
        seek_highlight.setVisibility(View.INVISIBLE);
        seek_ambience.setVisibility(View.INVISIBLE);
        seek_saturation.setVisibility(View.INVISIBLE);
        seek_shadow.setVisibility(View.INVISIBLE);
        seek_warmth.setVisibility(View.INVISIBLE);
    }

    /**
     * These values map to neutral parameters in onProgressChanged: brightness 200 gives offset 0,
     * contrast and saturation 100 give 1.0, highlight 0 gives 0, ambience and shadow 0 give 255,
     * warmth stays 125.
     */
    public void seekValueReset() {
        seek_brightness.setProgress(200);
        seek_contrast.setProgress(100);
        seek_highlight.setProgress(0);
        seek_ambience.setProgress(0);
        seek_saturation.setProgress(100);
        seek_shadow.setProgress(0);
        seek_warmth.setProgress(125);
    }

    /**
     * Every image case starts from a fresh copy of userViewBmp, so only one slider's effect is in
     * temp_userViewBmp at a time; moving another bar discards the previous one unless done was
     * pressed.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {

            case R.id.opacSeekBar://opacity
                // Progress is divided by 255 to get an alpha, for example 128 gives about 0.5 and
                // 255 gives full opacity.
                opacProgress = progress;
                opacProgress = opacProgress / 255;
                backfrontcontainer.setAlpha(opacProgress);
                break;

            // Offset is centred on 200: progress 150 gives -50 and progress 250 gives +50.
            case R.id.seek_brightness:
                temp_userViewBmp = ImageProcessing.brightIt(userViewBmp
                        .copy(Bitmap.Config.ARGB_8888, true), progress - 200);
                frontUserIV.changeBitmap(temp_userViewBmp, frontUserIV.position);
                break;

            // Factor is progress over 100, so 100 gives 1.0 and 150 gives 1.5.
            case R.id.seek_contrast:
                temp_userViewBmp = ImageProcessing.ContrastEnhence(userViewBmp
                        .copy(Bitmap.Config.ARGB_8888, true), (float) (progress) / 100);
                frontUserIV.changeBitmap(temp_userViewBmp, frontUserIV.position);
                break;

            // Scaled by 0.005, so progress 100 gives 0.5.
            case R.id.seek_highlight:
                temp_userViewBmp = ImageProcessing.HighlightEnhence(userViewBmp
                        .copy(Bitmap.Config.ARGB_8888, true), (float) (progress) * .005f);
                frontUserIV.changeBitmap(temp_userViewBmp, frontUserIV.position);
                break;

            // Inverted: progress 0 passes 255 and progress 255 passes 0; uses the second filter
            // instance and the kdynamic LUT loaded in onCreate.
            case R.id.seek_ambience:
                temp_userViewBmp = ImageProcessing.EnhenceAmbience(userViewBmp.copy(Bitmap.Config.ARGB_8888, true),
                        (255 - progress), rs_color_filterAnother, lut);
                frontUserIV.changeBitmap(temp_userViewBmp, frontUserIV.position);
                break;

            // Factor is progress over 100, so 100 gives 1.0 and 0 gives 0.
            case R.id.seek_saturation:
                temp_userViewBmp = ImageProcessing.updateSat(userViewBmp
                        .copy(Bitmap.Config.ARGB_8888, true), (float) (progress) / 100);
                frontUserIV.changeBitmap(temp_userViewBmp, frontUserIV.position);
                break;

            // Inverted like ambience, with progress 0 passing 255; uses the shared BlurBuilder.
            case R.id.seek_shadow:
                temp_userViewBmp = ImageProcessing.EnhenceShadow(userViewBmp.copy(Bitmap.Config.ARGB_8888, true), (255 - progress), blurBuilder);
                frontUserIV.changeBitmap(temp_userViewBmp, frontUserIV.position);
                break;

            // Raw progress is passed through; seekValueReset sets it to 125.
            case R.id.seek_warmth:
                temp_userViewBmp = ImageProcessing.EngenceWarmth(userViewBmp.copy(Bitmap.Config.ARGB_8888, true), progress);
                frontUserIV.changeBitmap(temp_userViewBmp, frontUserIV.position);
                break;
        }
    }

    /**
     * Not used; only live progress changes drive the image.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    /**
     * True only when an active network exists and is connected or connecting; a null active
     * network gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

}
