/*
 * Runs a photo-template editor. onCreate reads the template JSON named by the launching intent,
 * then a one-shot pre-draw listener starts GetBitmapFromUrl, which downloads the background, fits
 * it to the view, adds one CustomFrameLayoutTemplate per photo rectangle to mFLayout and one
 * StickerTextView per text entry to mTextLayout, and finally calls func_add_mutliPhotos to fetch
 * default pictures for empty frames. Frames are looked up by their index in the static
 * customFrameLayouts list. Stickers are looked up by position in the parallel lists selectedSView,
 * selectedStickerTextView and textArray, which must be reordered together. Pictures from the
 * gallery screen, camera, document picker or image editor come back through onActivityResult, are
 * decoded off the UI thread and are set into the selected frame; Save snapshots baseLayout to a
 * PNG for FinalSaveActivity.
 */
package com.rallabex.photoframepro.templatemodule;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.transition.Explode;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adobe.creativesdk.aviary.AdobeImageIntent;
import com.rallabex.photoframepro.CustomFrameLayoutTemplate;
import com.rallabex.photoframepro.FinalSaveActivity;
import com.rallabex.photoframepro.FrameLayout_Top_Template;
import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.model.PhotoArrayPOJO;
import com.rallabex.photoframepro.model.Template_POJO;
import com.rallabex.photoframepro.model.TextArrayPOJO;
import com.rallabex.photoframepro.model.UserPhotoModelPOJO;
import com.rallabex.photoframepro.parser.CollectionOfImages;
import com.rallabex.photoframepro.templatemodule.adapter.FontAdapter;
import com.rallabex.photoframepro.templatemodule.parser.Json_Parser;
import com.rallabex.photoframepro.templatemodule.views.StickerTextView;
import com.rallabex.photoframepro.templatemodule.views.Text_Editing;
import com.rallabex.photoframepro.collageView.BitmapCollection;
import com.rallabex.photoframepro.util.FileUtils;
import com.rallabex.photoframepro.util.GifView;
import com.rallabex.photoframepro.util.ImageLoadingUtils;
import com.rallabex.photoframepro.util.UserObject;
import com.rallabex.photoframepro.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Registered in onCreate as baseLayout's touch listener, so touches on the background go to
 * onTouch, which forwards them to the selected frame's image view and hides sticker controls.
 */
public class Template_Activity extends FragmentActivity implements View.OnTouchListener {
    /**
     * Static, so it outlives the activity. A frame's id is its index here, and several lookups go
     * through get(id), so entries must stay in creation order. onCreate and the exit dialog clear
     * the list, so each editor, a recreated one too, starts again from id 0.
     */
    public static ArrayList<CustomFrameLayoutTemplate> customFrameLayouts = new ArrayList<>();
    /**
     * Holds the photo frames. The border controls always scale it together with mImage (the
     * background) and mTextLayout (the stickers), so photos, background and text stay aligned.
     */
    FrameLayout mFLayout;
    /**
     * Treated as parallel to selectedStickerTextView and textArray: setDeletedView,
     * showEditingLayout and showDialogforTextEditing all remove or move the same index in each
     * list, so entry i in every list must describe the same sticker.
     */
    public ArrayList<View> selectedSView=new ArrayList<View>();
    /**
     * Index in customFrameLayouts of the frame that picker results, edit, flip and rotate act on.
     * showTopBar and showDialog1 set it, func_add_mutliPhotos leaves it on the last empty frame,
     * and removeTopBar sets it to -1, which matches no frame id.
     */
    public int selected_frame_id = 0;
    /**
     * Output path prepared by startFeather. A cancelled image-editor result deletes this file and
     * nulls the field.
     */
    String mOutputFilePath = " ";
    ImageView mImage;
    String cordinate ="1:111:397:550,1:454:224:600,186:344:398:600,189:3:398:313";
    String cordinate1 ="86:215:277:455,45:506:118:600,303:452:396:600,288:14:394:199";
    /**
     * Folder returned by createFolders at startup; getNextFileName builds editor output names
     * inside it and returns null when it no longer exists.
     */
    private File mGalleryFolder;
    boolean isOpacityClicked=false;
    boolean isFisrtTime=true;

