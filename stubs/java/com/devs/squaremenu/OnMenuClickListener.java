/*
 * Stand-in for the SquareMenu library's listener (the library is not served here).
 */
package com.devs.squaremenu;

public interface OnMenuClickListener {
	void onMenuOpen();

	void onMenuClose();

	void onClickMenu1();

	void onClickMenu2();

	void onClickMenu3();
}
