package com.rallabex.photoframepro.util;

import android.net.Uri;

/**
 * The picture last sent from the collage to the image editor.
 */
public class Transfer {
	public static Uri capturedUri;
}
