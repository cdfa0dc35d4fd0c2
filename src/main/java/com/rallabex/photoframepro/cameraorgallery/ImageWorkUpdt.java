package com.rallabex.photoframepro.cameraorgallery;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Class for process the image
 */

public final class ImageWorkUpdt {
    private final static int MAXWIDTH =700;



    /**
     * Decode an image with a maximum of width MAXWIDTH and height MAXWIDTH
     *
     * @param image for image work
     * @return decoded bitmap image
     */
    public static Bitmap decodeBitmap(Bitmap image){
        int newWidth=0;
        int newHeight=0;

        int bitmapWidth=image.getWidth();
        int bitmapHeight=image.getHeight();

        // The longer side becomes 700 and the other scales with integer division. For example,
        // 1400x1050 gives 700x525 and 1000x3000 gives 233x700. An image more than 700 times longer
        // than it is wide gets a side of 0, which createScaledBitmap rejects.
        if (bitmapWidth>MAXWIDTH || bitmapHeight>MAXWIDTH){
            if(bitmapWidth>bitmapHeight){
                newWidth=MAXWIDTH;
                newHeight=bitmapHeight*MAXWIDTH/bitmapWidth;
            }else{
                newHeight=MAXWIDTH;
                newWidth=bitmapWidth*MAXWIDTH/bitmapHeight;
            }
        }else{
            newHeight=bitmapHeight;
            newWidth=bitmapWidth;
        }

        // With filter false, scaling uses nearest-neighbour sampling. When the size is unchanged,
        // the source bitmap may be returned as is.
        return Bitmap.createScaledBitmap(image,newWidth,newHeight,false);

    }

    /**
     * Method to return the temporal image file
     *
     * @param c      context
     * @return File
     */
    public static File getTemporalFile(Context c){
        // The name is fixed, so every call points to the same file. getExternalCacheDir returns
        // null when external storage is unavailable, and the path then resolves to a relative
        // "tempImage".
        return new File(c.getExternalCacheDir(),"tempImage");
    }

}
