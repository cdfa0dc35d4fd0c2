/*
 * Moves by changing its FrameLayout margins, so its parent must be a FrameLayout. One touch
 * listener records the down point and starting margins, drags once the finger passes the touch
 * slop, and treats a release without a drag as a tap. The margins are clamped so the view stays
 * inside boundW by boundH.
 */
package com.rallabex.photoframepro.templatemodule.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rallabex.photoframepro.R;
import com.rallabex.photoframepro.templatemodule.Template_Activity;

/**
 * A text of the template editor. It adds itself to the editor's selectedSView. A tap selects it
 * (its border, delete and edit controls show and the editor's text bar binds it), a drag moves it
 * within boundW by boundH, edit opens the editor's text dialog and delete removes it.
 */
public class StickerTextView extends FrameLayout {

	TextView textView;
	View delete, edit;
	/**
	 * The size of the area the view may be dragged in, in the parent's pixels.
	 */
	int boundW, boundH;
	/**
	 * Raw screen coordinates, so the offset stays right while the view itself moves under the
	 * finger.
	 */
	float downX, downY;
	int startLeft, startTop;
	boolean moved;

	public StickerTextView(Context context, int boundW, int boundH, final Template_Activity templateActivity) {
		super(context);
		this.boundW = boundW;
		this.boundH = boundH;
		LayoutInflater.from(context).inflate(R.layout.sticker_text_view, this, true);
		textView = (TextView) findViewById(R.id.stickerText);
		delete = findViewById(R.id.stickerDelete);
		edit = findViewById(R.id.stickerEdit);
		// Starts unselected, with no border and no controls.
		setControlItemsHidden(true);
		// Registers with the editor at construction, before it is added to any parent.
		templateActivity.selectedSView.add(this);

		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ViewGroup) getParent()).removeView(StickerTextView.this);
				// The view is first removed from its parent; the editor is then told which view
				// went and the text bar is hidden.
				templateActivity.setDeletedView(StickerTextView.this);
				templateActivity.HideEditingLayout();
			}
		});
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				templateActivity.showDialogforTextEditing(StickerTextView.this);
			}
		});
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getRawX();
					downY = event.getRawY();
					startLeft = params.leftMargin;
					startTop = params.topMargin;
					moved = false;
					break;
				case MotionEvent.ACTION_MOVE:
					float dx = event.getRawX() - downX;
					float dy = event.getRawY() - downY;
					// Compares the distance in x plus the distance in y with the system slop. Once
					// past it, moved stays true until the next down, so jitter before that neither
					// moves the view nor cancels the tap.
					if (Math.abs(dx) + Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
						moved = true;
					}
					if (moved) {
						// Clamped to 0..boundW - width: with boundW 1000, width 300, start 600 and
						// dx 250, min(700, 850) gives 700. A view wider than the bound gets 0 from
						// the max.
						params.leftMargin = Math.max(0, Math.min(StickerTextView.this.boundW - getWidth(), startLeft + (int) dx));
						params.topMargin = Math.max(0, Math.min(StickerTextView.this.boundH - getHeight(), startTop + (int) dy));
						setLayoutParams(params);
					}
					break;
				case MotionEvent.ACTION_UP:
					// A release without a drag selects: the editor hides its other controls first,
					// then this view's controls show and the text bar binds it.
					if (!moved) {
						templateActivity.hideControlRect();
						setControlItemsHidden(false);
						templateActivity.showEditingLayout(StickerTextView.this);
					}
					break;
				}
				// Consumes every event; returning false on the down would stop the move and up
				// events from reaching this listener.
				return true;
			}
		});
	}

	public void setControlItemsHidden(boolean hidden) {
		int visibility = hidden ? View.GONE : View.VISIBLE;
		// The border is drawn over this view, which is as large as its text and controls.
		setForeground(hidden ? null : getResources().getDrawable(R.drawable.sticker_border));
		delete.setVisibility(visibility);
		edit.setVisibility(visibility);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setGravity(int gravity) {
		textView.setGravity(gravity);
	}

	@Override
	public void setBackgroundColor(int color) {
		// Overridden so the colour goes behind the text only, not behind the delete and edit
		// controls.
		textView.setBackgroundColor(color);
	}

	public void setShadowColor(String color) {
		// The blur radius 4 and offset 2, 2 pixels are fixed; only the colour varies, and
		// Color.parseColor must accept its string.
		textView.setShadowLayer(4, 2, 2, Color.parseColor(color));
	}

	public void setTextColor(int color) {
		textView.setTextColor(color);
	}

	public void setTypeface(Typeface typeface) {
		textView.setTypeface(typeface);
	}

	public void setTextSize(int unit, float size) {
		textView.setTextSize(unit, size);
	}

	public void setMaxLines(int maxLines) {
		textView.setMaxLines(maxLines);
	}
}
