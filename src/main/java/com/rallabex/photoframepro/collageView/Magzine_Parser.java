package com.rallabex.photoframepro.collageView;

import com.rallabex.photoframepro.R;

/**
 * The bundled collage backgrounds: tiled textures, and border frames with their thumbnails in the
 * same order.
 */
public class Magzine_Parser {
	public static int[] txture_img = {R.drawable.t1, R.drawable.t2, R.drawable.t3, R.drawable.t4};
	public static int[] brdrfrm_img = {R.drawable.brdrfrm_1, R.drawable.brdrfrm_2, R.drawable.brdrfrm_3};
	public static int[] brdrfrm_img_thmbnl = {R.drawable.brdrfrm_thmbnl_1, R.drawable.brdrfrm_thmbnl_2,
			R.drawable.brdrfrm_thmbnl_3};
}
