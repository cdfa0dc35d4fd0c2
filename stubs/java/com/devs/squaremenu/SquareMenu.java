/*
 * Stand-in for the SquareMenu library (not served here): a "Menu" button that opens and closes
 * three items, which call onClickMenu1..3; setBitmapM3 shows the third item's picture.
 */
package com.devs.squaremenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SquareMenu extends LinearLayout {

	private final Button menu, item1, item2;
	private final ImageView item3;
	private OnMenuClickListener listener;

	public SquareMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		menu = addButton("Menu");
		item1 = addButton("Share");
		item2 = addButton("Comment");
		item3 = new ImageView(context);
		item3.setBackgroundColor(Color.WHITE);
		addView(item3, new LayoutParams(96, 96));
		showItems(false);
		menu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean open = item1.getVisibility() != VISIBLE;
				showItems(open);
				if (open) {
					listener.onMenuOpen();
				} else {
					listener.onMenuClose();
				}
			}
		});
		item1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickMenu1();
			}
		});
		item2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickMenu2();
			}
		});
		item3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickMenu3();
			}
		});
	}

	private Button addButton(String text) {
		Button button = new Button(getContext());
		button.setText(text);
		addView(button);
		return button;
	}

	private void showItems(boolean show) {
		int visibility = show ? VISIBLE : GONE;
		item1.setVisibility(visibility);
		item2.setVisibility(visibility);
		item3.setVisibility(visibility);
	}

	public void setOnMenuClickListener(OnMenuClickListener listener) {
		this.listener = listener;
	}

	public void setBitmapM3(Bitmap bitmap) {
		item3.setImageBitmap(bitmap);
	}
}
