/*
 * Builds all its controls once at construction: a font grid from assets/fonts, a row of colour
 * swatches from COLORS, and a size seek bar. Every handler writes to stickerTextView, so setView
 * has to bind a text before the user works the bar.
 */
package com.rallabex.photoframepro.templatemodule.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.templatemodule.adapter.FontAdapter;

import java.io.IOException;

/**
 * The template editor's text bar: sets the font (the fonts bundled under assets/fonts), colour
 * and size (percent of the screen width) of the text bound by setView.
 */
public class Text_Editing extends LinearLayout {

	static final String[] COLORS = { "#FFFFFF", "#000000", "#C62828", "#1565C0", "#2E7D32", "#F9A825" };
	/**
	 * The text the controls act on; each setView replaces it.
	 */
	StickerTextView stickerTextView;

	public Text_Editing(final Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.text_editing, this, true);
		String[] fonts;
		try {
			// Returns only names, which are turned into asset paths below; a folder that can't be
			// listed gives an empty grid.
			fonts = context.getAssets().list("fonts");
		} catch (IOException e) {
			fonts = new String[0];
		}
		for (int i = 0; i < fonts.length; i++) {
			fonts[i] = "fonts/" + fonts[i];
		}
		final String[] fontPaths = fonts;
		final FontAdapter fontAdapter = new FontAdapter(context, fontPaths);
		GridView fontGrid = (GridView) findViewById(R.id.fontGrid);
		fontGrid.setAdapter(fontAdapter);
		fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Sets the shared highlight, then redraws the grid so the old highlight goes away.
				FontAdapter.positionText = position;
				fontAdapter.notifyDataSetChanged();
				stickerTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPaths[position]));
			}
		});

		LinearLayout colorBar = (LinearLayout) findViewById(R.id.colorBar);
		for (final String color : COLORS) {
			View swatch = new View(context);
			swatch.setBackgroundColor(Color.parseColor(color));
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					stickerTextView.setTextColor(Color.parseColor(color));
				}
			});
			// Width 0 with weight 1 splits the bar equally among the swatches.
			colorBar.addView(swatch, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}

		((SeekBar) findViewById(R.id.textSizeBar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress is a percentage of the screen width in pixels: 5 on a 1080-pixel screen
				// gives round(54.0) = 54 px. This also runs for changes made in code, since
				// fromUser isn't checked.
				stickerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						Math.round(progress * getResources().getDisplayMetrics().widthPixels / 100f));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	public void setView(View view) {
		// The cast needs a StickerTextView.
		stickerTextView = (StickerTextView) view;
	}
}
