/*
 * Runs the collage editor screen: it finds the views of several tool panels and connects their
 * buttons and seek bars to a grid fragment kept in a static field, which does the layout work. The
 * bottom-bar tool buttons show their own panel, hide the others, and call removealllayout and
 * removeTopBar on the grid before the user works in the new panel. Seek bar moves reach
 * onProgressChanged, which picks the grid method to call from the bar's view id. Saving has two
 * stages: fl_save captures the grid into a bitmap and switches the screen to a sticker layer over
 * that image, then fl_applystckr writes the whole final layout as a PNG in a background task and
 * opens FinalSaveActivity. A second task writes the selected frame's picture to a file and opens
 * CreativeSdkActivity on it.
 */
package com.rallabex.photoframepro.collageView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallabex.photoframepro.FinalSaveActivity;
import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.poster.CollageViewMaker;
import com.rallabex.photoframepro.stickerapihhitter.StickerAPIcaller;
import com.rallabex.photoframepro.util.Transfer;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * The fragment is the click listener and the seek-bar listener for its own controls, so onClick
 * and onProgressChanged pick a branch by view id. Views that share an id, such as the four
 * btn_Hide buttons, land in the same case.
 */
public class CollageFragment extends Fragment implements View.OnClickListener, DiscreteSeekBar.OnProgressChangeListener {
    public BG_Layout bg_Layout;
    /**
     * Set to true by the frame-background button and to false by btn_Hide. In onProgressChanged it
     * decides whether the outer scale is held between 0.55 and 0.88 or only kept from going below
     * 0.55.
     */
    public static boolean for_bg_frms = false;
    public LinearLayout fl_dlt;
    /**
     * Read and cleared by the imgbtn_effect case. When it is true, that button starts the temp
     * save without hiding the panels.
     */
    public static boolean changepic = false;
    /**
     * Static, so it outlives this fragment instance. It is assigned in onCreateView only when the
     * id check passes, and most handlers below call it without a null check, so they need it set
     * before the user can touch them.
     */
    public static DynamicCollageFragment dynamicCollageFragment;
    Activity activity;
    Bitmap bitmap;
    List<Bitmap> drawablesList;
    public FrameLayout_Top frameLayout_top;
    public BG_Frame_Layout bg_Frame_Layout;
    public BorderLayout borderLayout;
    public DesignLayout designLayout;
    public ImageView imageView;
    public ImageView stkr_btn;
    public Bottom_Bar_Collage bottem_bar_collage;
    CollageViewMaker collageviewmakerStickers;
    FrameLayout collage_frameSticker;
    RelativeLayout imageFinal;
    /**
     * Holds the last value of the outer bar and is the input for the scale worked out in
     * onProgressChanged.
     */
    int PROGRESS_seekBarBorder;
    int PROGRESS_seekBarInnerBorder;
    int PROGRESS_seekBarInnerRound;
    public LinearLayout btnFrameBG;
    LinearLayout grid_panel;
    public RatioLayout ratioLayout;
    public StyleLayout styleLayout;
    public FrameLayout inner_round_layout_pager;
    LinearLayout img_btn_effect;
    LinearLayout img_btn_flip;
    LinearLayout img_btn_rotate;
    public LinearLayout fl_applystckr;
    TextView save_text;
    ImageView save_icon;
    TextView cllg_txt;
    DisplayMetrics displayMetrics;
    DiscreteSeekBar seekBarBorder, seekBarInnerBorder, seekBarInnerRound, aroundBorderSeekbar, aroundShadowSeekbar;
    FrameLayout btnHideFrame;
    public LinearLayout btnGridStyle;
    LinearLayout btnBack;
    public LinearLayout btnNext;
    public LinearLayout btnGridBG;
    public LinearLayout btnGridEffect;
    public LinearLayout btnRatio;
    public LinearLayout btnBorder;
    FrameLayout btnHideEffect;
    FrameLayout btnHideBorder;
    FrameLayout btnHideStyle;
    FrameLayout btnHide;
    private HorizontalView frame_listView;
    public ImageView mToolsClose;
    private FrameLayout btnHideRatio;
    private DiscreteSeekBar seekBar_Landscape;
    private DiscreteSeekBar seekBar_Portrait;


    /**
     * Makes the ratio button call func_add_mutliPhotos and set isFirstTime on its first press in
     * this fragment instance, and never again.
     */
    private boolean forUseFirstTime = true;
    /**
     * Copy of the grid's base layout taken by fl_save. Its width and height also size the sticker
     * layer.
     */
    Bitmap capturedScreen;
    /**
     * Counts style-list clicks so that DynamicCollageFragment.isFirstTime is set only on the first
     * click.
     */
    int matcher=0;


