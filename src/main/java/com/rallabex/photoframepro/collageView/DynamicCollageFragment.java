/*
 * Builds a photo collage inside a square layout. It takes the frame and divider descriptions whose
 * frame count matches the chosen grid size and scales their 700-unit coordinates to the screen
 * width. It then creates one CustomFrameLayouts per frame and adds draggable divider images
 * between them. Selected photos are compressed off the UI thread and placed into frames. Each
 * loaded bitmap is kept in arrayList_bitmap with its frame id, so a style change, ratio change or
 * shuffle can put it back. Corner rounding, border and shadow replace each frame's background with
 * a Drawable that strokes a path and clips the canvas to it. Most editing calls act on the frame
 * whose id equals the static selected_frame_id, where -1 means no frame. onCreateView must run
 * first, because it fills mframeList and customFrameLayouts, which every other method reads.
 */
package com.rallabex.photoframepro.collageView;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.util.ImageLoadingUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A Fragment that lays out the collage frames and dividers and routes editing actions to the
 * selected frame.
 */
public class DynamicCollageFragment extends BaseFragment {
	float viewWidth;
	float viewHeight;
	float lastTopMargin;
	private View txt_show_text;
	CollageFragment collageFragment;
	/**
	 * Static, so every instance shares them. baseLayout carries the background colour or drawable,
	 * and addframeLayout holds the frames and dividers. onCreateView sizes both to displayWidth by
	 * displayWidth.
	 */
	public static RelativeLayout baseLayout,addframeLayout;

	private ImageLoadingUtils utils;
	/**
	 * Rebuilt from scratch by each addFrameInRelativeLayout call. Entry i describes mframeList
	 * entry i and is given frame id i, so frame ids double as list indexes.
	 */
	public static ArrayList<CustomFrameLayouts> customFrameLayouts;
	/**
	 * Read by func_add_mutliPhotos and cleared at the end of every call to it. When it is true,
	 * that call hands one image to each frame without checking whether the frame already has one.
	 */
	public static boolean isFirstTime;
	public static boolean updateaviery;
	ArrayList<ImageView> dividerImageList;
	private int displayWidth;
	private int displayHeight;
	DisplayMetrics displayMetrics;
	ArrayList<String> dividerDirection ;
	RelativeLayout.LayoutParams layoutParams;
	protected static final int IMAGE_CAPTURE = 0;
	/**
	 * Frame id that flip, rotate, effect and image changes act on; -1 means no frame is selected.
	 */
	public static  int selected_frame_id =-1;
	/**
	 * Factors from the 700-unit layout coordinates to pixels. Without a ratio change all three are
	 * displayWidth/700, e.g. 1080/700 ≈ 1.543.
	 */
	private float scale1;
	private float widthScale;
	private float heightScale;
	private boolean isBG_layout_visible;
	private boolean isText_layout_visible;
	public static boolean changepicBool;
	private boolean isFrameList_visible;
	private boolean isDesignVisible;
	/**
	 * Set by border() and inner() to true for any non-zero progress. It decides whether
	 * resizeChildren2 and seekBar_round3 stroke the frame outline or only clip to it.
	 */
	private static boolean allowed;
	ArrayList<HashMap<String, String>> mframeList, mframeDividerList;
	/**
	 * mframes keeps the pages from pageList whose frame count equals size, in their original
	 * order. mframesDivider holds the divider details of those same pages at the same positions,
	 * so index k in one pairs with index k in the other.
	 */
	ArrayList<ArrayList<HashMap<String, String>>> mframes,mframesDivider;
	public static float scale;

	ArrayList<Integer> margins;
	private int anotherHeight;
	private int widthRatio;

	private int heightRatio;

	/**
	 * Last inset and corner values, re-applied by onClickStyle after the frames are rebuilt;
	 * innerProgress starts at 2 in onCreateView.
	 */
	public int innerProgress;
	public int roundProgress;
	public int round4;

	// Collects every permutation of arr into permutations; used by shuffleImages()
	void permute(int arr[], int k){
		if(k == arr.length){
			// A copy is stored because arr keeps changing as the recursion goes on.
			int result[] = new int[arr.length];
			for(int i = 0; i < arr.length; i++){
				result[i]=arr[i];
			}
			permutations.add(result);
		}
		else{
			for(int i = k; i < arr.length; i++){
				int temp = arr[k];
				arr[k] = arr[i];
				arr[i] = temp;
				permute(arr, k+1);
				temp = arr[k];
				arr[k] = arr[i];
				arr[i] = temp;
			}
		}
		

	}