    /**
     * Photo rectangles converted to displayed pixels by GetBitmapFromUrl; rectangle i becomes the
     * bounds of frame i.
     */
    private ArrayList<com.rallabex.photoframepro.model.Coordinates>coordinatesPhoto;
    /**
     * Text rectangles in displayed pixels; GetBitmapFromUrl reads the first textCount of them for
     * bubble positions.
     */
    private ArrayList<CordinatesText>TextList;
    ArrayList nos = new ArrayList();
    /**
     * Dialog id passed to showDialog when external storage is not mounted.
     */
    private static final int EXTERNAL_STORAGE_UNAVAILABLE = 1;
    /**
     * Each bitmap put into a frame is appended here with its frame id; this class only appends to
     * the list.
     */
    ArrayList<BitmapCollection> arrayList_bitmap = new ArrayList<>();
    /**
     * Subfolder name that createFolders creates under the public Pictures directory.
     */
    private final static String FOLDER_NAME = "Frame_Photo_Editor";
    /**
     * Request code for the image editor started by SaveTempBitmap. It shares the value 1 with
     * EXTERNAL_STORAGE_UNAVAILABLE, but one is a request code and the other a dialog id.
     */
    private static final int ACTION_REQUEST_FEATHER = 1;
    /**
     * Scratch lists holding the comma-split rectangle strings from the last parse by
     * findDimensionListFrontImage and findDimensionListForText.
     */
    private List<String> list;
    private List<String> list1;
    private List<String> listText;
    /**
     * Every sticker made by addBubble, in drawing order: showEditingLayout re-adds them to
     * mTextLayout in this order, so the last entry is drawn on top.
     */
    private ArrayList<StickerTextView> selectedStickerTextView = new ArrayList<>();
    private FrameLayout mTextLayout;
    FrameLayout_Top_Template frameLayout_top;
    FrameLayout _bottomRelative;
    RelativeLayout baseLayout;
    private UserObject _Userdetail;
    private static final String API_SECRET = "YOUR_API_SECRET";
    LinearLayout ll_save, ll_cancel;
    /**
     * Request code for camera capture. The camera writes to the file named in EXTRA_OUTPUT, so the
     * result is read from mCurrentPhotoPath rather than from the returned intent.
     */
    private static final int IMAGE_CAPTURE = 2222;
    /**
     * Request code for the system content chooser started by pick_Image_From_Gallery.
     */
    private static final int RESULT_LOAD_IMAGE = 1111;
    LinearLayout img_btn_changePic,imgbtn_edit,imgbtn_hide,img_btn_rotate,img_btn_flip;
    LinearLayout ll_black_background,ll_white_background;
    private Dialog editdialog,importPicdialog;
    private String thumbnail,imagePath;
    RelativeLayout footer_layout;
    Animation slideLeft,fadeIn;
    /**
     * Progress dialog shown in baseLayout's first pre-draw. It is dismissed at the end of
     * func_add_mutliPhotos, or early when the background download fails.
     */
    ProgressDialog dialog;
    /**
     * textCount is the template's number of text bubbles (0 enables the add-text button); count is
     * its number of photo frames, taken from photoArray's size.
     */
    int textCount,count;
    /**
     * baseLayout's measured size from its first pre-draw; GetBitmapFromUrl uses it to scale the
     * background.
     */
    int viewHeight;
    int viewWidth;
    /**
     * Pixel size of the downloaded background before scaling. Template rectangles are given in
     * these units, so the displayed size divided by this gives their scale factors.
     */
    int previousBitmapWidth;
    int previousBitmapHeight;
    /**
     * All text rectangles joined by commas, built in onCreate only when textCount is not 0.
     */
    String cordinateText;
    /**
     * Tracks whether the settings footer is showing, so ib_settings can toggle it and
     * showEditingLayout can close it.
     */
    boolean isFooterVisible;
    ImageButton ib_settings;
    /**
     * Display width in pixels; template text sizes are percentages of it.
     */
    int clickPosition,Screenwidth;
    /**
     * Right and bottom edges of the displayed background (its x and y plus its measured size).
     * They are passed to every StickerTextView as its bounds.
     */
    int width,height;
    /**
     * Subcategory id from the intent; func_add_mutliPhotos skips the default border for ids "2"
     * and "8".
     */
    private String SUB_CATID;
    String framePath;
    /**
     * Filled side by side from photoArray: entry i holds photo i's rectangle string and its
     * default photo URL.
     */
    String[]codinatearray,DefaultPhotoArray;
    /**
     * Background URL and comma-separated per-frame photo URLs, both picked by clickPosition from
     * CollectionOfImages.
     */
    String cordinatePhoto,BACKGROUNDPHOTO,USER_PHOTO;
    String[]cordinateTextArray;
    /**
     * Absolute path of the temporary file the camera writes into, set just before the capture
     * intent starts.
     */
    private String mCurrentPhotoPath;
    Bitmap thumbImage;
    int[] frames_id;
    float scalex, scaley;
    /**
     * Path of the temporary PNG handed to the image editor.
     */
    private Uri uri = null;
    /**
     * Templates parsed from the JSON file; only the first entry is read.
     */
    ArrayList<Template_POJO>templateList=new ArrayList<>();
    /**
     * Border slider whose progress sets the shared scale of the three layers; see its change
     * listener.
     */
    DiscreteSeekBar seekbarforOpacity;
    ImageButton text_setting;
    RelativeLayout mFakeView;
    /**
     * Builds the editor from the extras ID, JsonURL and CLICK_POSITION. Views have no measured
     * size yet here, so all layout work is deferred to a one-shot pre-draw listener on baseLayout
     * at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );

        // requestWindowFeature has to run before setContentView; calling it after content has been
        // added throws.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        getWindow().setEnterTransition(new Explode());
        getWindow().setExitTransition(new Explode());
        setContentView( R.layout.activity_template );
        // The launching intent must carry these extras; without any extras b is null and the next
        // line throws.
        Bundle b = getIntent().getExtras();
        SUB_CATID = b.getString("ID");
        framePath = b.getString("JsonURL");
        clickPosition=b.getInt("CLICK_POSITION");
        InitializeGifDialog();
        InitializeGifDialogforSticker();


        // clickPosition indexes both collections, so BACKGROUND and USER_PHOTO must list templates
        // in the same order.
        BACKGROUNDPHOTO=CollectionOfImages.BACKGROUND.get(clickPosition);
        USER_PHOTO=CollectionOfImages.USER_PHOTO.get(clickPosition);

        Display display = getWindowManager().getDefaultDisplay();
        // Display.getSize is used from API 14 on; older devices fall back to the deprecated
        // getWidth.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Point size = new Point();
            display.getSize(size);
            Screenwidth=size.x;
        }
        else {
            Screenwidth = display.getWidth();
        }

        selectedSView.clear();
        customFrameLayouts.clear();
        // The parser may return several templates, but everything below reads only
        // templateList.get(0).
        templateList = new Json_Parser(Template_Activity.this).readJsonFile(framePath);

        // Even with textCount 0, textArray is read, because the add-text button clones
        // textArray.get(0); such a template still needs at least one text entry.
        textCount = templateList.get(0).getTextCount();
        photoArray = templateList.get(0).getPhotoArray();
        if (textCount != 0) {
            textArray = templateList.get(0).getTextArray();
            // Each entry's rectangle string, for example "10:20:110:60", is joined with commas by
            // getCordinates into one string, which findDimensionListForText splits again after
            // layout.
            cordinateTextArray=new String[textArray.size()];
            for (int i=0 ;i<textArray.size();i++)
            {
                cordinateTextArray[i]=textArray.get(i).getTextrect();
            }
            cordinateText = getCordinates(cordinateTextArray);
        }
        else{
            textArray = templateList.get(0).getTextArray();
        }
        count = photoArray.size();
        textArray = templateList.get(0).getTextArray();
        UserPhotoArray=templateList.get(0).getUserPhotoArray();
        DefaultPhotoArray=new String[photoArray.size()];
        codinatearray=new String[photoArray.size()];
        cordinateTextArray=new String[textArray.size()];

        for (int i=0 ;i<photoArray.size();i++)
        {
            codinatearray[i]=photoArray.get(i).getPhotoRect();
            DefaultPhotoArray[i]=photoArray.get(i).getDefaultPhoto();
        }
        // Rectangles stay in photoArray order, so rectangle i becomes frame i, and
        // DefaultPhotoArray[i] is the default for that same frame.
        cordinatePhoto = getCordinates(codinatearray);

        dialog = new ProgressDialog(Template_Activity.this);
        dialog.setMessage("Please wait for the magic");
        dialog.setCancelable(false);

        ll_cancel = (LinearLayout) findViewById( R.id.frame_cancel );
        ll_save = (LinearLayout) findViewById( R.id.btn_save );
        mFLayout = (FrameLayout) findViewById( R.id.contentView );
        mImage = (ImageView) findViewById( R.id.addFrame );
        mTextLayout = (FrameLayout) findViewById( R.id.textFrameView );
        _Userdetail = UserObject.getInstance();
        // Creates or finds the editor's picture folder early; createFolders falls back to the
        // external storage root when it cannot make the folder.
        mGalleryFolder = createFolders();
        _bottomRelative = (FrameLayout) findViewById(R.id.bottom_layout);
        // Text_Editing is the bottom panel for the selected sticker; showEditingLayout binds it to
        // a view and shows the container.
        editing = new Text_Editing(this);
        _bottomRelative.addView(editing);
        baseLayout = (RelativeLayout) findViewById(R.id.baseLayout);
        baseLayout.setOnTouchListener(this);

        frameLayout_top = (FrameLayout_Top_Template)findViewById(R.id.top_layout_bar);
        img_btn_changePic = (LinearLayout) frameLayout_top.findViewById(R.id.imgbtn_change);
        img_btn_rotate = (LinearLayout) frameLayout_top.findViewById(R.id.imgbtn_rotate);
        img_btn_flip = (LinearLayout) frameLayout_top.findViewById(R.id.imgbtn_flip);
        imgbtn_hide = (LinearLayout) frameLayout_top.findViewById(R.id.imgbtn_hide);
        imgbtn_edit = (LinearLayout) frameLayout_top.findViewById(R.id.imgbtn_edit);
        seekbarforOpacity= (DiscreteSeekBar) findViewById(R.id.seekBarforopacity);
        // Hidden until a frame calls showTopBar on selection.
        frameLayout_top.setVisibility(View.GONE);
        ib_settings= (ImageButton) findViewById(R.id.ib_settings);
        text_setting= (ImageButton) findViewById(R.id.settingtext);
        // Kept hidden until layout has run: GetBitmapFromUrl shows it only when the template has
        // no text.
        text_setting.setVisibility(View.INVISIBLE);
        footer_layout = (RelativeLayout) findViewById(R.id.footer_layout);
        ll_white_background= (LinearLayout) findViewById(R.id.border_white);
        ll_black_background= (LinearLayout)findViewById(R.id.border_black);

        slideLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_delete_slide_in);
        fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);

        // Toggles the settings footer. Opening it first hides sticker controls and the text panel,
        // so only one panel is visible at a time.
        ib_settings.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(isFooterVisible)
                        {
                            footer_layout.startAnimation(fadeIn);
                            footer_layout.setVisibility(View.INVISIBLE);
                            isFooterVisible=false;
                        }
                        else
                        {
                            hideControlRect();
                            _bottomRelative.setVisibility(View.GONE);

                            // The add-text button is offered only for templates without predefined
                            // text.
                            if (textCount==0) {
                                text_setting.setVisibility(View.VISIBLE);
                            }
                            footer_layout.setVisibility(View.VISIBLE);
                            footer_layout.startAnimation(slideLeft);
                            isFooterVisible=true;
                        }

                    }
                }
        );
        // With max 10, progress 0 means no border (scale 1). Any progress p above 0 scales the
        // three layers to (98 - p) / 100, for example 1 gives 0.97 and 10 gives 0.88, leaving a
        // margin of baseLayout's background colour.
        seekbarforOpacity.setMax(10);
        seekbarforOpacity.setProgress(0);
        seekbarforOpacity.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                // Until a colour button has been pressed, any slider move makes the border white.
                if (!isWhiteTouched&&!isBlackTouched)
                {
                    baseLayout.setBackgroundColor( Color.parseColor("#ffffffff"));
                }

                if (value==0)
                {
                    // View.setScaleX and setScaleY exist from API 11, hence the version checks
                    // around every scale change.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        mFLayout.setScaleX(1.0f);
                        mFLayout.setScaleY(1.0f);
                        mImage.setScaleX(1.0f);
                        mImage.setScaleY(1.0f);
                        mTextLayout.setScaleX(1.0f);
                        mTextLayout.setScaleY(1.0f);
                    }
                }
                else {
                    float x = (float) (100 - seekBar.getProgress()-2) / 100;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        mFLayout.setScaleX(x);
                        mFLayout.setScaleY(x);
                        mImage.setScaleX(x);
                        mImage.setScaleY(x);
                        mTextLayout.setScaleX(x);
                        mTextLayout.setScaleY(x);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });
        // Black border: highlights this button, clears the other, sets progress 1 and the matching
        // 0.97 scale directly, then paints the backdrop black. isBlackTouched stays true
        // afterwards, so later slider moves keep the chosen colour instead of forcing white.
        ll_black_background.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ll_black_background.setBackgroundColor(Color.parseColor("#ff7b07"));
                        ll_white_background.setBackgroundColor(Color.TRANSPARENT);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            isBlackTouched = true;
                            seekbarforOpacity.setProgress(1);
                            mFLayout.setScaleX(0.97f);
                            mFLayout.setScaleY(0.97f);
                            mImage.setScaleX(0.97f);
                            mImage.setScaleY(0.97f);
                            mTextLayout.setScaleX(0.97f);
                            mTextLayout.setScaleY(0.97f);
                            baseLayout.setBackgroundColor( Color.parseColor("#000000"));
                        }
                    }
                }
        );
        // White border: the same steps as the black button, with a white backdrop and
        // isWhiteTouched set.
        ll_white_background.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ll_white_background.setBackgroundColor(Color.parseColor("#ff7b07"));
                        ll_black_background.setBackgroundColor(Color.TRANSPARENT);
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            isWhiteTouched = true;
                            seekbarforOpacity.setProgress(1);
                            mFLayout.setScaleX(0.97f);
                            mFLayout.setScaleY(0.97f);
                            mImage.setScaleX(0.97f);
                            mImage.setScaleY(0.97f);
                            mTextLayout.setScaleX(0.97f);
                            mTextLayout.setScaleY(0.97f);
                            baseLayout.setBackgroundColor( Color.parseColor("#ffffffff"));
                        }
                    }
                }
        );
        // Add-text button. It appends textArray.get(0) again, the same object, so the new entry
        // shares all its settings, and shows that text at margin 0,0. The deltas need the
        // background size, which GetBitmapFromUrl sets before this button is made visible.
        text_setting.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        float  deltaWidth = (float)savedWidth / previousBitmapWidth;
                        float deltaHeight = (float)savedHeight / previousBitmapHeight;
                        TextList = findDimensionListForText(deltaWidth, deltaHeight, "20:43:0:0");
                        textArray.add(textArray.get(0));
                        addBubble(textArray.get(textArray.size() - 1).getText(), width, height, 0, 0, 0);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                        layoutParams.setMargins(0, 0, 0, 0);
                    }
                }
        );

        ll_cancel.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog();
            }
        } );

        // Save requires a picture in every frame; the first empty frame stops it with a toast.
        // Otherwise sticker controls are hidden so they do not appear in the drawing-cache
        // snapshot taken by SaveImage1.
        ll_save.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isFrameAttach;
                for (CustomFrameLayoutTemplate data : customFrameLayouts) {
                    isFrameAttach = data.isImageAttach();

                    if (!isFrameAttach) {

                        Toast.makeText( getApplicationContext(), "Add Pictures in all Frames", Toast.LENGTH_SHORT ).show();

                        return;
                    }
                    else{
                        // Loops over selectedSView's size but indexes selectedStickerTextView,
                        // which relies on both lists having the same length.
                        for(int i=0;i<selectedSView.size();i++) {
                            selectedStickerTextView.get(i).setControlItemsHidden(true);
                        }
                    }
                }
                // SaveImage1 takes the snapshot in onPreExecute on the UI thread, before the file
                // is written in the background.
                new SaveImage1(true).execute();
            }


        });
        // Edit writes the selected frame's bitmap to a temporary PNG and opens it in the image
        // editor; the edited picture returns under ACTION_REQUEST_FEATHER.
        imgbtn_edit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SaveTempBitmap().execute();
                frameLayout_top.setVisibility( View.GONE);
            }
        } );
        // Opens the gallery screen for the currently selected frame; its result arrives under
        // request code 2.
        img_btn_changePic.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout_top.setVisibility( View.GONE);
                showDialog1(selected_frame_id);
            }
        } );
        imgbtn_hide.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout_top.setVisibility( View.GONE);
            }
        } );
        img_btn_flip.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipImage();
            }
        } );

        img_btn_rotate.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateImage();
            }
        } );

        // Runs once before the first draw, when baseLayout has its measured size. The listener
        // removes itself, so later redraws do not start another download. The progress dialog
        // stays up until func_add_mutliPhotos finishes.
        final ViewTreeObserver baseLayourObserver = baseLayout.getViewTreeObserver();
        baseLayourObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                dialog.show();
                baseLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                viewHeight = baseLayout.getMeasuredHeight();
                viewWidth = baseLayout.getMeasuredWidth();
                //Getting bitmap from server
                new GetBitmapFromUrl().execute(BACKGROUNDPHOTO);
                // Returning true lets the current draw go ahead.
                return true;
            }
        });
    }
    /**
     * The sticker most recently built by addBubble.
     */
    StickerTextView tv_sticker;
    /**
     * Maps the template's gravity string to a Gravity constant; any value other than "left",
     * "center" or "right" leaves the view's default gravity.
     */
    private void setGravity(StickerTextView tv_sticker,String gravity)
    {
        if (gravity.equals("left"))
        {
            tv_sticker.setGravity(Gravity.LEFT);
        }
        else if (gravity.equals("center"))
        {
            tv_sticker.setGravity(Gravity.CENTER);
        }
        else if (gravity.equals("right"))
        {
            tv_sticker.setGravity(Gravity.RIGHT);
        }
    }
    /**
     * Builds a sticker from textArray entry pos: the asset font, gravity, optional colours, size
     * and line limit. It places the sticker at (leftMargin, topMargin) in mTextLayout and appends
     * it to selectedStickerTextView. Callers pass the background's right and bottom edges as
     * deltaWidth and deltaHeight; these are cut to int and given to the sticker as its bounds.
     */
    public void addBubble(String text, float deltaWidth, float deltaHeight, float leftMargin, float topMargin, int pos) {

        // getFontfamily must name a font file under assets, or createFromAsset throws.
        Typeface face=Typeface.createFromAsset(getAssets(),textArray.get(pos).getFontfamily());
        tv_sticker = new StickerTextView(Template_Activity.this, (int)deltaWidth, (int)deltaHeight,Template_Activity.this);
        tv_sticker.setText(text);
        setGravity(tv_sticker,textArray.get(pos).getGravity());
        // A colour of "0" means none; any other value must be a string Color.parseColor accepts,
        // such as "#80000000".
        if(!textArray.get(pos).getBackgroundcolor().equals("0"))
        {
            tv_sticker.setBackgroundColor(Color.parseColor(textArray.get(pos).getBackgroundcolor()));
        }
        if(!textArray.get(pos).getShadowcolor().equals("0"))
        {
            tv_sticker.setShadowColor(textArray.get(pos).getShadowcolor());
        }
        tv_sticker.setTextColor(Color.parseColor(textArray.get(pos).getTextcolor()));
        tv_sticker.setTypeface(face);
        // The template size is a percentage of screen width; see gettextSize.
        tv_sticker.setTextSize(TypedValue.COMPLEX_UNIT_PX,gettextSize(Screenwidth,textArray.get(pos).getTextsize()));
        tv_sticker.setMaxLines(textArray.get(pos).getMaxLines());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int)leftMargin;
        params.topMargin = (int)topMargin;
        mTextLayout.addView(tv_sticker, params);
        // Appended last, matching the order in which it was added to mTextLayout.
        selectedStickerTextView.add(tv_sticker);

    }
    /**
     * Converts a percentage of screen width to pixels, rounded: 5.0 on a 1080-pixel screen gives
     * round(0.05 * 1080) = 54.
     */
    private float gettextSize(float screenwidth,Double textsize) {
        return Math.round(textsize/100.0*screenwidth);
    }

    /**
     * Parses comma-separated "x0:y0:x1:y1" rectangles, scaling x values by deltaWidth and y values
     * by deltaHeight to turn template pixels into displayed pixels. With both deltas 0.5,
     * "100:200:300:400" becomes (50,100)-(150,200). Each part needs four numbers, or get or
     * parseFloat throws.
     */
    ArrayList<com.rallabex.photoframepro.model.Coordinates> findDimensionListFrontImage(float deltaWidth, float deltaHeight, String cordinate) {
        ArrayList<com.rallabex.photoframepro.model.Coordinates> rectangles = new ArrayList<>();
        rectangles.clear();
        list = Arrays.asList(cordinate.split(","));
        for (int i = 0; i < list.size(); i++) {
            List<String> numbers = Arrays.asList(list.get(i).split(":"));
            com.rallabex.photoframepro.model.Coordinates rectangle = new com.rallabex.photoframepro.model.Coordinates();
            rectangle.X0 = deltaWidth * Float.parseFloat(numbers.get(0));
            rectangle.Y0 = deltaHeight * Float.parseFloat(numbers.get(1));
            rectangle.X1 = deltaWidth * Float.parseFloat(numbers.get(2));
            rectangle.Y1 = deltaHeight * Float.parseFloat(numbers.get(3));
            rectangles.add(rectangle);
        }
        return rectangles;
    }
    /**
     * Same parsing and scaling as findDimensionListFrontImage, returning CordinatesText entries
     * for sticker placement.
     */
    ArrayList<CordinatesText> findDimensionListForText(float deltaWidth, float deltaHeight, String cordinate) {
        ArrayList<CordinatesText> rectangles = new ArrayList<>();
        rectangles.clear();
        listText = Arrays.asList(cordinate.split(","));
        int len = listText.size();
        for (int i = 0; i < len; i++) {
            List<String> numbers = Arrays.asList(listText.get(i).split(":"));
            CordinatesText rectangle = new CordinatesText();
            rectangle.X0 = deltaWidth * Float.parseFloat(numbers.get(0));
            rectangle.Y0 = deltaHeight * Float.parseFloat(numbers.get(1));
            rectangle.X1 = deltaWidth * Float.parseFloat(numbers.get(2));
            rectangle.Y1 = deltaHeight * Float.parseFloat(numbers.get(3));
            rectangles.add(rectangle);
        }
        return rectangles;
    }


    //template POJO
    List<PhotoArrayPOJO> photoArray=new ArrayList<>();
    ArrayList<TextArrayPOJO> textArray=new ArrayList<>();
    ArrayList<UserPhotoModelPOJO> UserPhotoArray=new ArrayList<>();
    private ArrayList<Cordinates1> coordinatesTouch = new ArrayList<>();
    Text_Editing editing;
    int savedHeight,savedWidth;
    //function to get bitmap from asset folder
    public static Bitmap getBitmapFromAsset(Context context, String strName) {
        AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
        }
        return bitmap;
    }
    /**
     * Hides the controls of every sticker; an exception from any sticker is logged and stops the
     * loop.
     */
    public void hideControlRect()
    {
        try {
            for(StickerTextView view:selectedStickerTextView) {
                view.setControlItemsHidden(true);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Called when a sticker is deleted. It removes the same index from all three parallel lists
     * and shows the settings button again. v must be in selectedSView, or indexOf gives -1 and
     * remove throws.
     */
    public void setDeletedView(View v)
    {
        int pos = selectedSView.indexOf(v);
        textArray.remove(pos);
        selectedSView.remove(pos);
        selectedStickerTextView.remove(pos);
        ib_settings.setVisibility(View.VISIBLE);
    }


    /**
     * Set once a border colour button is pressed and never cleared here; while both are false, any
     * slider move paints the border white.
     */
    boolean   isWhiteTouched;
    boolean isBlackTouched;

    /**
     * Brings the touched sticker forward for editing. It closes the footer and frame toolbar,
     * moves the sticker to the end of all three parallel lists, re-adds every sticker to
     * mTextLayout in list order so it draws last, and binds the bottom text panel to it.
     */
    public void showEditingLayout(View v) {
        if (v != null) {

            ib_settings.setVisibility( View.GONE );
            footer_layout.startAnimation(fadeIn);
            footer_layout.setVisibility(View.INVISIBLE);
            isFooterVisible=false;

            frameLayout_top.setVisibility(View.GONE);
            // The loop moves v to the end of selectedSView and hides controls on each other
            // sticker. selectedStickerTextView is reordered only after the loop, so its indices
            // still follow the old order here: with pos 1 of 3, stickers 0 and 2 are hidden.
            int pos = selectedSView.indexOf(v);
            for (int i = 0; i < selectedSView.size(); i++) {
                if (i == pos) {
                    View currentSelectedView = selectedSView.remove(pos);
                    selectedSView.add(selectedSView.size(), currentSelectedView);
                } else {
                    selectedStickerTextView.get(i).setControlItemsHidden(true);
                }
            }
            TextArrayPOJO textItem = textArray.remove(pos);
            textArray.add(textItem);
            StickerTextView sticker = selectedStickerTextView.remove(pos);
            selectedStickerTextView.add(selectedStickerTextView.size(), sticker);
            // Re-adding in list order sets the z-order. Each sticker keeps the layout params it
            // was first added with, so positions are kept.
            mTextLayout.removeAllViews();
            for (int i = 0; i < selectedStickerTextView.size(); i++) {
                mTextLayout.addView(selectedStickerTextView.get(i));
            }
            mTextLayout.invalidate();

            // The moved sticker is now the last entry.
            editing.setView(selectedSView.get(selectedSView.size() - 1));
            _bottomRelative.setVisibility(View.VISIBLE);
        }
        if (textCount==0) {
            text_setting.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the text panel and, for text-free templates, brings back the add-text button.
     */
    public void HideEditingLayout() {
        _bottomRelative.setVisibility(View.INVISIBLE);
        if (textCount==0)
        {
            text_setting.setVisibility(View.VISIBLE);
        }
    }

    //Function to open the picture picker for a frame
    public void showDialog1(int frame_id) {
        // Stored before launching, so the request code 2 branch of onActivityResult loads the
        // chosen picture into this frame.
        selected_frame_id = frame_id;
        Intent gallery= new Intent(Template_Activity.this,CustomGalleryFragment.class);
        startActivityForResult(gallery,2);
    }

    /**
     * Opens a text dialog prefilled with the sticker's stored text; Done passes the edited text to
     * ChangeText for the same view. The three lists are reordered, but mTextLayout's child order
     * is not rebuilt here.
     */
    public void showDialogforTextEditing(final View v) {
        editdialog = new Dialog( this );
        editdialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        editdialog.setContentView( R.layout.editing_dialog );
        editdialog.setCancelable( true );
        final EditText mEditText = (EditText) editdialog.findViewById( R.id.editText1 );
        final Button buttonDone = (Button) editdialog.findViewById( R.id.doneButton );

        int pos = selectedSView.indexOf(v);
        // The three parallel lists move the sticker to the end together.
        TextArrayPOJO textItem = textArray.remove(pos);
        textArray.add(textItem);
        selectedSView.add(selectedSView.remove(pos));
        selectedStickerTextView.add(selectedStickerTextView.remove(pos));
        mEditText.setText(textItem.getText());

        buttonDone.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                ChangeText(mEditText.getText().toString(), v);
                editdialog.dismiss();
            }
        } );

        editdialog.show();
    }

    /**
     * Sets the text on the sticker at v's index in selectedSView. A view not in the list gives
     * index -1, which no loop index matches, so nothing changes.
     */
    private void ChangeText(String text, View v) {
        if(v!=null) {
            int pos = selectedSView.indexOf(v);
            for (int i = 0; i < selectedSView.size(); i++) {
                if(i==pos){
                    selectedStickerTextView.get(i).setText( text );
                }
            }
        }
    }

    /**
     * Returns the bitmap of the frame whose id equals selected_frame_id, or null when none
     * matches, for example after removeTopBar sets -1.
     */
    public Bitmap getBitmapforEdit() {
        Bitmap bitmap = null;
        for(CustomFrameLayoutTemplate data1:customFrameLayouts){
            if (data1.getFrame_id() ==selected_frame_id)
            {
                bitmap = data1.getBitmapforEdit();
            }
        }
        return bitmap;
    }
    /**
     * The chooser's result arrives under RESULT_LOAD_IMAGE and is resolved to a file path in
     * onActivityResult.
     */
    protected void pick_Image_From_Gallery() {
        Intent i = new Intent();
        i.setType( "image/*" );
        i.setAction( Intent.ACTION_GET_CONTENT );
        startActivityForResult( Intent.createChooser( i, "Choose Pic" ), RESULT_LOAD_IMAGE );

    }


    //  Photo for camera
    public void pick_Image_From_Camera() {
        Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
        File file = null;
        try {

            // Any failure creating the file or its URI is caught below and shown as a toast, and
            // the camera is not started.
            file = FileUtils.createTmpImageFile();
            mCurrentPhotoPath = file.getAbsolutePath();
            Uri fileUri = FileProvider.getUriForFile( this, getString( R.string.file_provider_authority ), file );
            intent.putExtra( MediaStore.EXTRA_OUTPUT, fileUri );
            startActivityForResult( intent, IMAGE_CAPTURE );
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText( getApplicationContext(), "Unable to create file!", Toast.LENGTH_SHORT ).show();
        }


    }

    /**
     * Called when a frame is selected: hides the text panel and all sticker controls, shows the
     * frame toolbar, and records id both here and in UserObject.
     */
    public void showTopBar(int id) {

        if (textCount==0)
        {
            text_setting.setVisibility(View.VISIBLE);
        }

        _bottomRelative.setVisibility(View.GONE);

        for(int i=0;i<selectedSView.size();i++){
            selectedStickerTextView.get(i).setControlItemsHidden(true);
            _bottomRelative.setVisibility(View.GONE);
        }
        frameLayout_top.setVisibility(View.VISIBLE);
        ib_settings.setVisibility(View.VISIBLE);
        selected_frame_id = id;
        UserObject.setFrameId(selected_frame_id);
    }

    /**
     * After this, flip, rotate and getBitmapforEdit find no frame with id -1, so they do nothing
     * or return null.
     */
    public void removeTopBar() {
        frameLayout_top.setVisibility(View.GONE);
        selected_frame_id = -1;
    }


    /**
     * Routes a returned picture into the selected frame. File paths go through
     * ImageCompressionAsyncTask, which decodes on a worker thread, while asset pictures are
     * decoded directly on the UI thread.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult( requestCode, resultCode, intent );
            // This branch is tested before the request code, so a cancelled result from any
            // request lands here. A non-empty file location from the magazine module's UserObject
            // is still loaded into the selected frame.
            if (resultCode==RESULT_CANCELED)
            {
                if (com.rallabex.photoframepro.magzine_module.Utils.UserObject.getFileLocation()!=null) {
                    if (com.rallabex.photoframepro.magzine_module.Utils.UserObject.getFileLocation().equals("")) {
                        Toast.makeText(getApplicationContext(), "Canceled", Toast.LENGTH_SHORT).show();
                    } else {
                        new ImageCompressionAsyncTask(false, selected_frame_id).execute(com.rallabex.photoframepro.magzine_module.Utils.UserObject.getFileLocation());
                    }
                }
            }
            else if (requestCode==2)
            {
            // The gallery screen reports its source in the MESSAGE extra and leaves the chosen
            // item first in Util.ImageList: a file path for GALLERY, an asset path for ASSETS.
            String message=intent.getStringExtra("MESSAGE");
            if(message.equals("GALLERY"))
            {
                new ImageCompressionAsyncTask(false, selected_frame_id).execute(Util.ImageList.get(0));
            }
            else if(message.equals("ASSETS"))
            {
                loadImageInTemplate(getBitmapFromAsset(getApplicationContext(),Util.ImageList.get(0)),selected_frame_id);

            }
        }
        else {
                if (resultCode == RESULT_OK) {
                    switch (requestCode) {
                        case RESULT_LOAD_IMAGE: {
                            if (resultCode == RESULT_OK && intent != null) {
                                try {
                                    Uri selectedImage = intent.getData();
                                    if (selectedImage == null) {
                                        Toast.makeText(getApplicationContext(), "Impossible to find image.", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    if (selectedImage.toString().startsWith("content://")) {
                                        imagePath = getPath(this, selectedImage);
                                    } else if (selectedImage.toString().startsWith("file://")) {
                                        // selected image's path
                                        imagePath = Uri.decode(selectedImage.toString()).replace("file://", "");
                                    } else {
                                        imagePath = FileUtils.getRealPathFromURI(selectedImage, this);
                                    }
                                    // A null path or a missing file ends here with a toast, before
                                    // any compression task starts.
                                    if (imagePath == null) {
                                        Toast.makeText(getApplicationContext(), "Error Fetching Image", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    if (imagePath != null) {
                                        if (!new File(imagePath).exists()) {
                                            Toast.makeText(getApplicationContext(), "Impossible to find image.", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }

                                    if (Uri.parse(imagePath) != null) {
                                        new ImageCompressionAsyncTask(false, selected_frame_id).execute(imagePath);
                                    }
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(), "Picture Size is Too Big", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        break;

                        case IMAGE_CAPTURE: {
                            // The camera has written to the file created in
                            // pick_Image_From_Camera, so its path is loaded into the selected
                            // frame.
                            imagePath = mCurrentPhotoPath;
                            try {
                                if (Uri.parse(imagePath) == null) {
                                    Toast.makeText(getApplicationContext(), "Memory is Low.", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (Uri.parse(imagePath) != null) {
                                    new ImageCompressionAsyncTask(false, selected_frame_id).execute(imagePath);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                        // The image editor returns its output in the "extra-output-uri" extra. It
                        // is resolved like a picked image and loaded into the frame that is still
                        // selected.
                        case ACTION_REQUEST_FEATHER:
                            //Modify Image
                            Uri mImageUri = intent.getParcelableExtra( "extra-output-uri" );
                            if (mImageUri.toString().startsWith("content://")) {
                                imagePath = getPath(this, mImageUri);
                            } else if (mImageUri.toString().startsWith("file://")) {
                                // selected image's path
                                imagePath = Uri.decode(mImageUri.toString()).replace("file://", "");
                            } else {
                                imagePath = FileUtils.getRealPathFromURI(mImageUri, this);
                            }
                            if (imagePath != null) {
                                Bundle bundle = intent.getExtras();
                                boolean changed = bundle.getBoolean( "bitmap-changed" );

                            }
                            new ImageCompressionAsyncTask(false, selected_frame_id).execute(imagePath);
                            // The task already holds its own copy of the path, so clearing the
                            // field does not affect it.
                            imagePath = null;

                            break;
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    switch (requestCode) {

                        case ACTION_REQUEST_FEATHER:
                            if (mOutputFilePath != null) {
                                deleteFileNoThrow(mOutputFilePath);
                                mOutputFilePath = null;
                            }
                            break;

                    }
                }

            }

    }



    /**
     * Returns true only when the file existed and was deleted. A null path makes the File
     * constructor throw NullPointerException, which is caught and gives false.
     */
    private boolean deleteFileNoThrow(String filepath) {
        try {
            File f = new File( filepath );
            if (null != f) {
                if (f.exists()) {
                    return f.delete();
                }
            }
        } catch (NullPointerException e) {
            return false;
        }
        return false;
    }
    //function for writing directory for feather image
    public void startFeather(Uri uri) {

        if (!isExternalStorageAvilable()) {
            showDialog( EXTERNAL_STORAGE_UNAVAILABLE );
        } else {
            File dstFile = getNextFileName();
            if (null != dstFile) {
                mOutputFilePath = dstFile.getAbsolutePath();
            } else {
                new AlertDialog.Builder( this ).setTitle( android.R.string.dialog_alert_title ).setMessage( "Failed to create a new File" ).show();
            }
        }
    }

    //Code for compressing  image
    public Bitmap compressImage(String imagePath) {
        // Fits the picture inside 612 x 816 (width x height), keeping its aspect ratio, decodes it
        // with a sample size, redraws it at exactly the fitted size, then rotates it according to
        // its EXIF orientation.
        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        String filename = imagePath;
        Bitmap scaledBitmap = null;
        // Content URIs are resolved to a file path. For a plain path the query yields no cursor,
        // and the path comes back unchanged through getPath.
        String filePath = getRealPathFromURI( filename );
        if (filePath == null) {
            filePath = filename;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This decode reads only outWidth and outHeight, the source size; the bitmap comes from the
        // sampled decode below.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile( filePath, options );
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float imgRatio = (float) actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;

        // Pictures within the box keep their size. A 3000x4000 picture has ratio 0.75, equal to
        // 612/816, so it becomes exactly 612x816. A 4000x3000 picture has ratio 1.33 > 0.75, so
        // its width becomes 612 and its height 3000 * 612 / 4000 = 459.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }
        }
        ImageLoadingUtils utils = new ImageLoadingUtils( this );
        // The sample size comes from the full bounds still held in options and the fitted target
        // size; ImageLoadingUtils decides the exact rule.
        options.inSampleSize = ImageLoadingUtils.calculateInSampleSize( options, actualWidth, actualHeight );
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];
        try {
            //  load the bitmap from its path
            bmp = BitmapFactory.decodeFile( filePath, options );
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            // A blank canvas at exactly the fitted size; the sampled bitmap is drawn into it
            // below.
            scaledBitmap = Bitmap.createBitmap( actualWidth, actualHeight, Bitmap.Config.ARGB_8888 );
        } catch (Exception exception2) {
            exception2.printStackTrace();
        }
        // After the sampled decode, options.outWidth and outHeight hold the sampled bitmap's size,
        // so these ratios stretch it to the target exactly. Example: 1000x750 sampled into 612x459
        // gives 0.612 for both. Scaling about the centre, with the bitmap drawn centred, makes its
        // left edge land at 306 - 500 * 0.612 = 0.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale( ratioX, ratioY, middleX, middleY );
        Canvas canvas = new Canvas( scaledBitmap );
        canvas.setMatrix( scaleMatrix );
        // FILTER_BITMAP_FLAG smooths the downscale.
        canvas.drawBitmap( bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint( Paint.FILTER_BITMAP_FLAG ) );


        ExifInterface exif;
        try {
            exif = new ExifInterface( filePath );

            // Only the 90, 180 and 270 degree orientations rotate the picture. Other values, flips
            // included, leave the matrix as identity, and a failed EXIF read keeps the unrotated
            // bitmap.
            int orientation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED );
            Log.d( "EXIF", "Exif: " + orientation );
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate( 90 );
                Log.d( "EXIF", "Exif: " + orientation );
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate( 180 );
                Log.d( "EXIF", "Exif: " + orientation );
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate( 270 );
                Log.d( "EXIF", "Exif: " + orientation );
            }
            scaledBitmap = Bitmap.createBitmap( scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true );
        } catch (IOException e) {
            e.printStackTrace();
        }

        return scaledBitmap;

    }
    /**
     * Returns the DATA column of the query's first row; when the query gives no cursor, it returns
     * the URI's path part.
     */
    private String getRealPathFromURI(String contentUri) {
        Uri contentUri1 = Uri.parse( contentUri );
        Cursor cursor = getContentResolver().query( contentUri1, null, null, null, null );
        if (cursor == null) {
            return contentUri1.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
            String path = cursor.getString( index );
            cursor.close();
            return path;
        }
    }








    /**
     * Returns the "_data" column of the first row, or null when the query gives no cursor or no
     * rows. The finally block closes the cursor on every path, the early return included.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query( uri, projection, selection, selectionArgs, null );
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow( column );
                return cursor.getString( index );
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }


    /**
     * True for document URIs whose authority is the external-storage documents provider.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals( uri.getAuthority() );
    }


    /**
     * True for document URIs whose authority is the downloads provider.
     */
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals( uri.getAuthority() );
    }


    /**
     * True for document URIs whose authority is the media documents provider.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals( uri.getAuthority() );
    }


    /**
     * Turns a URI into a file path. For document URIs on API 19+: "primary:DCIM/a.jpg" becomes the
     * storage root plus "/DCIM/a.jpg", a download id is appended to the public downloads URI and
     * queried, and "image:42" queries the image table where _id is 42. Plain content URIs query
     * their _data column, and file URIs return their path. Anything else, a non-primary storage
     * volume included, gives null.
     */
    @SuppressLint("NewApi")
    public static String getPath(final Context context, final Uri uri) {

        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        if (isKitKat && DocumentsContract.isDocumentUri( context, uri )) {

            if (isExternalStorageDocument( uri )) {
                final String docId = DocumentsContract.getDocumentId( uri );
                final String[] split = docId.split( ":" );
                final String type = split[0];

                if ("primary".equalsIgnoreCase( type )) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }


            } else if (isDownloadsDocument( uri )) {

                final String id = DocumentsContract.getDocumentId( uri );
                final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse( "content://downloads/public_downloads" ), Long.valueOf( id ) );

                // The downloads document id must be numeric, since Long.valueOf throws otherwise.
                return getDataColumn( context, contentUri, null, null );
            } else if (isMediaDocument( uri )) {
                final String docId = DocumentsContract.getDocumentId( uri );
                final String[] split = docId.split( ":" );
                final String type = split[0];

                Uri contentUri = null;
                if ("image".equals( type )) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals( type )) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals( type )) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                final String selection = "_id=?";
                final String[] selectionArgs = new String[]{
                        split[1]
                };

                return getDataColumn( context, contentUri, selection, selectionArgs );
            }
        }
        // MediaStore (and general)
        else if ("content".equalsIgnoreCase( uri.getScheme() )) {
            return getDataColumn( context, uri, null, null );
        }
        // File
        else if ("file".equalsIgnoreCase( uri.getScheme() )) {
            return uri.getPath();
        }

        return null;
    }

    /**
     * True only for MEDIA_MOUNTED, meaning readable and writable; a read-only mount counts as
     * unavailable.
     */
    private boolean isExternalStorageAvilable() {
        final String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals( state )) {
            return true;
        }
        return false;
    }


    /**
     * Builds a name such as "aviary_<millis>.jpg" inside mGalleryFolder, or returns null when that
     * folder is missing. The file itself is not created.
     */
    private File getNextFileName() {
        if (null != mGalleryFolder) {
            if (mGalleryFolder.exists()) {
                return new File( mGalleryFolder, "aviary_" + System.currentTimeMillis() + ".jpg" );
            }
        }
        return null;
    }

    /**
     * Returns FOLDER_NAME under the public Pictures directory, creating it when needed (below API
     * 8 the storage root is the base). If the base is null or mkdirs fails, the external storage
     * root is returned instead, so callers always get a directory path.
     */
    public static File createFolders() {
        File baseDir;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
            baseDir = Environment.getExternalStorageDirectory();
        } else {

            baseDir = Environment.getExternalStoragePublicDirectory( String.valueOf( Environment.DIRECTORY_PICTURES ) );


        }
        if (baseDir == null)
            return Environment.getExternalStorageDirectory();

        File aviaryFolder = new File( baseDir, FOLDER_NAME );

        if (aviaryFolder.exists())
            return aviaryFolder;

        if (aviaryFolder.mkdirs())
            return aviaryFolder;

        return Environment.getExternalStorageDirectory();
    }


    /**
     * Forwards to the frame whose id matches the selection; ids are assigned from list positions
     * when frames are created, and -1 matches none.
     */
    public void flipImage() {
        for (CustomFrameLayoutTemplate data1 : customFrameLayouts) {
            if (data1.getFrame_id() == selected_frame_id) {
                data1.flipImage();
            }
        }
    }

    /**
     * Same lookup as flipImage, forwarding rotation to the selected frame.
     */
    public void rotateImage() {
        for (CustomFrameLayoutTemplate data1 : customFrameLayouts) {
            if (data1.getFrame_id() == selected_frame_id) {
                data1.rotateImage();
            }
        }
    }

    /**
     * Asks the selected frame to refresh its view.
     */
    private void removeImageViewTouchImage() {
        for (CustomFrameLayoutTemplate data1 : customFrameLayouts) {
            if (data1.getFrame_id() == selected_frame_id) {
                data1.refreshView();
            }
        }
    }



    /**
     * Back first closes the frame toolbar; only when the toolbar is hidden does it ask whether to
     * leave.
     */
    @Override
    public void onBackPressed() {

        if (frameLayout_top.getVisibility() == View.VISIBLE) {
            frameLayout_top.setVisibility(View.GONE);


        } else {

            showAlertDialog();
        }

    }

    /**
     * Confirming clears the static frame list and sets FontAdapter.positionText to -1 before
     * finishing, so the next editor starts from empty static state. No just closes the dialog.
     */
    private void showAlertDialog() {
        new android.support.v7.app.AlertDialog.Builder(Template_Activity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage("Do you want to exit?")
                .setPositiveButton(getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                customFrameLayouts.clear();
                                FontAdapter.positionText=-1;
                                finish();
                            }
                        }).setNegativeButton(getResources().getString(R.string.no), null).show();
    }

    //When View Touch
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        frameLayout_top.setVisibility(View.GONE);
        ib_settings.setVisibility(View.VISIBLE);
        switch(v.getId()) {
            default:
                for (CustomFrameLayoutTemplate data : customFrameLayouts) {
                    if (data.getFrame_id() == selected_frame_id) {
                        data.imageViewTouch.onTouchEvent(event);
                    }
                }
                for(int i=0;i<selectedSView.size();i++){
                    selectedStickerTextView.get(i).setControlItemsHidden(true);
                    _bottomRelative.setVisibility(View.GONE);
                    if (textCount==0)
                    {
                        text_setting.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        return true;
    }


    /**
     * Called once all frames exist. For each empty frame that has a default photo, it sets
     * selected_frame_id and starts a GetBitmapForMultiPhoto task, which fills frames from
     * USER_PHOTO by index. Then, except for subcategories "2" and "8", it applies the default
     * white border at progress 1.
     */
    public void func_add_mutliPhotos() {
        for (int i = 0; i < DefaultPhotoArray.length && i < customFrameLayouts.size(); i++) {
            CustomFrameLayoutTemplate data = customFrameLayouts.get(i);
            boolean isAttached = data.isImageAttach();
            if (!isAttached) {
                selected_frame_id = data.getFrame_id();
                new GetBitmapForMultiPhoto().execute(DefaultPhotoArray[i]);
            }
        }
        if (!SUB_CATID.equals("2") && !SUB_CATID.equals("8") ) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                seekbarforOpacity.setProgress(1);
                mFLayout.setScaleX(0.97f);
                mFLayout.setScaleY(0.97f);
                mImage.setScaleX(0.97f);
                mImage.setScaleY(0.97f);
                mTextLayout.setScaleX(0.97f);
                mTextLayout.setScaleY(0.97f);
                baseLayout.setBackgroundColor( Color.parseColor("#ffffffff"));
            }
        }
        // The progress dialog closes here, while downloads may still run; the GIF dialog shown by
        // GetBitmapForMultiPhoto covers them.
        dialog.dismiss();
    }

    /**
     * Uses selected_frame_id directly as the index in customFrameLayouts. Marking the frame
     * attached lets it pass the save check and be skipped by later default-photo fills.
     */
    private void loadImageInTemplate(Bitmap bytes, int selected_frame_id) {
        BitmapCollection obj = new BitmapCollection( bytes, selected_frame_id );
        arrayList_bitmap.add( obj );
        CustomFrameLayoutTemplate customFrameLayout = customFrameLayouts.get( selected_frame_id );
        customFrameLayout.setBitmapInCollageView1( bytes, customFrameLayout.getLeft(), customFrameLayout.getTop() );
        customFrameLayout.setImageAttach(true);
    }


    /**
     * Joins the strings with commas, so {"a","b"} gives "a,b" and an empty array gives "". The
     * trailing comma is cut off by the substring.
     */
    public String getCordinates(String[]cordinateTextArray)
    {
        StringBuilder commaSepValueBuilder = new StringBuilder();
        for (String codinate:cordinateTextArray)
        {
            commaSepValueBuilder.append(codinate);
            commaSepValueBuilder.append(",");
        }

        if (commaSepValueBuilder.length() > 0) {
            return commaSepValueBuilder.substring(0, commaSepValueBuilder.length()-1);
        }
        return "";
    }
    Dialog gifdialog;
    /**
     * Builds the non-cancelable loading dialog shown while default photos download. Its key
     * listener returns true for every key and dismisses on back, so back closes the dialog without
     * reaching the activity.
     */
    public void InitializeGifDialog(){
        gifdialog = new Dialog(this);
        gifdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        gifdialog.setContentView(R.layout.dialog_gif);
        gifdialog.setCancelable(false);
        gifdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = gifdialog.getWindow();
        lp.copyFrom(window.getAttributes());

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/vijaya.ttf");
        window.setAttributes(lp);

        GifView mGif = (GifView) gifdialog.findViewById(R.id.gifdialog);
        TextView text=(TextView) gifdialog.findViewById(R.id.dialogtext);
        text.setTypeface(font);
        gifdialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    gifdialog.dismiss();
                }
                return true;
            }
        });

    }
    Dialog gifdialogSticker;
    /**
     * Built the same way as gifdialog, with its own message text.
     */
    public void InitializeGifDialogforSticker(){
        gifdialogSticker = new Dialog(this);
        gifdialogSticker.requestWindowFeature(Window.FEATURE_NO_TITLE);
        gifdialogSticker.setContentView(R.layout.dialog_gif);
        gifdialogSticker.setCancelable(false);
        gifdialogSticker.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = gifdialogSticker.getWindow();
        lp.copyFrom(window.getAttributes());

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/vijaya.ttf");
        window.setAttributes(lp);

        GifView mGif = (GifView) gifdialogSticker.findViewById(R.id.gifdialog);
        TextView text=(TextView) gifdialogSticker.findViewById(R.id.dialogtext);
        text.setText("Downloading your template");
        text.setTypeface(font);
        gifdialogSticker.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    gifdialogSticker.dismiss();
                }
                return true;
            }
        });

    }
    /**
     * Downloads USER_PHOTO entries for frames that are still empty, then sets them in
     * onPostExecute. Entry i belongs to frame i. addBitmap gets one entry per frame below max_pos,
     * null for attached frames, so its index matches the frame index. If any entry has another
     * extension, the task is cancelled, so onPostExecute does not run and no frame is filled.
     */
    class GetBitmapForMultiPhoto extends AsyncTask<String , String, Bitmap> {
        int count = 0;
        /**
         * Frames whose index is at or beyond the number of default photos are never filled.
         */
        int max_pos = DefaultPhotoArray.length;
        String[]userphotoarray;
        ArrayList<Bitmap> addBitmap=new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            gifdialog.show();
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Needs at least one comma-separated entry per frame, since the loop indexes it up to
            // customFrameLayouts.size().
            userphotoarray=USER_PHOTO.split(",");
            //Downloading Image from server
            for (int i = 0; i < customFrameLayouts.size(); i++) {
                // "a/b/p.jpg" gives ".jpg". An entry without a dot makes lastIndexOf return -1,
                // and substring(-1) throws.
                int index = userphotoarray[i].lastIndexOf(".");
                String fileExtenstion = userphotoarray[i].substring(index);
                // Only URLs ending in .jpg or .png are downloaded. Any other extension cancels the
                // task and shows the add-text button, on the UI thread.
                if (!(fileExtenstion.equals(".jpg") || fileExtenstion.equals(".png"))) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            text_setting.setVisibility(View.VISIBLE);
                            gifdialog.dismiss();
                        }
                    });
                    cancel(true);
                    continue;
                }
                if (i < max_pos) {
                    CustomFrameLayoutTemplate data = customFrameLayouts.get(i);
                    boolean isAttached = data.isImageAttach();
                    if (!isAttached) {
                        // A failed download, like an attached frame, leaves null at the frame's index.
                        Bitmap bm = null;
                        try {
                            URL aURL = new URL(userphotoarray[i]);
                            HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
                            conn.setDoInput(true);
                            conn.connect();
                            InputStream in = conn.getInputStream();
                            bm = BitmapFactory.decodeStream(in);
                            in.close();
                            conn.disconnect();
                        } catch (IOException e) {
                        }
                        addBitmap.add(bm);
                    } else {
                        addBitmap.add(null);
                        continue;
                    }
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Bitmap bmp) {
            super.onPostExecute(bmp);

            // Bitmaps are looked up by frame index in addBitmap. A frame whose download failed stays
            // empty.
            for (int i = 0; i < customFrameLayouts.size(); i++) {
                // The index check is needed because addBitmap holds no entries beyond max_pos.
                if (i < max_pos) {
                        CustomFrameLayoutTemplate data = customFrameLayouts.get(i);
                        boolean isAttached = data.isImageAttach();
                        if (!isAttached && addBitmap.get(i) != null) {
                              int frame_id = data.getFrame_id();
                              BitmapCollection obj = new BitmapCollection(addBitmap.get(i), frame_id);
                              arrayList_bitmap.add(obj);

                                        /* Compressed Image from Bitmap */
                            CustomFrameLayoutTemplate customFrameLayout = customFrameLayouts.get(frame_id);
                            customFrameLayout.setBitmapInCollageView1(addBitmap.get(i), customFrameLayout.getLeft(), customFrameLayout.getTop());
                            customFrameLayout.setImageAttach(true);
                    }
                    count+=1;
                    // Dismissing again on later passes has no further effect once the dialog is
                    // closed.
                    gifdialog.dismiss();
                }else{
                    break;
                }
            }
        }

    }


    /**
     * Downloads the template background. A failed download leaves the result null and closes the
     * editor.
     */
    class GetBitmapFromUrl extends AsyncTask<String, String, Bitmap> {
        /**
         * Runs on a worker thread; a network or stream failure is swallowed and leaves bm null.
         */
        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap bm = null;
            //Downloading Image from server
            try {
                URL aURL = new URL(BACKGROUNDPHOTO);
                HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream in = conn.getInputStream();
                bm = BitmapFactory.decodeStream(in);
                in.close();
                conn.disconnect();

            } catch (IOException e) {
            }

            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute( result );
            // Without a background there is nothing to edit.
            if (result == null) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Error In Image", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            previousBitmapWidth=result.getWidth();
            previousBitmapHeight=result.getHeight();
            float scaleX=(float)viewWidth/previousBitmapWidth;
            float scaleY=(float)viewHeight/previousBitmapHeight;
            Matrix matrix = new Matrix();
            Bitmap bitmap=null;
            if (scaleX>scaleY)
            {
                matrix.setScale( scaleX, scaleX );
                 bitmap = Bitmap.createBitmap(
                        result, 0, 0, previousBitmapWidth, previousBitmapHeight, matrix, true
                );
            }
            else{
                matrix.setScale( scaleY, scaleY );
                bitmap = Bitmap.createBitmap(
                        result, 0, 0, previousBitmapWidth, previousBitmapHeight, matrix, true
                );
            }


            mImage.setImageBitmap( bitmap );

            mImage.invalidate();
            // Waits for mImage's next layout to read the displayed size. The three layers are then
            // resized to it and centred, so that frame and text coordinates line up with the
            // background.
            mImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mImage.getViewTreeObserver().removeOnPreDrawListener(this);
                     savedHeight = mImage.getMeasuredHeight();
                     savedWidth = mImage.getMeasuredWidth();

                    float imageX=mImage.getX();
                    float imageY=mImage.getY();

                    // The background's right and bottom edges, later passed to every sticker as
                    // its bounds.
                    width= (int) (imageX+savedWidth);
                    height=(int)(imageY+savedHeight);

                    baseLayout.setLayoutParams(new RelativeLayout.LayoutParams(savedWidth, savedHeight));

                    ((RelativeLayout.LayoutParams)baseLayout.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    baseLayout.invalidate();
                    mTextLayout.setLayoutParams(new RelativeLayout.LayoutParams(savedWidth, savedHeight));
                    ((RelativeLayout.LayoutParams)mTextLayout.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    mTextLayout.invalidate();


                    try {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(savedWidth, savedHeight);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        mFLayout.setLayoutParams(params);
                        mFLayout.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                    }
                    //Finding Photo cordinate
                    float deltaWidth = (float)savedWidth/ previousBitmapWidth;
                    float deltaHeight = (float)savedHeight/ previousBitmapHeight;
                    coordinatesPhoto=findDimensionListFrontImage(deltaWidth,deltaHeight,cordinatePhoto);

                    //Adding PHoto customize layout
                    for (int i = 0; i< count; i++) {
                        CustomFrameLayoutTemplate customFrameLayout = new CustomFrameLayoutTemplate( getApplicationContext(),Template_Activity.this);
                        float cordinateX0=coordinatesPhoto.get(i).X0;
                        float cordinateY0=coordinatesPhoto.get(i).Y0;
                        float cordinateX1=coordinatesPhoto.get(i).X1;
                        float cordinateY1=coordinatesPhoto.get(i).Y1;

                        float deltaCordinateX=cordinateX1-cordinateX0;
                        float deltaCordinateY=cordinateY1-cordinateY0;
                        customFrameLayout.setLayoutPostion((int) cordinateX0, (int) cordinateY0, deltaCordinateX, deltaCordinateY, 0.0f);
                        customFrameLayout.setFrame_id( i );
                        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams( (int) (deltaCordinateX), (int) (deltaCordinateY) );
                        frameParams.setMargins((int) (cordinateX0), (int) cordinateY0, 0, 0);
                        customFrameLayout.setLayoutParams( frameParams );

                        customFrameLayouts.add(customFrameLayout);
                        mFLayout.addView(customFrameLayout);
                    }


                    // Each of the first textCount entries is placed at the top-left corner of its
                    // rectangle; TextList must have at least textCount rectangles.
                    if (textCount!=0) {
                        TextList = findDimensionListForText(deltaWidth, deltaHeight, cordinateText);
                        for (int i = 0; i< textCount; i++) {
                            float textcordinateX0 = TextList.get(i).X0;
                            float textcordinateY0 = TextList.get(i).Y0;
                            float textcordinateX1 = TextList.get(i).X1;
                            float textcordinateY1 = TextList.get(i).Y1;

                            addBubble(textArray.get(i).getText(), width, height, textcordinateX0, textcordinateY0, i);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(textcordinateX1 - textcordinateX0), (int)(textcordinateY1 - textcordinateY0));
                            layoutParams.setMargins((int)textcordinateX0, (int)textcordinateY0, 0, 0);
                        }
                    }
                    else {
                        text_setting.setVisibility(View.VISIBLE);
                    }

                    // Runs last because it walks customFrameLayouts, which is complete only after
                    // the loop above.
                    func_add_mutliPhotos();
                    return true;
                }
            });

        }
    }


    /**
     * Saves baseLayout as shown on screen to a PNG under the external storage root, in "<app
     * name>/Temp", then opens FinalSaveActivity with the path in FILE_NAME. The progress dialog is
     * created and shown in the field initializer, so it appears when the task is constructed on
     * the UI thread.
     */
    class SaveImage1 extends AsyncTask<Void, Void, Void> {
        boolean isSaved = false;
        Bitmap bmp = null;
        boolean isShare = false;
        String fileName = null;

        private ProgressDialog dialog = ProgressDialog.show(Template_Activity.this, "Please Wait", "Saving your picture", true);

        public SaveImage1(boolean isShare) {
            this.isShare = isShare;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                baseLayout.setDrawingCacheEnabled(true);
                baseLayout.setDrawingCacheEnabled(true);
                // The copy keeps the pixels after the finally block disables and releases the
                // drawing cache.
                bmp = baseLayout.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                baseLayout.setDrawingCacheEnabled(false);
                baseLayout.setDrawingCacheEnabled(false);
            }

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            File dirs = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name) + "/Temp");
            if (!dirs.exists()) {
                dirs.mkdirs();
            }
            try {
                // Names have one-second resolution, so two saves within the same second write the
                // same file name.
                SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                Date now = new Date();
                fileName = dirs.getAbsolutePath() + "/" + format.format(now) + ".png";
            } catch (Exception e) {
            }

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(fileName);
                // PNG is lossless, so the quality argument 100 has no effect.
                isSaved = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    out.close();
                } catch (Throwable ignore) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The ProgressDialog closed here is this task's own field, not the activity's dialog.
            dialog.dismiss();
            Intent intent = new Intent(Template_Activity.this, FinalSaveActivity.class);
            intent.putExtra("FILE_NAME", fileName);
            startActivity(intent);
        }
    }

    //Saving the selected frame's picture and opening it in the image editor
    class SaveTempBitmap extends AsyncTask<Void, Void, Void> {
        /**
         * Path handed to the image editor; it is set in the finally block, so it is assigned even
         * when compressing fails.
         */
        String image_path;

        @Override
        protected Void doInBackground(Void... arg0) {
            File dirs = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name) + "/Temp");
            if (!dirs.exists()) {
                dirs.mkdirs();
            }
            String tempFileName;
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
                Date now = new Date();
                tempFileName = dirs.getAbsolutePath() + "/photoframeunlimited_" + format.format(now) + ".png";
            } catch (Exception e) {
                e.printStackTrace();
                tempFileName = null;
            }

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(tempFileName);
                // With no frame selected, getBitmapforEdit returns null, and the
                // NullPointerException is caught by the catch below.
                getBitmapforEdit().compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    image_path = tempFileName;
                    out.close();
                } catch (Throwable ignore) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Parsing a plain path gives a scheme-less URI that holds that path, which is what the
            // editor intent receives as its data.
            uri = Uri.parse(image_path);
            Intent intent = new AdobeImageIntent.Builder(Template_Activity.this).setData(uri).build();
            // The edited picture returns to onActivityResult under ACTION_REQUEST_FEATHER and is
            // loaded into the frame that is still selected.
            startActivityForResult(intent, ACTION_REQUEST_FEATHER);
        }
    }

    /**
     * Runs compressImage on a worker thread and sets the result into frame frame_pos_id. The frame
     * is fixed when the task is created, so a later change of selection does not redirect the
     * result.
     */
    class ImageCompressionAsyncTask extends AsyncTask<String, Void, Bitmap> {
        private boolean fromGallery;
        private int frame_pos_id;

        public ImageCompressionAsyncTask(boolean fromGallery, int frame_pos_id) {
            this.fromGallery = fromGallery;
            this.frame_pos_id = frame_pos_id;
        }

        @Override
        protected Bitmap doInBackground(String... uri) {
            String imagePath = uri[0];
            return compressImage(imagePath);
        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            BitmapCollection obj = new BitmapCollection(bitmap, frame_pos_id);
            // Recorded with its frame id before being shown, like every other frame bitmap.
            arrayList_bitmap.add(obj);

            /* Compressed Image from Bitmap */
            CustomFrameLayoutTemplate customFrameLayout = customFrameLayouts.get(frame_pos_id);
            customFrameLayout.setBitmapInCollageView1(bitmap, customFrameLayout.getLeft(), customFrameLayout.getTop());
            customFrameLayout.setImageAttach(true);
        }
    }




}
