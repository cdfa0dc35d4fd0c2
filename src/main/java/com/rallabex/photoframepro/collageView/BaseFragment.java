/*
 * Base for collage fragments. compressImage loads a picture from a path or content URI, shrinks it
 * to fit 612x816 and turns it upright by its EXIF orientation. SaveImage1 snapshots a view and
 * writes it as a PNG into a Temp folder under the pictures directory, in three AsyncTask steps.
 * onPreExecute copies the view's drawing cache on the UI thread, doInBackground picks a fresh file
 * name and writes the PNG, and onPostExecute dismisses the progress dialog. The written path and
 * the success flag are left in mOutputFilePath and saved.
 */
package com.rallabex.photoframepro.collageView;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.rallabex.photoframepro.util.FileUtils;
import com.rallabex.photoframepro.util.ImageLoadingUtils;

import java.io.File;
import java.io.IOException;

public class BaseFragment extends Fragment {
	String mOutputFilePath;
	Boolean saved;
	/**
	 * Asks the media scanner to index the file at path so gallery apps can list it; no MIME type
	 * or completion callback is given.
	 */
	void updateMedia(String path) 
	{
		MediaScannerConnection.scanFile(getActivity(), new String[]{path}, null, null);
	}

	public Bitmap compressImage(String oldpath) {
		// The string is first resolved as a URI through the content resolver; a null result falls
		// back to using it as a file path exactly as given.
		String filePath = getRealPathFromURI(oldpath);
		if(filePath==null)
			filePath=oldpath;
		Bitmap original = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into options; no pixel memory is allocated.
		options.inJustDecodeBounds = true;
		original=BitmapFactory.decodeFile(filePath, options);
		// A file that is not a picture has no size, and there is nothing to draw.
		if(options.outWidth<=0)
			return null;
		int height=options.outHeight; 
		int width=options.outWidth;
		float ratio=(float)width/height;
		// Only images larger than 612x816 are resized. For 1000x4000 (ratio 0.25):
		// width=(816/4000)*1000=204, height=816. For 4000x1000: height=153, width=612. For
		// 3000x4000 (ratio exactly 0.75): 612x816.
		if(height>816f || width>612f){
			if(ratio<0.75){
				width=(int)((816f/height)*width);
				height=816;			
			}else if(ratio>0.75){
				height=(int)((612f/width)*height);
				width=612;
			}else{
				height=816;				
				width=612;
			}
		}

		ImageLoadingUtils utils = new ImageLoadingUtils(getActivity());
		// ImageLoadingUtils chooses inSampleSize from the original size held in options and the
		// target width and height.
		options.inSampleSize = utils.calculateInSampleSize(options, width, height);

		options.inJustDecodeBounds = false;
		options.inDither=false;
		options.inPurgeable=true;
		options.inInputShareable=true;
		options.inTempStorage=new byte[16 * 1024];
		try{
			original=BitmapFactory.decodeFile(filePath, options);
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
		// A decode that failed or ran out of memory gives no picture.
		if(original==null)
			return null;
		Bitmap scaledBitmap = null;
		try{
			scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
		// After the second decode, outWidth and outHeight are the subsampled size, so these ratios
		// stretch that bitmap to exactly width by height.
		float ratioX = width / (float)options.outWidth;
		float ratioY = height / (float)options.outHeight;
		float middleX = width / 2.0f;
		float middleY = height / 2.0f;
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
		Canvas canvas = new Canvas(scaledBitmap);
		canvas.setMatrix(scaleMatrix);
		// The bitmap is drawn centred, then the matrix scales it about the centre. For example, a
		// sampled decode of 750x1000 into 612x816 gives a ratio of 0.816 on both axes. It is drawn
		// at (-69, -92), and scaling about (306, 408) stretches it to cover 0..612 by 0..816.
		canvas.drawBitmap(original, middleX - original.getWidth() / 2, middleY - original.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
		ExifInterface exif;
		try{
			exif = new ExifInterface(filePath);
			// Orientation is read from the file on disk, because the scaled bitmap carries no EXIF
			// data; only the 90, 180 and 270 values change the matrix, and any other value leaves
			// it at identity.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			Log.d("EXIF", "Exif: " + orientation);
			Matrix matrix = new Matrix();
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				matrix.postRotate(90);
				Log.d("EXIF", "Exif: " + orientation);
			}
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				matrix.postRotate(180);
				Log.d("EXIF", "Exif: " + orientation);
			}
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				matrix.postRotate(270);
				Log.d("EXIF", "Exif: " + orientation);
			}
			// A 90 or 270 rotation swaps the sides, so 612x816 becomes 816x612; an unreadable file
			// lands in the catch and the unrotated bitmap is returned.
			scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true); 
		}catch(IOException e){
			e.printStackTrace();
		}

