package com.rallabex.photoframepro.filter;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Colours a picture through a 3D colour lookup table, computed in Java (RenderScript has no
 * runtime here). The table is a Hald image: for a cube of side n (n*n*n = width * height) the
 * entry for red r, green g and blue b is the pixel at r + g*n + b*n*n in raster order. Colours
 * between the entries are interpolated; alpha is kept.
 */
public class RenderScriptLutColorFilter {

	public RenderScriptLutColorFilter(Context context) {
	}

	public Bitmap renderImage(Bitmap src, Bitmap lut) {
		int[] table = new int[lut.getWidth() * lut.getHeight()];
		lut.getPixels(table, 0, lut.getWidth(), 0, 0, lut.getWidth(), lut.getHeight());
		int n = (int) Math.round(Math.cbrt(table.length));
		int w = src.getWidth(), h = src.getHeight();
		int[] pixels = new int[w * h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		float step = (n - 1) / 255f;
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			float r = ((p >> 16) & 0xFF) * step, g = ((p >> 8) & 0xFF) * step, b = (p & 0xFF) * step;
			int r0 = (int) r, g0 = (int) g, b0 = (int) b;
			int r1 = Math.min(r0 + 1, n - 1), g1 = Math.min(g0 + 1, n - 1), b1 = Math.min(b0 + 1, n - 1);
			float fr = r - r0, fg = g - g0, fb = b - b0;
			int out = p & 0xFF000000;
			for (int shift = 16; shift >= 0; shift -= 8) {
				float c00 = mix(channel(table, n, r0, g0, b0, shift), channel(table, n, r1, g0, b0, shift), fr);
				float c10 = mix(channel(table, n, r0, g1, b0, shift), channel(table, n, r1, g1, b0, shift), fr);
				float c01 = mix(channel(table, n, r0, g0, b1, shift), channel(table, n, r1, g0, b1, shift), fr);
				float c11 = mix(channel(table, n, r0, g1, b1, shift), channel(table, n, r1, g1, b1, shift), fr);
				out |= Math.round(mix(mix(c00, c10, fg), mix(c01, c11, fg), fb)) << shift;
			}
			pixels[i] = out;
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	private static int channel(int[] table, int n, int r, int g, int b, int shift) {
		return (table[r + g * n + b * n * n] >> shift) & 0xFF;
	}

	private static float mix(float a, float b, float f) {
		return a + (b - a) * f;
	}
}
