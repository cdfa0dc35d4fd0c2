package com.rallabex.photoframepro.poster.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.rallabex.photoframepro.filter.RenderScriptLutColorFilter;

/**
 * The adjustments of the poster editor. Each returns a new picture, transparent where the picture
 * is; the neutral value of each (brightness 0, contrast and saturation 1, highlight 0, ambience
 * and shadow 255, warmth 125) gives the picture back unchanged.
 */
public class ImageProcessing {

	/** Adds value (-255..255) to every colour channel. */
	public static Bitmap brightIt(Bitmap src, int value) {
		return applyMatrix(src, new ColorMatrix(new float[] { 1, 0, 0, 0, value, 0, 1, 0, 0, value,
				0, 0, 1, 0, value, 0, 0, 0, 1, 0 }));
	}

	/** Spreads the channels away from mid grey by factor (1 leaves them). */
	public static Bitmap ContrastEnhence(Bitmap src, float factor) {
		float offset = 128 * (1 - factor);
		return applyMatrix(src, new ColorMatrix(new float[] { factor, 0, 0, 0, offset, 0, factor, 0, 0,
				offset, 0, 0, factor, 0, offset, 0, 0, 0, 1, 0 }));
	}

	/** Brightens the light parts, the more the lighter they are, by amount (0 leaves them). */
	public static Bitmap HighlightEnhence(Bitmap src, float amount) {
		return lift(src, src, amount, true);
	}

	/**
	 * Blends the picture over its colours through the lut: value 255 keeps the picture, 0 gives the
	 * lut's colours.
	 */
	public static Bitmap EnhenceAmbience(Bitmap src, int value, RenderScriptLutColorFilter filter, Bitmap lut) {
		Bitmap result = filter.renderImage(src, lut);
		Paint paint = new Paint();
		paint.setAlpha(value);
		new Canvas(result).drawBitmap(src, 0, 0, paint);
		return result;
	}

	/** Scales the saturation by factor (1 leaves it, 0 gives grey). */
	public static Bitmap updateSat(Bitmap src, float factor) {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(factor);
		return applyMatrix(src, matrix);
	}

	/**
	 * Lifts the dark parts, the more the darker their surroundings (blurred), by 255 - value (value
	 * 255 leaves them).
	 */
	public static Bitmap EnhenceShadow(Bitmap src, int value, BlurBuilder blurBuilder) {
		return lift(src, blurBuilder.blur(src), (255 - value) / 255f * 0.6f, false);
	}

	/** Above 125 adds red and takes blue away, below it the other way round. */
	public static Bitmap EngenceWarmth(Bitmap src, int value) {
		int shift = value - 125;
		return applyMatrix(src, new ColorMatrix(new float[] { 1, 0, 0, 0, shift, 0, 1, 0, 0, 0, 0, 0, 1,
				0, -shift, 0, 0, 0, 1, 0 }));
	}

	private static Bitmap applyMatrix(Bitmap src, ColorMatrix matrix) {
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(result).drawBitmap(src, 0, 0, paint);
		return result;
	}

	/**
	 * Moves each channel towards white by amount times a weight from the luminance of mask: its
	 * square for light parts, the square of its complement for dark ones.
	 */
	private static Bitmap lift(Bitmap src, Bitmap mask, float amount, boolean light) {
		int w = src.getWidth(), h = src.getHeight();
		int[] pixels = new int[w * h], masks = new int[w * h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		mask.getPixels(masks, 0, w, 0, 0, w, h);
		for (int i = 0; i < pixels.length; i++) {
			int m = masks[i];
			float lum = (0.299f * ((m >> 16) & 0xFF) + 0.587f * ((m >> 8) & 0xFF) + 0.114f * (m & 0xFF)) / 255;
			float weight = light ? lum * lum : (1 - lum) * (1 - lum);
			int p = pixels[i], out = p & 0xFF000000;
			for (int shift = 16; shift >= 0; shift -= 8) {
				int c = (p >> shift) & 0xFF;
				out |= Math.round(c + (255 - c) * amount * weight) << shift;
			}
			pixels[i] = out;
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}
}