		return scaledBitmap;
	}

	private String getRealPathFromURI(String contentUri){
		Uri senUri=Uri.parse(contentUri);
		Cursor cursor=null;
		cursor = getActivity().getContentResolver().query(senUri,null,null,null,null);
		if(cursor==null){
			return senUri.getPath();
		}
		cursor.moveToFirst();
		int idx=cursor.getColumnIndex(Images.ImageColumns.DATA);
		String path=cursor.getString(idx);
		cursor.close();
		return path;
	}

	public class SaveImage1 extends AsyncTask<Void, Void, Void>{
		private View mView;

		Bitmap bmp=null;
		/**
		 * This initializer runs before the constructor body, so the dialog appears as soon as
		 * SaveImage1 is created; onPreExecute shows it again and onPostExecute dismisses it.
		 */
		private ProgressDialog dialog = ProgressDialog.show(getActivity(), "saving_title", "saving_to_sd", true);
		/**
		 * While this stays false, each run creates a new file; when it is true, the naming step is
		 * skipped and mOutputFilePath keeps its earlier value.
		 */
		boolean SAVEWITHTEXT=false;
		public SaveImage1( View view) {
			mView=view;
			// Sets the outer mGalleryFolder before doInBackground calls getNextFileName, which
			// depends on it.
			mGalleryFolder = createFolders();
		}

		@Override
		protected void onPreExecute() {		
			super.onPreExecute();
			try{
				dialog.show();
				mView.setDrawingCacheEnabled(true);
				// The cache is copied so the snapshot outlives destroyDrawingCache, and it is
				// taken here because views must be read on the UI thread; the finally block turns
				// caching off even when the copy throws.
				bmp = mView.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
				mView.destroyDrawingCache();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				mView.setDrawingCacheEnabled(false);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			if(!SAVEWITHTEXT){
				try{
					File outFile = getNextFileName();
					if(outFile != null){
						mOutputFilePath = outFile.getAbsolutePath();
					}else {
						// No file to write: onPostExecute tells the user, as a toast needs the UI thread.
						mOutputFilePath = null;
						return null;
					}
				}
				catch (Exception e){
					e.printStackTrace();
				}
			}
			try{
				// saved holds the result of FileUtils.saveBitmapPNG and keeps its previous value
				// if that call throws.
				saved = FileUtils.saveBitmapPNG(mOutputFilePath, bmp);}catch(Exception e){e.printStackTrace();}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if(mOutputFilePath==null)
				Toast.makeText(getActivity(), "Failed to create the file", Toast.LENGTH_LONG).show();
		}
	}
	private File mGalleryFolder;
	private static final String FOLDER_NAME = "Temp";


	/**
	 * Names the file "aviary_" plus the current time in milliseconds plus ".png"; returns null
	 * when the folder is unset or does not exist on disk.
	 */
	private File getNextFileName() {
		if(mGalleryFolder!=null){
			if(mGalleryFolder.exists()){
				return new File(mGalleryFolder, "aviary_"+System.currentTimeMillis()+".png");}
		}else{return null;}
		return null;
	}

	/**
	 * Uses the public pictures directory on FROYO and later, or the external storage root before
	 * that, and appends Temp. The folder is returned whether or not mkdirs succeeds, so callers
	 * must check exists() themselves, as getNextFileName does.
	 */
	public static File createFolders() {
		File baseDir;
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO ) {
			baseDir = Environment.getExternalStorageDirectory();
		}else {
			baseDir = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES );
		}

		if ( baseDir == null )
			return Environment.getExternalStorageDirectory();

		File aviaryFolder = new File(baseDir, FOLDER_NAME );

		if (aviaryFolder.exists() )
			return aviaryFolder;
		if (aviaryFolder.mkdirs() )
			return aviaryFolder;
		return aviaryFolder;
	}
}