    public CollageFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_collage, container, false);


        collage_frameSticker = (FrameLayout) view.findViewById(R.id.collage_frameSticker);
        bottem_bar_collage = (Bottom_Bar_Collage) view.findViewById(R.id.bottom_bar);
        // The sticker layer stays hidden until fl_save makes it visible for the sticker stage.
        collage_frameSticker.setVisibility(View.GONE);
        activity = getActivity();
        displayMetrics = activity.getResources().getDisplayMetrics();
        cllg_txt = (TextView) view.findViewById(R.id.cllg_txt);
        btnBack = (LinearLayout) view.findViewById(R.id.fl_back);
        btnNext = (LinearLayout) view.findViewById(R.id.fl_save);
        imageFinal = (RelativeLayout) view.findViewById(R.id.finalcollagelayout);
        fl_dlt = (LinearLayout) view.findViewById(R.id.fl_dlt);
        fl_applystckr = (LinearLayout) view.findViewById(R.id.fl_applystckr);
        save_text = (TextView) view.findViewById(R.id.save_Text);
        save_icon = (ImageView) view.findViewById(R.id.save_icon);
        collageviewmakerStickers = (CollageViewMaker) view.findViewById(R.id.mmCollage);
        imageView = (ImageView) view.findViewById(R.id.outbitmap);
        stkr_btn = (ImageView) view.findViewById(R.id.stker_btn);

        ratioLayout = (RatioLayout) view.findViewById(R.id.ratioLayout);
        seekBar_Portrait = (DiscreteSeekBar) ratioLayout.findViewById(R.id.seekBar_portrait);
        // Portrait bar has a maximum of 250 and starts at 0. Landscape has a maximum of 400 and
        // starts at 150. Both positions are set before the listeners are attached below, so these
        // starting values are not sent to the grid here.
        seekBar_Portrait.setMax(250);
        seekBar_Portrait.setProgress(0);
        seekBar_Landscape = (DiscreteSeekBar) ratioLayout.findViewById(R.id.seekBar_landscape);
        seekBar_Landscape.setMax(400);
        seekBar_Landscape.setProgress(150);
        btnHideRatio = (FrameLayout) ratioLayout.findViewById(R.id.btn_Hide_ratio);
        btnHideRatio.setOnClickListener(this);
        seekBar_Portrait.setOnProgressChangeListener(this);
        seekBar_Landscape.setOnProgressChangeListener(this);


        btnGridStyle = (LinearLayout) view.findViewById(R.id.btn_grid_styles);
        btnRatio = (LinearLayout) view.findViewById(R.id.btn_ratio);
        btnGridEffect = (LinearLayout) view.findViewById(R.id.btn_grid_effect);
        btnGridBG = (LinearLayout) view.findViewById(R.id.btn_grid_bg);
        btnBorder = (LinearLayout) view.findViewById(R.id.btn_grid_border_styles);
        btnFrameBG = (LinearLayout) view.findViewById(R.id.btn_frame_bg);


        borderLayout = (BorderLayout) view.findViewById(R.id.borderLayout);
        aroundBorderSeekbar = (DiscreteSeekBar) borderLayout.findViewById(R.id.seekBar_border_border);
        // Border and shadow bars have a maximum of 25. The style and ratio buttons put them back
        // at 0.
        aroundBorderSeekbar.setMax(25);
        aroundBorderSeekbar.setProgress(0);
        aroundShadowSeekbar = (DiscreteSeekBar) borderLayout.findViewById(R.id.seekBar_shadow_border);
        aroundShadowSeekbar.setMax(25);
        aroundShadowSeekbar.setProgress(0);
        btnHideBorder = (FrameLayout) borderLayout.findViewById(R.id.btn_Hide_border);
        btnHideBorder.setOnClickListener(this);
        aroundBorderSeekbar.setOnProgressChangeListener(this);
        aroundShadowSeekbar.setOnProgressChangeListener(this);

        designLayout = (DesignLayout) view.findViewById(R.id.designLayout);
        inner_round_layout_pager = (FrameLayout) designLayout.findViewById(R.id.layout_pager);
        seekBarBorder = (DiscreteSeekBar) designLayout.findViewById(R.id.seekBar_outer);
        seekBarBorder.setMax(50);
        seekBarBorder.setProgress(1);
        PROGRESS_seekBarBorder = 1;
        // On the first creation the static field is still null. When an earlier instance left a
        // grid fragment behind, its scale is put back to 1 here to match the outer bar's new
        // position.
        if (dynamicCollageFragment != null) {
            dynamicCollageFragment.scale = 1;
        }
        seekBarInnerBorder = (DiscreteSeekBar) designLayout.findViewById(R.id.seekBar_inner);
        seekBarInnerBorder.setMax(50);
        seekBarInnerBorder.setProgress(11);
        PROGRESS_seekBarInnerBorder = 1;
        if (dynamicCollageFragment != null) {
            dynamicCollageFragment.innerProgress = 11;
            dynamicCollageFragment.selectedView = DynamicCollageFragment.SEEKBAR_INNER;
        }

        seekBarInnerRound = (DiscreteSeekBar) designLayout.findViewById(R.id.seekBar_round);
        seekBarInnerRound.setMax(50);
        seekBarInnerRound.setProgress(11);
        PROGRESS_seekBarInnerRound = 1;
        if (dynamicCollageFragment != null) {
            dynamicCollageFragment.roundProgress = 0;
        }

        bg_Layout = (BG_Layout) view.findViewById(R.id.bg_bar);
        // Every panel uses the same id, btn_Hide, for its hide button, so bg_Layout,
        // bg_Frame_Layout, designLayout and styleLayout are all closed by the single btn_Hide case
        // in onClick.
        btnHide = (FrameLayout) bg_Layout.findViewById(R.id.btn_Hide);


        bg_Frame_Layout = (BG_Frame_Layout) view.findViewById(R.id.bg_frame_bar);
        btnHideFrame = (FrameLayout) bg_Frame_Layout.findViewById(R.id.btn_Hide);


        btnHideEffect = (FrameLayout) designLayout.findViewById(R.id.btn_Hide);


        styleLayout = (StyleLayout) view.findViewById(R.id.styleLayout);
        btnHideStyle = (FrameLayout) styleLayout.findViewById(R.id.btn_Hide);
        frame_listView = (HorizontalView) styleLayout.findViewById(R.id.styleListView);

        grid_panel = (LinearLayout) view.findViewById(R.id.grid_panel);


        frameLayout_top = (FrameLayout_Top) view.findViewById(R.id.top_layout_bar);

        mToolsClose = (ImageView) view.findViewById(R.id.mtoolclose);

        img_btn_effect = (LinearLayout) frameLayout_top.findViewById(R.id.imgbtn_effect);

        img_btn_rotate = (LinearLayout) frameLayout_top.findViewById(R.id.imgbtn_rotate);

        img_btn_flip = (LinearLayout) frameLayout_top.findViewById(R.id.imgbtn_flip);

        // The shuffle button is wired without a field, because nothing else here changes it.
        frameLayout_top.findViewById(R.id.shuffleLL).setOnClickListener(this);

        // The close icon on the top bar clears the grid's open layouts and its top bar, without
        // touching the panels of this fragment.
        mToolsClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dynamicCollageFragment.removealllayout();
                dynamicCollageFragment.removeTopBar();
            }
        });


        // The grid fragment is created and the panels are set up only when this id is 65 or below.
        int idd = GetterNsttr.getId();

        if (idd <= 65) {
            frameLayout_top.setVisibility(View.INVISIBLE);
            grid_panel.setVisibility(View.VISIBLE);
            styleLayout.setVisibility(View.INVISIBLE);
            designLayout.setVisibility(View.INVISIBLE);
            borderLayout.setVisibility(View.INVISIBLE);
            bg_Layout.setVisibility(View.INVISIBLE);
            // A new grid fragment is built with "index" set to 2 and replaces whatever is in
            // collage_frame under the tag "grid". setBackground and setBackgroundColor check for
            // that tag before forwarding.
            dynamicCollageFragment = new DynamicCollageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("index", 2);
            dynamicCollageFragment.setArguments(bundle);
            // commit schedules the transaction and does not run it at once, so the grid fragment's
            // own views do not exist yet when onCreateView returns.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.collage_frame, dynamicCollageFragment, "grid").commit();
        }
        btnBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        fl_dlt.setOnClickListener(this);
        fl_applystckr.setOnClickListener(this);
        btnGridStyle.setOnClickListener(this);
        btnRatio.setOnClickListener(this);
        btnGridEffect.setOnClickListener(this);
        btnGridBG.setOnClickListener(this);
        btnFrameBG.setOnClickListener(this);
        btnBorder.setOnClickListener(this);
        btnHide.setOnClickListener(this);
        btnHideFrame.setOnClickListener(this);
        btnHideEffect.setOnClickListener(this);
        btnHideStyle.setOnClickListener(this);

        seekBarBorder.setOnProgressChangeListener(this);
        seekBarInnerRound.setOnProgressChangeListener(this);
        seekBarInnerBorder.setOnProgressChangeListener(this);


        img_btn_effect.setOnClickListener(this);
        img_btn_rotate.setOnClickListener(this);
        img_btn_flip.setOnClickListener(this);
        stkr_btn.setOnClickListener(this);

        // The cast assumes the host is Collage_MainActivity. Any exception, including a failed
        // cast or an error inside onClickStyle, is swallowed, and then the click has no effect.
        frame_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Collage_MainActivity act = (Collage_MainActivity) getActivity();
                    if (matcher==0){
                        DynamicCollageFragment.isFirstTime = true;
                        matcher++;
                    }
                    act.onClickStyle(position);
                } catch (Exception ignored) {
                }
            }
        });


        return view;
    }

    /** The sticker picked on the sticker screen is fetched once and placed on the sticker layer. */
    @Override
    public void onResume() {
        super.onResume();
        if (Collage_MainActivity.ipath != null) {
            StickerAPIcaller.placeSticker(Collage_MainActivity.ipath, collageviewmakerStickers, fl_dlt);
            Collage_MainActivity.ipath = null;
        }
    }

    /**
     * Returns a mutable ARGB_8888 copy, so a caller can draw on the result without changing the
     * stored bitmap.
     */
    public Bitmap toUse() {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public List<Bitmap> getDrawablesList(Bitmap image) {
        return drawablesList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the four panels found under btn_Hide together with the border panel. It also
            // clears for_bg_frms, so the outer bar goes back to the range without an upper limit.
            case R.id.btn_Hide:
                bg_Layout.setVisibility(View.GONE);
                bg_Frame_Layout.setVisibility(View.GONE);
                designLayout.setVisibility(View.GONE);
                borderLayout.setVisibility(View.GONE);
                styleLayout.setVisibility(View.GONE);
                for_bg_frms = false;
                dynamicCollageFragment.removealllayout();
                break;

            // Closes only the ratio panel. The other panels keep their visibility.
            case R.id.btn_Hide_ratio:
                ratioLayout.setVisibility(View.GONE);
                dynamicCollageFragment.removealllayout();
                break;

            // Does the same as btn_Hide except that for_bg_frms stays as it was.
            case R.id.btn_Hide_border:
                bg_Layout.setVisibility(View.GONE);
                bg_Frame_Layout.setVisibility(View.GONE);
                designLayout.setVisibility(View.GONE);
                borderLayout.setVisibility(View.GONE);
                styleLayout.setVisibility(View.GONE);
                dynamicCollageFragment.removealllayout();
                break;
            case R.id.btn_grid_styles:
                Log.e(" size ",""+Collage_MainActivity.ImageList.size());
                // The style panel opens only when more than one picture is loaded. With zero or
                // one picture a toast is shown and nothing else changes.
                if (Collage_MainActivity.ImageList.size()>1){
                    ratioLayout.setVisibility(View.INVISIBLE);
                    styleLayout.setVisibility(View.VISIBLE);
                    designLayout.setVisibility(View.INVISIBLE);
                    borderLayout.setVisibility(View.INVISIBLE);
                    borderLayout.setVisibility(View.INVISIBLE);
                    bg_Layout.setVisibility(View.INVISIBLE);
                    bg_Frame_Layout.setVisibility(View.INVISIBLE);
                    dynamicCollageFragment.removealllayout();
                    dynamicCollageFragment.removeTopBar();
                    // The border and shadow bars are set back to 0, so the border panel opens from
                    // zero the next time.
                    aroundBorderSeekbar.setProgress(0);
                    aroundShadowSeekbar.setProgress(0);
                    btnGridStyle.setBackgroundColor(Color.parseColor("#ff7b07"));
                }else Toast.makeText(getActivity(), "Add Pictures in all Frames", Toast.LENGTH_SHORT).show();

                break;

            case R.id.btn_ratio:
                // The first press runs func_add_mutliPhotos before the visibility check below, so
                // the check sees the frames that call produced.
                if(forUseFirstTime){
                    DynamicCollageFragment.isFirstTime = true;
                    forUseFirstTime = false;
                    dynamicCollageFragment.func_add_mutliPhotos();
                }

                // The ratio panel is shown when the picture count equals the frame count, or when
                // no pictures are loaded. For example, 3 frames and 2 pictures make it invisible,
                // while 3 frames and 0 pictures show it.
                if(Collage_MainActivity.ImageList.size() == dynamicCollageFragment.customFrameLayouts.size())
                    ratioLayout.setVisibility(View.VISIBLE);
                else if(Collage_MainActivity.ImageList.size() == 0)
                    ratioLayout.setVisibility(View.VISIBLE);
                else
                    ratioLayout.setVisibility(View.INVISIBLE);
                styleLayout.setVisibility(View.INVISIBLE);
                designLayout.setVisibility(View.INVISIBLE);
                borderLayout.setVisibility(View.INVISIBLE);
                borderLayout.setVisibility(View.INVISIBLE);
                bg_Layout.setVisibility(View.INVISIBLE);
                bg_Frame_Layout.setVisibility(View.INVISIBLE);
                dynamicCollageFragment.removealllayout();
                dynamicCollageFragment.removeTopBar();
                aroundBorderSeekbar.setProgress(0);
                aroundShadowSeekbar.setProgress(0);
                btnRatio.setBackgroundColor(Color.parseColor("#ff7b07"));
                break;

            // The design panel holds the outer scale, inner spacing and rounding bars that
            // onProgressChanged handles.
            case R.id.btn_grid_effect:
                ratioLayout.setVisibility(View.INVISIBLE);
                styleLayout.setVisibility(View.INVISIBLE);
                designLayout.setVisibility(View.VISIBLE);
                borderLayout.setVisibility(View.INVISIBLE);
                bg_Layout.setVisibility(View.INVISIBLE);
                bg_Frame_Layout.setVisibility(View.INVISIBLE);
                dynamicCollageFragment.removealllayout();
                dynamicCollageFragment.removeTopBar();
                btnGridEffect.setBackgroundColor(Color.parseColor("#ff7b07"));
                break;
            case R.id.btn_grid_bg:
                ratioLayout.setVisibility(View.INVISIBLE);
                styleLayout.setVisibility(View.INVISIBLE);
                designLayout.setVisibility(View.INVISIBLE);
                borderLayout.setVisibility(View.INVISIBLE);
                bg_Layout.setVisibility(View.VISIBLE);
                bg_Frame_Layout.setVisibility(View.INVISIBLE);
                dynamicCollageFragment.removealllayout();
                dynamicCollageFragment.removeTopBar();
                btnGridBG.setBackgroundColor(Color.parseColor("#ff7b07"));

                break;
            // Setting for_bg_frms here turns on the upper limit of 0.88 for the outer scale while
            // frame backgrounds are being edited.
            case R.id.btn_frame_bg:
                ratioLayout.setVisibility(View.INVISIBLE);
                styleLayout.setVisibility(View.INVISIBLE);
                designLayout.setVisibility(View.INVISIBLE);
                borderLayout.setVisibility(View.INVISIBLE);
                bg_Layout.setVisibility(View.INVISIBLE);
                bg_Frame_Layout.setVisibility(View.VISIBLE);
                dynamicCollageFragment.removealllayout();
                dynamicCollageFragment.removeTopBar();
                for_bg_frms = true;
                btnFrameBG.setBackgroundColor(Color.parseColor("#ff7b07"));
                break;

            case R.id.btn_grid_border_styles:
                ratioLayout.setVisibility(View.INVISIBLE);
                styleLayout.setVisibility(View.INVISIBLE);
                designLayout.setVisibility(View.INVISIBLE);
                borderLayout.setVisibility(View.VISIBLE);
                bg_Layout.setVisibility(View.INVISIBLE);
                bg_Frame_Layout.setVisibility(View.INVISIBLE);
                dynamicCollageFragment.removealllayout();
                dynamicCollageFragment.removeTopBar();
                btnBorder.setBackgroundColor(Color.parseColor("#ff7b07"));
                break;

            // The grid's open layouts are cleared before changeImage runs.
            case R.id.shuffleLL:
                dynamicCollageFragment.removealllayout();
                dynamicCollageFragment.changeImage();
                break;
            // Rotate and flip are handled entirely by the grid fragment.
            case R.id.imgbtn_rotate:
                dynamicCollageFragment.rotateImage();
                break;
            case R.id.imgbtn_flip:
                dynamicCollageFragment.flipImage();
                break;
            case R.id.fl_save:

                // Saving needs an image in every frame. The first loop returns at the first empty
                // frame, before any frame or the sticker canvas is changed.
                if(Collage_MainActivity.ImageList.size() == dynamicCollageFragment.customFrameLayouts.size()){

                    for(CustomFrameLayouts customFrameLayout:dynamicCollageFragment.customFrameLayouts){
                        if(!customFrameLayout.isImageAttach()){
                            Toast.makeText(getActivity(), "Add Pictures in all Frames", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // The sticker layer is made visible before the capture, so it is in place when
                    // the screen switches to the sticker stage.
                    collageviewmakerStickers.setVisibility(View.VISIBLE);
                    // Touch is turned off and the selection marker is hidden in each frame, so no
                    // selection outline ends up in the captured bitmap.
                    for(CustomFrameLayouts customFrameLayout:dynamicCollageFragment.customFrameLayouts){
                        customFrameLayout.isTouch = false;
                        customFrameLayout.selectorimage.setVisibility(View.GONE);
                    }

                    bottem_bar_collage.setVisibility(View.GONE);
                    ratioLayout.setVisibility(View.GONE);
                    stkr_btn.setVisibility(View.VISIBLE);
                    // The grid is saved and its open layouts are cleared before the drawing cache
                    // is read, so the capture shows the settled collage.
                    dynamicCollageFragment.save();
                    dynamicCollageFragment.removealllayout();
                    // The divider images are hidden only for the capture and shown again after it,
                    // so the bitmap has no dividers but the grid still does.
                    for (int i = 0; i < dynamicCollageFragment.dividerImageList.size(); i++) {
                        dynamicCollageFragment.dividerImageList.get(i).setVisibility(View.INVISIBLE);
                    }

                    // Destroying the old cache forces a fresh render of the base layout. The copy
                    // is kept because the cache bitmap belongs to the view and can be recycled
                    // when the cache is rebuilt or destroyed.
                    DynamicCollageFragment.baseLayout.destroyDrawingCache();
                    DynamicCollageFragment.baseLayout.setDrawingCacheEnabled(true);
                    DynamicCollageFragment.baseLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

                    capturedScreen = DynamicCollageFragment.baseLayout.getDrawingCache().copy(Bitmap.Config.ARGB_8888,true);

                    // The capture is also stored in the static TransferUtilPhoto.bitmap1, which
                    // the image view below displays.
                    TransferUtilPhoto.bitmap1 = capturedScreen;

                    Log.e("final bmp", "" + TransferUtilPhoto.bitmap1);
                    cllg_txt.setText("Stickers");
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(TransferUtilPhoto.bitmap1);
                    // The sticker layer gets the exact pixel size of the capture and is centred in
                    // its RelativeLayout parent. A 1080 by 1080 capture gives a 1080 by 1080 layer
                    // over the image, so stickers line up with the picture.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) collageviewmakerStickers.getLayoutParams();
                    layoutParams.width = capturedScreen.getWidth();
                    layoutParams.height = capturedScreen.getHeight();
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                    collageviewmakerStickers.setLayoutParams(layoutParams);

                    for (int i = 0; i < dynamicCollageFragment.dividerImageList.size(); i++) {
                        dynamicCollageFragment.dividerImageList.get(i).setVisibility(View.VISIBLE);
                    }

                    // The grid tools, save button, panels and hide buttons are removed and the
                    // apply-sticker button is shown. This switches the screen from grid editing to
                    // the sticker stage.
                    grid_panel.setVisibility(View.INVISIBLE);
                    btnNext.setVisibility(View.GONE);
                    ratioLayout.setVisibility(View.INVISIBLE);
                    fl_applystckr.setVisibility(View.VISIBLE);
                    bg_Frame_Layout.setVisibility(View.GONE);
                    bg_Layout.setVisibility(View.GONE);
                    styleLayout.setVisibility(View.GONE);
                    borderLayout.setVisibility(View.GONE);
                    designLayout.setVisibility(View.GONE);
                    btnHide.setVisibility(View.GONE);
                    btnHideBorder.setVisibility(View.GONE);
                    btnHideStyle.setVisibility(View.GONE);
                    btnHideEffect.setVisibility(View.GONE);
                    btnHideFrame.setVisibility(View.GONE);
                    dynamicCollageFragment.removealllayout();
                    dynamicCollageFragment.removeTopBar();


                }else Toast.makeText(getActivity(), "Add Pictures in all Frames",
                        Toast.LENGTH_SHORT).show();

                break;
            // Opens the sticker picker with StickerScreen.frameC. The chosen sticker is placed on
            // the sticker layer in onResume.
            case R.id.stker_btn:
                collageviewmakerStickers.setVisibility(View.VISIBLE);
                startActivity(new Intent(getActivity(), StickerAPIcaller.class).putExtra("frameC", StickerScreen.frameC));
                break;
            case R.id.fl_applystckr:
                // Second save stage: SaveImage renders imageFinal, which holds the collage image
                // with its stickers, to a file.
                new SaveImage(true).execute();
                break;

            // Back goes to the activity's own back handling.
            case R.id.fl_back:
                (getActivity()).onBackPressed();
                break;
            case R.id.fl_dlt:
                // The delete button is hidden once deleteSelectedImage returns 0.
                if (collageviewmakerStickers.deleteSelectedImage() == 0) {
                    fl_dlt.setVisibility(View.GONE);
                }
                break;

            case R.id.imgbtn_effect:
                // Both branches start SaveTempBitmap and the flag is cleared. Only the else branch
                // also hides the panels and clears the grid's open layouts.
                if(changepic){
                    new SaveTempBitmap().execute();
                    changepic=false;
                }else {
                    new SaveTempBitmap().execute();
                    styleLayout.setVisibility(View.INVISIBLE);
                    designLayout.setVisibility(View.INVISIBLE);
                    borderLayout.setVisibility(View.INVISIBLE);
                    bg_Layout.setVisibility(View.INVISIBLE);
                    bg_Frame_Layout.setVisibility(View.INVISIBLE);
                    dynamicCollageFragment.removealllayout();
                }
                break;
        }
    }

    /**
     * Reads the tag of the fragment in collage_frame and forwards the drawable only when that tag
     * is "grid", the tag given in onCreateView. This needs a fragment in collage_frame, since the
     * tag is read without a null check.
     */
    public void setBackground(BitmapDrawable bitmapDrawable1) {
        if (getActivity().getSupportFragmentManager().findFragmentById(R.id.collage_frame).getTag().contentEquals("grid"))
            dynamicCollageFragment.setBackground(bitmapDrawable1);
    }


    /**
     * Same tag check as setBackground, but for a plain colour.
     */
    public void setBackgroundColor(int color) {
        if (getActivity().getSupportFragmentManager().findFragmentById(R.id.collage_frame).getTag().contentEquals("grid"))
            dynamicCollageFragment.setBackgroundColor(color);
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        switch (seekBar.getId()) {
            // The bar value v becomes a scale of (100 - v) / 100. For frame backgrounds, values 0
            // to 11 (scale 1.00 to 0.89) are held at 0.88, and scales between 0.55 and 0.88 are
            // applied. Otherwise any scale above 0.55 is applied, so value 5 gives 0.95. With the
            // bar maximum of 50, values 45 to 50 (0.55 to 0.50) end at 0.55 in both modes. The
            // value is also stored in the grid's scale field.
            case R.id.seekBar_outer:
                PROGRESS_seekBarBorder = value;
                float seekValue = (100 - PROGRESS_seekBarBorder);
                seekValue = seekValue/100;
                // Scale the collage frame, clamped to the allowed range
                if (for_bg_frms){
                    if (seekValue>0.55 && seekValue<0.88){if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        dynamicCollageFragment.scale = seekValue;
                        dynamicCollageFragment.addframeLayout.setScaleX(seekValue);
                        dynamicCollageFragment.addframeLayout.setScaleY(seekValue);}}else if (seekValue>0.88){
                        dynamicCollageFragment.scale=.88f;
                        dynamicCollageFragment.addframeLayout.setScaleX(.88f);
                        dynamicCollageFragment.addframeLayout.setScaleY(.88f);
                    }else {
                        dynamicCollageFragment.scale=.55f;
                        dynamicCollageFragment.addframeLayout.setScaleX(.55f);
                        dynamicCollageFragment.addframeLayout.setScaleY(.55f);

                    }
                }else {
                    if (seekValue>0.55) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            dynamicCollageFragment.scale = seekValue;
                            dynamicCollageFragment.addframeLayout.setScaleX(seekValue);
                            dynamicCollageFragment.addframeLayout.setScaleY(seekValue);
                        }
                    }else {
                        dynamicCollageFragment.scale = .55f;
                        dynamicCollageFragment.addframeLayout.setScaleX(.55f);
                        dynamicCollageFragment.addframeLayout.setScaleY(.55f);
                    }
                }
                break;
            case R.id.seekBar_round:
                // The round bar sets selectedView to SEEKBAR_ROUND. The inner, border and shadow
                // bars set SEEKBAR_INNER, the same value onCreateView sets at startup.
                dynamicCollageFragment.selectedView = DynamicCollageFragment.SEEKBAR_ROUND;
                // The value is stored on the grid before seekBar_round3 uses it.
                dynamicCollageFragment.roundProgress = value;
                dynamicCollageFragment.seekBar_round3(value);
                break;
            case R.id.seekBar_inner:
                dynamicCollageFragment.selectedView = DynamicCollageFragment.SEEKBAR_INNER;
                // The inner spacing is stored and applied only on HONEYCOMB or later. On older
                // versions the bar changes selectedView and nothing else.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    dynamicCollageFragment.innerProgress = value;
                    dynamicCollageFragment.resizeChildren2(value);
                }
                break;

            // The border bar goes to border and the shadow bar goes to inner, each getting the raw
            // value from 0 to 25.
            case R.id.seekBar_border_border:
                dynamicCollageFragment.selectedView = DynamicCollageFragment.SEEKBAR_INNER;
                dynamicCollageFragment.border(value);
                break;
            case R.id.seekBar_shadow_border:
                dynamicCollageFragment.selectedView = DynamicCollageFragment.SEEKBAR_INNER;
                dynamicCollageFragment.inner(value);
                break;

            // Each ratio bar passes its own value together with the other bar's current position,
            // so the grid always gets both. Moving portrait to 100 while landscape sits at 150
            // calls changeRatioWidth(100, 150).
            case R.id.seekBar_portrait:
                dynamicCollageFragment.changeRatioWidth(value, seekBar_Landscape.getProgress());
                break;
            case R.id.seekBar_landscape:
                dynamicCollageFragment.changeRatioHeight(value, seekBar_Portrait.getProgress());
                break;
        }
    }

    /**
     * The listener interface needs both touch callbacks. Only value changes matter here.
     */
    @Override
    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }

    /**
     * Writes the selected frame's picture as a PNG under Pictures/PhotoFrameUnlimited/Download,
     * then opens CreativeSdkActivity on that path with request code 101.
     */
    class SaveTempBitmap extends AsyncTask<Void, Void, Void> {
        String image_path;
        Bitmap saveLocalBmp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Toast.makeText(getActivity(), "Wait...", Toast.LENGTH_SHORT).show();
            // This runs on the UI thread because it reads view drawables. If no frame matches
            // selected_frame_id, saveLocalBmp stays null. compress then throws inside the try, and
            // the editor does not start.
            for (CustomFrameLayouts customFrameLayout:dynamicCollageFragment.customFrameLayouts){
                if (customFrameLayout.getFrame_id()==DynamicCollageFragment.selected_frame_id){
                    saveLocalBmp = ((BitmapDrawable)customFrameLayout.duplicateImage.getDrawable()).getBitmap();

                }
            }

        }

        @Override
        protected Void doInBackground(Void... params) {

            // The folder is created with its parents when it is missing. If it still cannot be
            // made, opening the stream fails and image_path stays null.
            File directory = new File(Environment.getExternalStorageDirectory().toString() + "/" + "Pictures" + "/" + "PhotoFrameUnlimited" + "/" + "Download");

            if (!directory.exists()) {
                directory.mkdirs();
            }

            String fileName = null;
            try {
                // The timestamp has one-second resolution, so two saves in the same second get the
                // same name and the second write replaces the first file.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                Date resultdate = new Date();
                fileName = directory.getAbsolutePath() + "/" + "aviary_" + sdf.format(resultdate) + ".png";
            } catch (Exception e) {
                e.printStackTrace();
            }


            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(fileName);
                // PNG is lossless, so Bitmap.compress ignores the quality value of 90. image_path
                // holds the name only when the picture was written.
                if (saveLocalBmp.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream))
                    image_path = fileName;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // When the stream was never opened, close is called on null. The Throwable
                    // catch takes that case as well as a failing close.
                    fileOutputStream.close();
                } catch (Throwable ignore) {
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (image_path == null) {
                Toast.makeText(getActivity(), "Failed to create the file", Toast.LENGTH_SHORT).show();
                return;
            }
            // Uri.parse on a plain path gives a Uri with no scheme. It is stored in the static
            // Transfer.capturedUri next to the path extra.
            Transfer.capturedUri = Uri.parse(image_path);
            startActivityForResult(new Intent(getActivity(), CreativeSdkActivity.class).putExtra("IMAGE_DATA", image_path), 101);

        }
    }

    /**
     * Writes the rendered final layout as a PNG under the app name's Temp folder and opens
     * FinalSaveActivity on it.
     */
    class SaveImage extends AsyncTask<Void, Void, Void> {

        /**
         * Being a field initializer, the dialog appears as soon as the task object is built on the
         * UI thread, before execute is called.
         */
        private ProgressDialog dialog = ProgressDialog.show(getActivity(), getString(R.string.saving_title), getString(R.string.saving_to_sd), true);
        boolean isSaved = false;
        Bitmap bmp=null;
        boolean isShare = false;
        String fileName= null;

        public SaveImage(boolean isShare) {
            this.isShare = isShare;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The drawing cache is read on the UI thread, which view access needs. The copy is
            // immutable and separate from the cache, so the cache can be turned off at once. If
            // this fails, bmp stays null, compress throws in the background, and isSaved stays
            // false.
            try {
                imageFinal.setDrawingCacheEnabled(true);
                bmp = imageFinal.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
                imageFinal.setDrawingCacheEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Same folder and timestamp rules as the temp save, but under a folder named after the
            // app_name string.
            File directory = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name) + "/" + "Temp");

            if (!directory.exists()) {
                directory.mkdirs();
            }

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                Date resultdate = new Date();
                fileName = directory.getAbsolutePath() + "/" + sdf.format(resultdate) + ".png";
            } catch (Exception e) {
            }

            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(fileName);
                // isSaved holds compress's result. The quality value of 100 has no effect on PNG.
                isSaved = bmp.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    fileOutputStream.close();
                } catch (Throwable ignore) {
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is closed before leaving the screen. FinalSaveActivity opens only on a
            // file that was written.
            dialog.dismiss();
            if (!isSaved) {
                Toast.makeText(getActivity(), "Failed to create the file", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(getActivity(), FinalSaveActivity.class);
            intent.putExtra("FILE_NAME", fileName);
            startActivity(intent);
            // The collage is done: Grid_style closes too when this screen returns.
            getActivity().setResult(111);
        }
    }
}