	/**
	 * Raw list of int[] filled by the background thread started in onCreateView, in the order
	 * permute produces them.
	 */
	ArrayList permutations=new ArrayList();
	/**
	 * Static grid size copied from Collage_MainActivity.gridValue. The permutation thread and the
	 * page filter both read it.
	 */
	static int size;
	/**
	 * Next index into permutations for shuffleImages; it starts at 1 to skip the identity order.
	 */
	int count = 1;
	protected static String mCurrentPhotoPath;
	public int selectedView = 0;
	public static final int SEEKBAR_ROUND = 111;
	public static final int SEEKBAR_INNER = 222;
	int which = 1;
	/**
	 * One BitmapCollection per loaded image, in the order the loads finished.
	 * addFrameInRelativeLayout and shuffleImages reassign their frame ids.
	 */
	ArrayList<BitmapCollection> arrayList_bitmap=new ArrayList<BitmapCollection>();
	public boolean ratio = false;
	ImageView imageView;
	ImageView dividerImg=null;
	int shadow=0;
	int border=0;
	String condition=null;
	int customviewWidth,customviewHeight;
	boolean checkCondition=false;
	LinearLayout img_btn_frame,img_btn_shuffle,img_btn_delete,img_btn_rotate,img_btn_flip,img_btn_effect,img_btn_sticker,img_btn_background,img_btn_save,img_btn_design,img_btn_text;
	/**
	 * Offsets between the raw touch coordinate and the divider's margin at ACTION_DOWN. Later
	 * moves subtract them so the divider keeps its place under the finger instead of jumping.
	 */
	int _xDelta;
	int _yDelta;
	int countBmp;
	public void setCurrentFrameId(int frame_id) {
	selected_frame_id=frame_id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the layout and sizes both containers to a square of the screen width. It then
		// picks this grid's frame set, builds the frames and starts the image loads.
		View view=inflater.inflate(R.layout.collage_multi_layout, container,
				false);
		// Toolbar and panel methods below use this fragment's fields, so it must be in
		// R.id.content_frame.
		collageFragment = (CollageFragment) getFragmentManager().findFragmentById(
				R.id.content_frame);
		
		displayMetrics = getActivity().getResources()
				.getDisplayMetrics();
		displayWidth = displayMetrics.widthPixels;
		displayHeight = displayMetrics.heightPixels;
		
		
		utils = new ImageLoadingUtils(getActivity());
		
		baseLayout = (RelativeLayout) view.findViewById(R.id.base_layout);
		addframeLayout=(RelativeLayout) view.findViewById(R.id.addview);
		Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.t1);
		BitmapDrawable db = new BitmapDrawable(mBitmap);
		db.setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
		baseLayout.setBackgroundColor(Color.WHITE);
		// Square side equals the display width, so all 700-unit coordinates map across the full
		// width.
		baseLayout.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(
				displayWidth, displayWidth));
		addframeLayout.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(
				displayWidth, displayWidth));
		
		
		if (getActivity() instanceof Collage_MainActivity) {
			final Collage_MainActivity cActivity = (Collage_MainActivity) getActivity();
			size =Collage_MainActivity.gridValue;
			// The permutations are made on a thread of their own, whose priority is lowered, not
			// the UI thread's; shuffleImages reads them.
			new Thread(new Runnable() {
				@Override
				public void run() {
					android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
					// Read inside the thread so the permutations match the grid size set just
					// before it started.
					int size1 =DynamicCollageFragment.size;
					int arr[] = new int[size1];
					for(int i = 0; i < size1; i++){
						arr[i] = i;
						
					}
					permute(arr, 0);
					
				}
			}).start();
			
			Log.d("abcd", "mframes"+cActivity.pageList.size());
			mframes = new ArrayList<ArrayList<HashMap<String, String>>>();
		// Only pages with exactly size frames are kept, so an index into mframes is not an index
		// into pageList.
		for(int i =0 ; i < cActivity.pageList.size(); i++){
			if(cActivity.pageList.get(i).size() == size){
				
				mframes.add(cActivity.pageList.get(i));
			}
		}
		// gridPosition indexes the filtered list, not pageList.
		mframeList = mframes.get(Collage_MainActivity.gridPosition);
		
		mframesDivider = new ArrayList<ArrayList<HashMap<String, String>>>();
		// The same filter as above keeps mframesDivider aligned entry for entry with mframes.
		for(int i =0 ; i < cActivity.pageList.size(); i++){
			if(cActivity.pageList.get(i).size() == size){
				mframesDivider.add(cActivity.dividerDetailsList.get(i));
			}
		}
		mframeDividerList = mframesDivider.get(Collage_MainActivity.gridPosition);

		}
		
		// Must come before func_add_mutliPhotos, which walks customFrameLayouts to decide which
		// frames get images.
		addFrameInRelativeLayout();
		// setScaleX and setScaleY need API 11. The 0.95 scale shrinks the frame container slightly
		// inside its square, and resizeChildren2(2) insets each frame by 1 pixel (2 / 2).
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			scale = 0.95F;
			addframeLayout.setScaleX(scale);
			addframeLayout.setScaleY(scale);
			resizeChildren2(2);
			innerProgress=2;
	}
	
		if (getActivity() instanceof Collage_MainActivity) {
			// func_add_mutliPhotos overwrites this with each frame it loads.
			selected_frame_id = 0;
			func_add_mutliPhotos();	
		}
		
		return view;
	}
	

	
	/**
	 * Hides the other option panels and shows the top toolbar. It then makes the selector image
	 * visible on the frame with the given id. removeTopBar runs first so the previously selected
	 * frame's selector is hidden.
	 */
	public void showTopBar(int frame_id) {
		removeTopBar();
		collageFragment.styleLayout.setVisibility(View.INVISIBLE);
		collageFragment.borderLayout.setVisibility(View.INVISIBLE);
		collageFragment.designLayout.setVisibility(View.INVISIBLE);
		collageFragment.bg_Layout.setVisibility(View.INVISIBLE);
		collageFragment.bg_Frame_Layout.setVisibility(View.INVISIBLE);
		collageFragment.frameLayout_top.setVisibility(View.VISIBLE);
		collageFragment.mToolsClose.setVisibility(View.VISIBLE);
		selected_frame_id = frame_id;
		for (CustomFrameLayouts layouts : customFrameLayouts) {
			if (layouts.getFrame_id() == selected_frame_id) {
				layouts.selectorimage.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The selector is hidden before the id is reset to -1, because the loop finds the frame by the
	 * old id.
	 */
	public void removeTopBar() {
		collageFragment.frameLayout_top.setVisibility(View.GONE);
		collageFragment.mToolsClose.setVisibility(View.GONE);
		for (CustomFrameLayouts layouts : customFrameLayouts) {
			if (layouts.getFrame_id() == selected_frame_id) {
				layouts.selectorimage.setVisibility(View.GONE);
			}
		}
		selected_frame_id=-1;
		
	}

	/**
	 * Resets the option button colours and clears the tick and touch state on every frame.
	 */
	public void removealllayout() {
			collageFragment.btnRatio.setBackgroundColor(Color.parseColor("#0c445c"));
			collageFragment.btnGridStyle.setBackgroundColor(Color.parseColor("#0c445c"));
			collageFragment.btnGridEffect.setBackgroundColor(Color.parseColor("#0c445c"));
			collageFragment.btnGridBG.setBackgroundColor(Color.parseColor("#0c445c"));
			collageFragment.btnBorder.setBackgroundColor(Color.parseColor("#0c445c"));
			collageFragment.btnFrameBG.setBackgroundColor(Color.parseColor("#0c445c"));
		for (CustomFrameLayouts layouts : customFrameLayouts) {
				layouts.hideTick();
				layouts.isTouch=false;
		}
	}

	/**
	 * Like rotate, change, effect and edit below, this matches frames by selected_frame_id; with
	 * -1 or an unknown id nothing happens.
	 */
	public void flipImage() {
		for (CustomFrameLayouts layouts : customFrameLayouts) {
			if (layouts.getFrame_id() == selected_frame_id) {
				layouts.flipImage();
			}
		}
	}

	/**
	 * Sets changepicBool so that the later setImage call replaces this frame's stored bitmap entry
	 * instead of only showing the new one.
	 */
	public void changeImage() {
		for (CustomFrameLayouts layouts : customFrameLayouts) {
			if (layouts.getFrame_id() == selected_frame_id) {
				changepicBool = true;
				layouts.OpenImportDialog(getActivity());

			}
		}

	}

	/**
	 * Swaps the frame's plain image view for the touch view and puts the bitmap into the touch,
	 * duplicate and temporary views. It also marks the frame as attached.
	 */
	public void setImage(Bitmap bitmap) {

		for (CustomFrameLayouts layouts : customFrameLayouts) {
			if (layouts.getFrame_id() == selected_frame_id) {

				 layouts.imageView.setVisibility(View.GONE);
				layouts.imageViewTouch.setVisibility(View.VISIBLE);
				layouts.imageViewTouch.setImageBitmap(bitmap);
				layouts.duplicateImage.setImageBitmap(bitmap);
				layouts.temporaryimage.setImageBitmap(bitmap);
				layouts.setImageAttach(true);
				layouts.setBitmapInCollageView(bitmap, layouts.getLeft() , layouts.getTop());
			
				
				// Only a change begun by changeImage updates arrayList_bitmap; otherwise the list
				// keeps the old bitmap for this frame.
				if (changepicBool) {
					if (arrayList_bitmap.size() == 0) {

						func_add_mutliPhotos();

					} else {
						// The frame's old entry is found by its frame id, not by list position.
						removeBitmapFromArrayList();
					}
					// The new entry carries selected_frame_id, so later rebuilds and shuffles can
					// find and move it.
					BitmapCollection collection = new BitmapCollection(bitmap, selected_frame_id);
					arrayList_bitmap.add(collection);
					changepicBool = false;
				}
				
			}
		}

	}

	public void rotateImage() {
		for (CustomFrameLayouts layouts : customFrameLayouts) {
			if (layouts.getFrame_id() == selected_frame_id) {
				 layouts.rotateImage();
			}
		}
		
	}
	/**
	 * Returns the temporaryimage bitmap of the selected frame, or null when no frame has that id.
	 */
	public Bitmap getSelectedBitmap(){
		Bitmap bitmap=null;
		for (CustomFrameLayouts layouts : customFrameLayouts) {
			if(layouts.getFrame_id()==selected_frame_id){
				bitmap=((BitmapDrawable) layouts.temporaryimage.getDrawable ()).getBitmap();
			}
		}
		return bitmap;
	}
	public void changeImageEffect(Bitmap mCurrentEffectBitmap) {
	for(CustomFrameLayouts layouts: customFrameLayouts){
		if(layouts.getFrame_id()==selected_frame_id ){
			// Bitmap.copy gives the frame its own mutable ARGB_8888 bitmap instead of the caller's
			// instance.
			layouts.changeSelectedImageWithEffect(mCurrentEffectBitmap.copy(Bitmap.Config.ARGB_8888, true));
		}
	}
		
	}

	/**
	 * Both containers shrink by widthRatio across and by height-150 down, and the scales are
	 * recomputed from the new sizes. For displayWidth 1080, widthRatio 200 and height 350:
	 * adjusted 200, layout 880×880, scale1 = (1080 - 400/2)/700 ≈ 1.257. The division by 2 is
	 * integer.
	 */
	public synchronized void changeRatioWidth(int widthRatio, int height) {
		int adjustedHeight = height - 150;
		this.widthRatio = widthRatio;
		heightRatio = adjustedHeight;
		baseLayout.setLayoutParams(new RelativeLayout.LayoutParams(displayWidth - widthRatio, displayWidth - adjustedHeight));
		addframeLayout.setLayoutParams(new RelativeLayout.LayoutParams(displayWidth - widthRatio, displayWidth - adjustedHeight));
		scale1 = (displayWidth - (widthRatio + adjustedHeight) / 2) / 700.0F;
		widthScale = (displayWidth - widthRatio) / 700.0F;
		heightScale = (displayWidth - adjustedHeight) / 700.0F;
		// Keeps addFrameInRelativeLayout from resetting the three scales to displayWidth/700.
		ratio = true;
		// Runs on the old frame list. The compression tasks it starts finish later on the UI
		// thread and look frames up by index in the list rebuilt on the next line.
		func_add_mutliPhotos();
		addFrameInRelativeLayout();
	}

	/**
	 * Same as changeRatioWidth with the arguments in the other order; it also records the adjusted
	 * height in anotherHeight.
	 */
	public synchronized void changeRatioHeight(int height, int widthRatio) {
		int adjustedHeight = height - 150;
		this.widthRatio = widthRatio;
		heightRatio = adjustedHeight;
		baseLayout.setLayoutParams(new RelativeLayout.LayoutParams(displayWidth - widthRatio, displayWidth - adjustedHeight));
		addframeLayout.setLayoutParams(new RelativeLayout.LayoutParams(displayWidth - widthRatio, displayWidth - adjustedHeight));
		scale1 = (displayWidth - (adjustedHeight + widthRatio) / 2) / 700.0F;
		widthScale = (displayWidth - widthRatio) / 700.0F;
		heightScale = (displayWidth - adjustedHeight) / 700.0F;
		anotherHeight = adjustedHeight;
		ratio = true;
		func_add_mutliPhotos();
		addFrameInRelativeLayout();
	}

	public void drawForegroundRectangle1() {
		Paint paint = new Paint();
		Canvas canvas = new Canvas();
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(3);
		canvas.drawRect(30, 30, 80, 80, paint);
		paint.setStrokeWidth(0);
		paint.setColor(Color.CYAN);
		canvas.drawRect(33, 60, 77, 77, paint);
		paint.setColor(Color.YELLOW);
		canvas.drawRect(33, 33, 77, 60, paint);
		canvas.save();
		canvas.translate(100, 100);
		addframeLayout.draw(canvas);
		canvas.restore();
	}

	/**
	 * Clears the container and creates one frame per mframeList entry. It adds a divider image for
	 * each divider entry whose direction is not "null", then positions the frames. Finally it puts
	 * the stored bitmaps back into the new frames.
	 */
	private void addFrameInRelativeLayout() {
		addframeLayout.removeAllViews();
		customFrameLayouts = new ArrayList<CustomFrameLayouts>();
		customFrameLayouts.clear();
		// After a ratio change the scales set by changeRatioWidth or changeRatioHeight are kept.
		if (!ratio) {
		
			scale1 = (float) displayWidth / 700;
			widthScale = (float) displayWidth / 700;
			heightScale = (float) displayWidth / 700;
		}
		
		CollageImageDetails.clearImageInfo();

		dividerDirection=new ArrayList<String>();
		dividerDirection.clear();
		dividerImageList = new ArrayList<ImageView>();
		dividerImageList.clear();
		margins=new ArrayList<Integer>();
		margins.clear();
		
		for (int i = 0; i < mframeList.size(); i++) {
			CustomFrameLayouts frame = new CustomFrameLayouts(getActivity(),this);
			// The view id comes from the frame description, because the RelativeLayout rules of
			// dividers and frames refer to these ids.
			frame.setId(Integer.parseInt(mframeList.get(i).get("frameId")));
			customFrameLayouts.add(frame);
		}
	

		// One divider slot is read for each frame but the last. The string "null" in direction
		// means that slot has no divider.
		for (int i = 0; i < mframeList.size()-1; i++) {
			
			if(!mframeDividerList.get(i).get("direction").equals("null")){
				dividerImg=new ImageView(getActivity());
				dividerImg.setId(Integer.parseInt(mframeDividerList.get(i).get("dividerId")));
				
				int gridScaleWidth = displayWidth / 700;
				int gridScaleHeight = displayHeight / 700;
				// This branch spans the full width with a height of 25 design units, is dragged up
				// and down, and has its top margin recorded.
				if(mframeDividerList.get(i).get("direction").equals("vertical")){
					
					dividerImg.setImageResource(R.drawable.veri);
					layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(25*scale1));
					condition = "if";
					dividerDirection.add(i, "vertical");
					margins.add(i, (int)(Integer.parseInt(mframeDividerList.get(i).get("margin_top"))*scale1));

				}else{
					
					// This branch spans the full height with a width of 25 design units, is
					// dragged left and right, and has its left margin recorded.
					dividerImg.setImageResource(R.drawable.horizon);
					layoutParams = new RelativeLayout.LayoutParams((int) (25 * scale1), (RelativeLayout.LayoutParams.MATCH_PARENT));
					condition = "else";
					dividerDirection.add(i, "horizontal");
					margins.add(i, (int)(Integer.parseInt(mframeDividerList.get(i).get("margin_left"))*scale1));

				}
				
				// Horizontal margins are scaled by widthScale and vertical margins by heightScale,
				// so after a ratio change they follow the container's new shape.
				layoutParams.setMargins((int)(Integer.parseInt(mframeDividerList.get(i).get("margin_left"))*widthScale), (int)(Integer.parseInt(mframeDividerList.get(i).get("margin_top"))*heightScale), (int)(Integer.parseInt(mframeDividerList.get(i).get("margin_right"))*widthScale), (int)(Integer.parseInt(mframeDividerList.get(i).get("margin_bottom"))*heightScale));
				
				// Each rule takes a view id parsed from the divider description, tying the divider
				// to neighbouring frames or dividers.
				layoutParams.addRule(RelativeLayout.ABOVE, Integer.parseInt(mframeDividerList.get(i).get("above")));
				layoutParams.addRule(RelativeLayout.BELOW, Integer.parseInt(mframeDividerList.get(i).get("below")));
				layoutParams.addRule(RelativeLayout.LEFT_OF, Integer.parseInt(mframeDividerList.get(i).get("toLeftOf")));
				layoutParams.addRule(RelativeLayout.RIGHT_OF, Integer.parseInt(mframeDividerList.get(i).get("toRightOf")));
				
				dividerImg.setLayoutParams(layoutParams);
				// Copied into a final local so the touch listener can pass its own divider slot to
				// the margin limit.
				final int position = i;
				if (dividerDirection.get(i) == "vertical") {
				
					// Dragging a vertical divider moves it up or down
					dividerImg.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View view, MotionEvent event) {
							final int X = (int) event.getRawX();
							final int Y = (int) event.getRawY();
							
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
										.getLayoutParams();
								_yDelta = Y - lParams.topMargin;
								break;
							case MotionEvent.ACTION_UP:

								break;
							case MotionEvent.ACTION_MOVE:
								countBmp = arrayList_bitmap.size();
									RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) view
										.getLayoutParams();
									// A move is accepted only while the new top margin stays
									// between 70 and calculateMarginVertical(position). Outside
									// that range the old margin is kept. Example: displayWidth
									// 1080 with no other dividers counted gives an upper limit of
									// 925.
									int topmargin=Y - _yDelta;
									if(topmargin >=70 && topmargin <= calculateMarginVertical(position)){
										layoutParams1.topMargin = topmargin;
									}
									view.setLayoutParams(layoutParams1);
								break;
							}
							
							return true;
						}
					});
				}else if(dividerDirection.get(i) == "horizontal"){
					
					// Dragging a horizontal divider moves it left or right
					dividerImg.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View view, MotionEvent event) {
							final int X = (int) event.getRawX();
							final int Y = (int) event.getRawY();
							
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
										.getLayoutParams();
								_xDelta = X - lParams.leftMargin;
								break;
							case MotionEvent.ACTION_UP:

								break;
							case MotionEvent.ACTION_MOVE:
								countBmp = arrayList_bitmap.size();
								RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) view
										.getLayoutParams();
								// Same rule as the vertical case, on the left margin, with
								// calculateMarginHorizontal giving the upper limit (879 for
								// displayWidth 1080 with nothing counted).
								int leftmargin=X - _xDelta;
								if(leftmargin >=70 && leftmargin <= calculateMarginHorizontal(position)){
									layoutParams1.leftMargin = leftmargin;
								}
								view.setLayoutParams(layoutParams1);
								break;
							}
							
							return true;

						}
					});
				}
			
				dividerImageList.add(i, dividerImg);
				addframeLayout.addView(dividerImg);
				// After the loop this holds the outcome of the last divider slot only, and it
				// decides how every frame below is laid out.
				checkCondition=true;
			}else{
				condition="null";
				checkCondition=false;
			}

		}

		for (int i = 0; i < mframeList.size(); i++) {
			int posX = Integer.parseInt(mframeList.get(i).get("posX"));
			int posY = Integer.parseInt(mframeList.get(i).get("posY"));
			int width = Integer.parseInt(mframeList.get(i).get("width"));
			int height = Integer
					.parseInt(mframeList.get(i).get("height"));
			float Angle = Float.parseFloat(mframeList.get(i).get("angle"));
			
			// An angle of 1 marks a four-cornered frame whose corners A to D are read from the
			// description and scaled by scale1. resizeChildren2, border and inner outline that
			// shape instead of a rectangle.
			if (Angle == 1) {
				float Ax = Float.parseFloat(mframeList.get(i).get("Ax"));
				float Ay = Float.parseFloat(mframeList.get(i).get("Ay"));
				float Bx = Float.parseFloat(mframeList.get(i).get("Bx"));
				float By = Float.parseFloat(mframeList.get(i).get("By"));
				float Cx = Float.parseFloat(mframeList.get(i).get("Cx"));
				float Cy = Float.parseFloat(mframeList.get(i).get("Cy"));
				float Dx = Float.parseFloat(mframeList.get(i).get("Dx"));
				float Dy = Float.parseFloat(mframeList.get(i).get("Dy"));

	customFrameLayouts.get(i).setPoligonPostion(Ax * scale1 , Ay * scale1, Bx * scale1, By * scale1, Cx * scale1, Cy * scale1, Dx * scale1, Dy * scale1);
		}
		
		customFrameLayouts.get(i).setLayoutPostion((int) (posX * scale1), (int) (posY * scale1), (int) (width * scale1), (int) (height * scale1), Angle);
		// The frame id is the list index, whatever view id was set from "frameId" above.
		customFrameLayouts.get(i).setFrame_id(i);
			
			int gridScaleWidth = displayWidth / 700;
			int gridScaleHeight = displayHeight / 700;
			
			// With dividers, each frame fills the parent between the views named in its rules.
			// Moving a divider therefore resizes the frames next to it. Without dividers, a frame
			// gets a fixed size and offset, e.g. width 350 and posX 350 at scale 1.543 gives a 540
			// px frame at left 540.
			if(checkCondition){
				layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				layoutParams.addRule(RelativeLayout.ABOVE, Integer.parseInt(mframeList.get(i).get("above")));
				layoutParams.addRule(RelativeLayout.BELOW, Integer.parseInt(mframeList.get(i).get("below")));
				layoutParams.addRule(RelativeLayout.LEFT_OF, Integer.parseInt(mframeList.get(i).get("toLeftOf")));
				layoutParams.addRule(RelativeLayout.RIGHT_OF, Integer.parseInt(mframeList.get(i).get("toRightOf")));
				layoutParams.bottomMargin=(int)(Integer.parseInt(mframeList.get(i).get("bottomMargin"))*scale1);
				layoutParams.rightMargin=(int)(Integer.parseInt(mframeList.get(i).get("rightMargin"))*scale1);
				
			}else{		
				layoutParams = new RelativeLayout.LayoutParams((int) (width * widthScale), (int) (height * heightScale));
			layoutParams.setMargins((int) (posX * widthScale), (int) (posY * heightScale), 0, 0);
			}
			
			customFrameLayouts.get(i).setLayoutParams(layoutParams);
			addframeLayout.addView(customFrameLayouts.get(i));
		}
			int i=0;
			// Stored bitmaps are handed out from the end of the list, and each entry takes the new
			// frame's index as its id. With 3 entries and 4 frames: frame 0 gets entry 2, frame 1
			// entry 1, frame 2 entry 0, and frame 3 stays empty.
			if(arrayList_bitmap.size()>0){
				
				int len= arrayList_bitmap.size();
				for ( i = 0; i < customFrameLayouts.size(); i++) {
					if (len> 0) {
						Log.e("In arraylist_bitmap", "enter"+arrayList_bitmap.size());
						len--;
						CustomFrameLayouts frameLayout = customFrameLayouts.get(i);
						// add imageview bitmap to collageview
						arrayList_bitmap.get(len).setFrame_id(i);
					frameLayout.setBitmapInCollageView(arrayList_bitmap.get(len).getBitmap(), frameLayout.getLeft() , frameLayout.getTop());
						
						frameLayout.setImageAttach(true);
						selected_frame_id=-1;
						frameLayout.invalidate();
					}
					
				}
			}
		
	}

	/**
	 * Asks the selected frame for its editable bitmap; null when no frame has the selected id.
	 */
	public Bitmap getBitmapforEdit() {
		Bitmap bitmapforEdit = null;
		for (CustomFrameLayouts layouts : customFrameLayouts) {
			if (layouts.getFrame_id() == selected_frame_id) {
				bitmapforEdit = layouts.getBitmapforEdit();

			}
		}
		return bitmapforEdit;

	}

	/**
	 * Compresses one image path on a worker thread, then on the UI thread stores the result and
	 * shows it in the frame at index frame_pos_id.
	 */
	public class ImageCompressionAsyncTask extends
			AsyncTask<String, Void, Bitmap> { 

		/**
		 * Used both as the BitmapCollection frame id and as the index into customFrameLayouts;
		 * these agree because addFrameInRelativeLayout sets each frame's id to its index.
		 */
		private int frame_pos_id;
		

		public ImageCompressionAsyncTask(int pos_Id) {
			Log.e("In Compress", "enter"+pos_Id);
			this.frame_pos_id=pos_Id;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// Only the first parameter is read, although callers pass two.
			return compressImage(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// A picture that can no longer be decoded leaves its frame as it is.
			if (bitmap == null)
				return;
			BitmapCollection bitmapCollection=new BitmapCollection(bitmap, frame_pos_id);
			// onPostExecute runs on the UI thread, so the list grows on the same thread that
			// rebuilds and shuffles it.
			arrayList_bitmap.add(bitmapCollection);
			
			// add imageview bitmap to collageview
			CustomFrameLayouts frameLayout = customFrameLayouts.get(frame_pos_id);
			frameLayout.setBitmapInCollageView(bitmap,
					frameLayout.getLeft() , frameLayout.getTop());
			frameLayout.setImageAttach(true);
			
			selected_frame_id = -1;

		}
	}

	// Loads the selected images into the frames that have none yet
	public void func_add_mutliPhotos() {
		Log.d("in add photo", "enter =");
		int selectedImageArraySize = Collage_MainActivity.ImageList.size();

		int j = 0;
		for (int i = 0; i < customFrameLayouts.size(); i++) {
			CustomFrameLayouts customFrameLayouts2 = customFrameLayouts.get(i);

			if (i < selectedImageArraySize) {
				boolean attach = true;
				if (isFirstTime) {
					selected_frame_id = customFrameLayouts2.getFrame_id();
					// Each task records the frame id as it is at this moment, so changing
					// selected_frame_id later does not move the result.
					new ImageCompressionAsyncTask(selected_frame_id)
							.execute(
									Collage_MainActivity.ImageList.get(
											j).toString(), Collage_MainActivity.ImageList.get(j));
					
					j++;
				}
				CustomFrameLayouts frame = customFrameLayouts.get(i);

				// check image is attach or not... if not then add in that view
				// otherwise skip that. A first-time load above is this frame's own, though it has
				// not attached yet.
				if (!isFirstTime && !frame.isImageAttach()) {

					selected_frame_id = customFrameLayouts2.getFrame_id();

					// Stops a later call from reading past the end of ImageList once every image
					// has been handed out.
					if (j <= -1|| j >= Collage_MainActivity.ImageList.size())
						attach = false;

					if (attach) {
						new ImageCompressionAsyncTask(selected_frame_id)
								.execute(
										Collage_MainActivity.ImageList.get(
												j).toString(), Collage_MainActivity.ImageList.get(j));
						j++;
					}
				}
			}
		}

		// Cleared here so only the first call after isFirstTime is set loads every frame
		// unconditionally.
		isFirstTime = false;

	}

	/**
	 * Removes the first entry whose frame id equals selected_frame_id. The break ends the loop
	 * right after the removal, so the shifted indexes are never used.
	 */
	private void removeBitmapFromArrayList() {
		BitmapCollection collection;
		for (int i = 0; i < arrayList_bitmap.size(); i++) {
				collection = arrayList_bitmap.get(i);
				if (collection.getFrame_id() == selected_frame_id) {
					arrayList_bitmap.remove(collection);
				
					break;
				}
		}
		
	}

	public void shuffleImages() {
		Log.e("suffle", ""+arrayList_bitmap.size());
		if(arrayList_bitmap.size()>1){
				// Index 1 is the first permutation that differs from the original order, since
				// permutations.get(0) is 0, 1, ..., size-1. count wraps back to 0 after the last
				// entry; for size 3 it visits 1 to 5, then 0.
				int permutation[]=(int[]) permutations.get(count);
				count++;
				if(count >= permutations.size()){
					count = 0;
					
				}
				// permutation holds the indexes 0 to size-1, so arrayList_bitmap needs at least size
				// entries and customFrameLayouts no more than size, or get throws.
				for (int i = 0; i < customFrameLayouts.size(); i++) {
					CustomFrameLayouts frameLayout = customFrameLayouts.get(i);
 				  // add imageview bitmap to collageview
				   arrayList_bitmap.get(permutation[i]).setFrame_id(i);

					frameLayout.setBitmapInCollageView(arrayList_bitmap.get(
							permutation[i]).getBitmap(), frameLayout.getLeft(),
							frameLayout.getTop());
					
					selected_frame_id = -1;
					frameLayout.invalidate();
				}
		}
	}

	 
	public void callViaCreativeSDK() {
		// Reloads the file at GetterNsttr.getFileLocation() into the selected frame.
		// selected_frame_id must be a valid frame index here, since the task places its result by
		// list index.
		new ImageCompressionAsyncTask(selected_frame_id).execute(GetterNsttr.getFileLocation());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// For every request code, the frame with the selected id reloads its bitmap from the
		// edited-image path.
		for (CustomFrameLayouts layouts : customFrameLayouts) {
			if (layouts.getFrame_id() == selected_frame_id) {

				layouts.setBitmapFromAviaryPath();

			}
		}

	}
	
	/**
	 * Gives each frame a background Drawable that, when drawn, builds an outline inset by
	 * progress/2, strokes it only if allowed is set, and clips the canvas to it. The shadow and
	 * border fields are read at draw time, so they use whatever values inner() and border() last
	 * stored.
	 */
	public void resizeChildren2(final int progress) {
			for (final CustomFrameLayouts customFrameLayout: customFrameLayouts) {
				customFrameLayout.setBackgroundDrawable(new Drawable() {

					@Override
					public void setColorFilter(ColorFilter cf) {

					}

					@Override
					public void setAlpha(int alpha) {

					}

					@Override
					public int getOpacity() {
						return PixelFormat.UNKNOWN;
					}

					@Override
					public void draw(Canvas canvas) {
						Path path = new Path();
						// Half the progress on each side, e.g. progress 2 gives a 1-pixel inset.
						float prog = (float) progress / 2;
						// For four-cornered frames the inner/round pager is hidden, and shown
						// again once a rectangular frame draws. Each corner is moved inward by
						// prog toward the shape's inside.
						if (customFrameLayout.angle == 1) {
							Log.e("in if f resizechildren2","here///");
							collageFragment.inner_round_layout_pager.setVisibility(View.GONE);
			
							// An empty oval makes each arcTo add just a point, so the path becomes
							// the straight-edged outline through A, B, C and D.
							RectF oval=new RectF(0,0,0,0);
							oval.offsetTo(customFrameLayout.Ax + prog , customFrameLayout.Ay +prog);
							path.arcTo(oval, 0, 0);
							oval.offsetTo(customFrameLayout.Bx - prog , customFrameLayout.By +prog);
							path. arcTo(oval, 270,180 );
							oval.offsetTo(customFrameLayout.Cx- prog , customFrameLayout.Cy - prog);
							path.arcTo(oval,0, 90);
							oval.offsetTo(customFrameLayout.Dx + prog, customFrameLayout.Dy - prog);
							path.arcTo(oval, 90,180);
							path.close();
							if(allowed){
								Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
								paint.setShadowLayer(shadow,0,0,Color.BLACK);
								paint.setStyle(Paint.Style.STROKE);
								paint.setStrokeWidth(border);
								canvas.drawPath(path,paint);
							}
						}
						else
						{
							if(collageFragment.inner_round_layout_pager.getVisibility()==View.GONE)
							{
								
								collageFragment.inner_round_layout_pager.setVisibility(View.VISIBLE);
								}
							int swidth=customFrameLayout.getWidth();
							int sheight=customFrameLayout.getHeight();
							RectF r = new RectF(prog, prog, swidth - prog, sheight - prog);
							
							// Radius 0 keeps square corners; seekBar_round3 is the one that rounds
							// them.
							path.addRoundRect(r,0,0, Path.Direction.CW);
							if(allowed){
								Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
								paint.setShadowLayer(shadow,0,0,Color.BLACK);
								paint.setStyle(Paint.Style.STROKE);
								paint.setStrokeWidth(border);
								canvas.drawPath(path,paint);
							}
						}

						canvas.clipPath(path);
					}
				});
			}
	}
	/**
	 * Outlines every frame as a rectangle inset by progress/2 with corner radius progress, e.g.
	 * progress 20 gives (10, 10, w-10, h-10) with radius 20. The outline is stroked only when
	 * allowed is set, then clipped.
	 */
	public void seekBar_round3(final int progress) {

		for (final CustomFrameLayouts customFrameLayout: customFrameLayouts) {
			customFrameLayout.setBackgroundDrawable(new Drawable() {

				@Override
				public void setColorFilter(ColorFilter cf) {

				}

				@Override
				public void setAlpha(int alpha) {

				}

				@Override
				public int getOpacity() {
					return PixelFormat.UNKNOWN;
				}

				@Override
				public void draw(Canvas canvas) {
					Path path = new Path();
					float fprogress = progress;
					float prog = fprogress / 2;
					
						int swidth=customFrameLayout.getWidth();
						int sheight=customFrameLayout.getHeight();
						RectF r = new RectF(prog, prog, swidth - prog, sheight - prog);
						path.addRoundRect(r,fprogress,fprogress, Path.Direction.CW);
						if(allowed){
								Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
								paint.setShadowLayer(shadow,0,0,Color.BLACK);
								paint.setStyle(Paint.Style.STROKE);
								paint.setStrokeWidth(border);
								canvas.drawPath(path,paint);
							}
					
					canvas.clipPath(path);
				}
			});
			// Makes each frame draw again with its new background.
			customFrameLayout.invalidate();
			
		}
	}
	
	/**
	 * Sets the stroke width. progress 0 turns off the stroke for later resizeChildren2 and
	 * seekBar_round3 drawables, but the drawables made here always stroke. When selectedView is
	 * SEEKBAR_INNER the four-cornered frames keep their shape; otherwise every frame is outlined
	 * as a rounded rectangle.
	 */
	public void border(final int progress){
		if(progress==0){
			allowed=false;
		}else{
			allowed=true;
		}
		for(final CustomFrameLayouts customFrameLayout: customFrameLayouts)
		{
			if(selectedView==SEEKBAR_INNER){
				customFrameLayout.setBackgroundDrawable(new Drawable() {
	
					@Override
					public void setColorFilter(ColorFilter cf) {
	
					}
	
					@Override
					public void setAlpha(int alpha) {
	
					}
	
					@Override
					public int getOpacity() {
						return PixelFormat.UNKNOWN;
					}
	
					@Override
					public void draw(Canvas canvas) {
						Path path = new Path();
						float fprogress=progress;
						
							Log.e("on border if chngd...","here/////");
						float prog = fprogress / 2;
						if (customFrameLayout.angle == 1) {
							collageFragment.inner_round_layout_pager.setVisibility(View.GONE);
						
							RectF oval=new RectF(0,0,0,0);
							oval.offsetTo(customFrameLayout.Ax + prog , customFrameLayout.Ay +prog);
							path.arcTo(oval, 0, 0);
							oval.offsetTo(customFrameLayout.Bx - prog , customFrameLayout.By +prog);
							path. arcTo(oval, 270,90 );
							oval.offsetTo(customFrameLayout.Cx- prog , customFrameLayout.Cy - prog);
							path.arcTo(oval,0, 90);
							oval.offsetTo(customFrameLayout.Dx + prog, customFrameLayout.Dy - prog);
							path.arcTo(oval, 90,180);
							path.close();
							
							Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
							// The border field is updated when a frame draws, not when this method
							// is called.
							border=progress;
							paint.setShadowLayer(shadow,0,0,Color.BLACK);
							paint.setStyle(Paint.Style.STROKE);
							paint.setStrokeWidth(border);
							canvas.drawPath(path,paint);
						}
						else
						{
							if(collageFragment.inner_round_layout_pager.getVisibility()==View.GONE)
							{
								collageFragment.inner_round_layout_pager.setVisibility(View.VISIBLE);
								
							}
							
							
							Log.e("on border else chngd...","here/////");
							int swidth=customFrameLayout.getWidth();
							int sheight=customFrameLayout.getHeight();
							RectF r = new RectF(prog, prog, swidth - prog, sheight - prog);
							
							// The corner radius here also equals progress, so a thicker border
							// also rounds the corners more.
							path.addRoundRect(r,fprogress,fprogress, Path.Direction.CW);
							Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
							border=progress;
							paint.setShadowLayer(shadow,0,0,Color.BLACK);
							paint.setStyle(Paint.Style.STROKE);
							paint.setStrokeWidth(border);
							canvas.drawPath(path,paint);
						}
						canvas.clipPath(path);
					}
				});
			}
			else{
				customFrameLayout.setBackgroundDrawable(new Drawable() {
					@Override
					public void setColorFilter(ColorFilter cf) {
	
					}
	
					@Override
					public void setAlpha(int g) {
	
					}
	
					@Override
					public int getOpacity() {
						return PixelFormat.UNKNOWN;
					}
	
					@Override
					public void draw(Canvas canvas) {
						Path path = new Path();
						float fprogress=progress;
							
						float prog = fprogress / 2;
							int swidth=customFrameLayout.getWidth();
							int sheight=customFrameLayout.getHeight();
							RectF r = new RectF(prog, prog, swidth - prog, sheight - prog);
							path.addRoundRect(r,fprogress,fprogress, Path.Direction.CW);
							Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
							border=progress;
							paint.setShadowLayer(shadow,0,0,Color.BLACK);
							paint.setStyle(Paint.Style.STROKE);
							paint.setStrokeWidth(border);
							canvas.drawPath(path,paint);
						canvas.clipPath(path);
					}
				});
				customFrameLayout.invalidate();
			}
		}
	}
	
	/**
	 * Same structure as border, but progress sets the shadow radius while the stroke width comes
	 * from the stored border value. A progress of 0 also clears allowed.
	 */
	public void inner(final int progress){
		Log.e("in  innr skbr","here///");

		
		if(progress==0){
			allowed=false;
		}else{
			allowed=true;
		}
		for(final CustomFrameLayouts customFrameLayout: customFrameLayouts)
		{
			if(selectedView==SEEKBAR_INNER){
				customFrameLayout.setBackgroundDrawable(new Drawable() {
					
					@Override
					public void setColorFilter(ColorFilter cf) {
	
					}
	
					@Override
					public void setAlpha(int alpha) {
	
					}
	
					@Override
					public int getOpacity() {
						return PixelFormat.UNKNOWN;
					}
	
					@Override
					public void draw(Canvas canvas) {
						
						Path path = new Path();
						float fprogress=progress;
						
						Log.e("in drwif f innr skbr","here///");
						float prog = fprogress / 2;
						if (customFrameLayout.angle == 1) {
							collageFragment.inner_round_layout_pager.setVisibility(View.GONE);
							
							RectF oval=new RectF(0,0,0,0);
							oval.offsetTo(customFrameLayout.Ax + prog , customFrameLayout.Ay +prog);
							path.arcTo(oval, 0, 0);
							oval.offsetTo(customFrameLayout.Bx - prog , customFrameLayout.By +prog);
							path. arcTo(oval, 270,90 );
							oval.offsetTo(customFrameLayout.Cx- prog , customFrameLayout.Cy - prog);
							path.arcTo(oval,0, 90);
							oval.offsetTo(customFrameLayout.Dx + prog, customFrameLayout.Dy - prog);
							path.arcTo(oval, 90,180);
							path.close();
							Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
							// The shadow field is updated only when a frame draws, and later
							// drawables from other methods read it.
							shadow=progress;
							paint.setShadowLayer(shadow,0,0,Color.BLACK);
							paint.setStyle(Paint.Style.STROKE);
							paint.setStrokeWidth(border);
							canvas.drawPath(path,paint);
						}
						else
						{
							
							if(collageFragment.inner_round_layout_pager.getVisibility()==View.GONE)
							{
								collageFragment.inner_round_layout_pager.setVisibility(View.VISIBLE);
								}
							
							int swidth=customFrameLayout.getWidth();
							int sheight=customFrameLayout.getHeight();
							RectF r = new RectF(prog, prog, swidth - prog, sheight - prog);
							
							path.addRoundRect(r,fprogress,fprogress, Path.Direction.CW);
							Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
							shadow=progress;
							paint.setShadowLayer(shadow,0,0,Color.BLACK);
							paint.setStyle(Paint.Style.STROKE);
							paint.setStrokeWidth(border);
							canvas.drawPath(path,paint);
						}
						canvas.clipPath(path);
					}
				});
			}
			else{
				customFrameLayout.setBackgroundDrawable(new Drawable() {
	
					@Override
					public void setColorFilter(ColorFilter cf) {
	
					}
	
					@Override
					public void setAlpha(int alpha) {
	
					}
	
					@Override
					public int getOpacity() {
						return PixelFormat.UNKNOWN;
					}
	
					@Override
					public void draw(Canvas canvas) {
						
						Log.e("in else f innr skbr","here///");
						Path path = new Path();
						float fprogress=progress;
							
							int swidth=customFrameLayout.getWidth();
							int sheight=customFrameLayout.getHeight();
							float prog = fprogress / 2;
							RectF r = new RectF(prog, prog, swidth - prog, sheight - prog);
							
							path.addRoundRect(r,fprogress,fprogress, Path.Direction.CW);
							Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
							shadow=progress;
							paint.setShadowLayer(shadow,0,0,Color.BLACK);
							paint.setStyle(Paint.Style.STROKE);
							paint.setStrokeWidth(border);
							canvas.drawPath(path,paint);
						canvas.clipPath(path);
					}
					
				});
				customFrameLayout.invalidate();
			}
		}
	}
	/**
	 * Closes the first open panel flag in the order text, background, design, frame list. It
	 * returns true only when none was open.
	 */
	public boolean onBackPress() {
		boolean noneOpen=false;
		if (isText_layout_visible) {
			isText_layout_visible = false;
		} else if (isBG_layout_visible) {
			isBG_layout_visible = false;
		} else if (isDesignVisible) {
			isDesignVisible = false;
		} else if (isFrameList_visible) {
			isFrameList_visible = false;
		} else {
			noneOpen=true;
		}
		return noneOpen;
	}
	
	public void setBackground(BitmapDrawable bitmapDrawable) {
		
		baseLayout.setBackgroundDrawable(bitmapDrawable);
	}
	

	public void setBackgroundColor(int color) {
		
	 	baseLayout.setBackgroundColor(color);
	}
	
	public void onClickStyle(final int position) {
		// position indexes the filtered mframes and mframesDivider lists, so it selects among the
		// styles with the current frame count.
		mframeList = mframes.get(position);
		mframeDividerList=mframesDivider.get(position);		
		addFrameInRelativeLayout();
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			// A rebuild creates new frames without the container scale or inset, so both are
			// applied again here.
			addframeLayout.setScaleX(scale);
			addframeLayout.setScaleY(scale);
			
			resizeChildren2(innerProgress);
			
			// The rounded corners come back when they were the last corner setting made.
			if ((position < 2 || position > 5) && selectedView == SEEKBAR_ROUND) {
				seekBar_round3(roundProgress);
			}
		}
	}
	
	/**
	 * Hides every divider image. No method in this class shows them again; the next
	 * addFrameInRelativeLayout creates new visible ones.
	 */
	public void save() {
		for (int i = 0; i < dividerImageList.size(); i++) {
		
				dividerImageList.get(i).setVisibility(View.INVISIBLE);
			
		}
	}
	
	

	
	
	/**
	 * Upper limit for a dragged divider's top margin: 600/700 of the display width minus the top
	 * margins of the dividers listed in "maxDividerMargin". The list is comma-separated, 1-based,
	 * and only tokens 1 to 4 count. Example: displayWidth 1080 gives 925; with "1" and divider 0
	 * at top 300 the limit is 625.
	 */
	public int calculateMarginVertical(int position) {
		int maxMarginValue = (displayWidth*600)/700;
		int total = 0;
		String[] arrGrids = mframeDividerList.get(position).get("maxDividerMargin").split(",");
		for (int i = 0; i < arrGrids.length; i++) {
			switch (arrGrids[i]) {
			case "1":
				total+=((RelativeLayout.LayoutParams)dividerImageList.get(0).getLayoutParams()).topMargin;
				break;
			case "2":
				total+=((RelativeLayout.LayoutParams)dividerImageList.get(1).getLayoutParams()).topMargin;
				break;
			case "3":
				total+=((RelativeLayout.LayoutParams)dividerImageList.get(2).getLayoutParams()).topMargin;
				break;
			case "4":
				total+=((RelativeLayout.LayoutParams)dividerImageList.get(3).getLayoutParams()).topMargin;
				break;	
			default:
				break;
			}
			
		}
		
		maxMarginValue = maxMarginValue - (total);
		
		return maxMarginValue;
	}
	
	/**
	 * Same as calculateMarginVertical for left margins, with a base of 570/700 of the display
	 * width. For displayWidth 1080 that is 879 before the listed dividers' left margins are
	 * subtracted.
	 */
	public int calculateMarginHorizontal(int position) {
		int maxMarginValue = (displayWidth*570)/700;
		int total = 0;
		String[] arrGrids = mframeDividerList.get(position).get("maxDividerMargin").split(",");
		for (int i = 0; i < arrGrids.length; i++) {
			switch (arrGrids[i]) {
			case "1":
				total+=((RelativeLayout.LayoutParams)dividerImageList.get(0).getLayoutParams()).leftMargin;
				break;
			case "2":
				total+=((RelativeLayout.LayoutParams)dividerImageList.get(1).getLayoutParams()).leftMargin;
				break;
			case "3":
				total+=((RelativeLayout.LayoutParams)dividerImageList.get(2).getLayoutParams()).leftMargin;
				break;
			case "4":
				total+=((RelativeLayout.LayoutParams)dividerImageList.get(3).getLayoutParams()).leftMargin;
				break;	
			default:
				break;
			}
			
		}
		
		maxMarginValue = maxMarginValue - (total);
		
		return maxMarginValue;
	}
	
}
