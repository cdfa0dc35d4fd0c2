/*
 * Pins the pixel rules of the poster tools on small generated bitmaps. These cover each
 * ImageProcessing adjustment at neutral and extreme values, the colour-table filter against tables
 * built here, and the eraser's stroke size, undo and one-time tutorial. Colours are compared with
 * PosterTest.assertColor, which allows 3 per channel including alpha.
 */
package com.rallabex.photoframepro;

import static com.rallabex.photoframepro.PosterTest.assertColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.rallabex.photoframepro.filter.RenderScriptLutColorFilter;
import com.rallabex.photoframepro.poster.EraserActivity;
import com.rallabex.photoframepro.poster.utils.BitmapWork;
import com.rallabex.photoframepro.poster.utils.BlurBuilder;
import com.rallabex.photoframepro.poster.utils.DrawView;
import com.rallabex.photoframepro.poster.utils.ImageProcessing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** The rules the poster jobs rest on: the adjustments, the colour table, undo and the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class PosterRulesTest {

	static final int DARK = Color.rgb(40, 30, 20), LIGHT = Color.rgb(220, 200, 180);

	/** A dark, a light and a transparent pixel side by side. */
	static Bitmap swatch() {
		Bitmap swatch = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
		swatch.setPixels(new int[] { DARK, LIGHT, Color.TRANSPARENT }, 0, 3, 0, 0, 3, 1);
		return swatch;
	}

	/** A Hald table of side 16; swap exchanges red and blue. */
	static Bitmap table(boolean swap) {
		// 4096 entries, 16 levels per channel, fill a 64 by 64 bitmap row by row. Red steps
		// fastest, then green, then blue, and each level is times 17 so level 15 is 255. For
		// example, i 273 gives 17, 17, 17 at (17, 4).
		Bitmap table = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 4096; i++) {
			int r = i % 16 * 17, g = i / 16 % 16 * 17, b = i / 256 * 17;
			table.setPixel(i % 64, i / 64, swap ? Color.rgb(b, g, r) : Color.rgb(r, g, b));
		}
		return table;
	}

	@Test
	public void adjustmentsLeaveThePictureAtTheirNeutralValuesAndKeepItsTransparency() {
		RenderScriptLutColorFilter filter = new RenderScriptLutColorFilter(RuntimeEnvironment.getApplication());
		// Each call gets a fresh swatch. Ambience 255 must give the original colours even with the
		// swapped table.
		Bitmap[] neutral = { ImageProcessing.brightIt(swatch(), 0), ImageProcessing.ContrastEnhence(swatch(), 1),
				ImageProcessing.HighlightEnhence(swatch(), 0), ImageProcessing.EnhenceAmbience(swatch(), 255, filter, table(true)),
				ImageProcessing.updateSat(swatch(), 1), ImageProcessing.EnhenceShadow(swatch(), 255, new BlurBuilder()),
				ImageProcessing.EngenceWarmth(swatch(), 125) };
		for (Bitmap picture : neutral) {
			assertColor(DARK, picture.getPixel(0, 0));
			assertColor(LIGHT, picture.getPixel(1, 0));
			assertEquals(0, Color.alpha(picture.getPixel(2, 0)));
		}
		// Transparency must also survive non-neutral values and the filter.
		assertEquals(0, Color.alpha(ImageProcessing.brightIt(swatch(), 100).getPixel(2, 0)));
		assertEquals(0, Color.alpha(ImageProcessing.EnhenceShadow(swatch(), 0, new BlurBuilder()).getPixel(2, 0)));
		assertEquals(0, Color.alpha(filter.renderImage(swatch(), table(true)).getPixel(2, 0)));
	}

	@Test
	public void adjustmentsClampAndWeighTheirEffect() {
		// 220 plus 200 clamps to white, 40 minus 200 clamps to black, and contrast 0 flattens to
		// mid-grey 128.
		assertColor(Color.WHITE, ImageProcessing.brightIt(swatch(), 200).getPixel(1, 0));
		assertColor(Color.BLACK, ImageProcessing.brightIt(swatch(), -200).getPixel(0, 0));
		assertColor(Color.rgb(128, 128, 128), ImageProcessing.ContrastEnhence(swatch(), 0).getPixel(0, 0));
		int grey = ImageProcessing.updateSat(swatch(), 0).getPixel(1, 0);
		assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
		// 165 is 40 above the neutral 125. The expected (80, 30, 0) is the dark pixel's red up 40
		// and blue down 40, clamped at 0.
		int warm = ImageProcessing.EngenceWarmth(swatch(), 165).getPixel(0, 0);
		assertColor(Color.rgb(80, 30, 0), warm);
		// highlight lifts the light pixel more than the dark one, shadow the other way round
		Bitmap highlight = ImageProcessing.HighlightEnhence(swatch(), 0.5f);
		assertTrue(Color.red(highlight.getPixel(1, 0)) - 220 > Color.red(highlight.getPixel(0, 0)) - 40);
		Bitmap shadow = ImageProcessing.EnhenceShadow(swatch(), 0, new BlurBuilder());
		assertTrue(Color.red(shadow.getPixel(0, 0)) - 40 > Color.red(shadow.getPixel(1, 0)) - 220);
		// ambience 0 gives the table's colours
		assertColor(Color.rgb(20, 30, 40), ImageProcessing.EnhenceAmbience(swatch(), 0,
				new RenderScriptLutColorFilter(RuntimeEnvironment.getApplication()), table(true)).getPixel(0, 0));
	}

	@Test
	public void colourTableMapsEveryColourBetweenItsEntries() {
		RenderScriptLutColorFilter filter = new RenderScriptLutColorFilter(RuntimeEnvironment.getApplication());
		// Green runs opposite to red, and blue jumps by 7 modulo 256, so most values fall between
		// table entries 17 apart.
		Bitmap colours = Bitmap.createBitmap(256, 1, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 256; x++) {
			colours.setPixel(x, 0, Color.rgb(x, 255 - x, x * 7 % 256));
		}
		Bitmap same = filter.renderImage(colours, table(false)), swapped = filter.renderImage(colours, table(true));
		for (int x = 0; x < 256; x++) {
			// A nearest-entry lookup could miss by 8 (x 8 lies between 0 and 17), so a tolerance
			// of 3 demands blending between entries.
			assertColor(colours.getPixel(x, 0), same.getPixel(x, 0));
			assertColor(Color.rgb(x * 7 % 256, 255 - x, x), swapped.getPixel(x, 0));
		}
	}

	static EraserActivity eraser() {
		// Callers set BitmapWork.takeBitmap first; idling lets posted setup work run.
		EraserActivity eraser = Robolectric.buildActivity(EraserActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return eraser;
	}

	@Test
	public void undoRestoresTheLastStrokeAndTheBarsSetTheSize() {
		// Storing TutorialShow false keeps away the dialog that tutorialShowsOnFirstUseOnly sees
		// on first use.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("TutorialShow", false).commit();
		BitmapWork.takeBitmap = PosterTest.photo();
		EraserActivity eraser = eraser();
		DrawView view = (DrawView) eraser.findViewById(R.id.someView);
		((android.widget.SeekBar) eraser.findViewById(R.id.seekBar_touchEraserSize)).setProgress(10);
		// Row 100 uses bar 10, then row 400 uses bar 60, each stroke from picture x 100 to 300.
		PosterTest.stroke(view, 100, 300, 100, 0);
		((android.widget.SeekBar) eraser.findViewById(R.id.seekBar_touchEraserSize)).setProgress(60);
		PosterTest.stroke(view, 100, 300, 400, 0);
		// 10 view pixels are about 28 of the picture's, 60 about 170
		assertEquals(0, Color.alpha(DrawView.result.getPixel(200, 100)));
		assertEquals(255, Color.alpha(DrawView.result.getPixel(200, 130)));
		assertEquals(0, Color.alpha(DrawView.result.getPixel(200, 460)));
		// The first undo restores only the second stroke; the second undo restores the first.
		eraser.findViewById(R.id.btn_undo).performClick();
		assertEquals(0, Color.alpha(DrawView.result.getPixel(200, 100)));
		assertColor(PosterTest.PHOTO, DrawView.result.getPixel(200, 400));
		eraser.findViewById(R.id.btn_undo).performClick();
		assertColor(PosterTest.PHOTO, DrawView.result.getPixel(200, 100));
	}

	@Test
	public void tutorialShowsOnFirstUseOnly() {
		BitmapWork.takeBitmap = PosterTest.photo();
		eraser();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.main_ralative).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// With the recorded dialogs cleared, a null latest dialog means the second start showed
		// none; the stored preference carries the first use over.
		ShadowDialog.reset();
		eraser();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
