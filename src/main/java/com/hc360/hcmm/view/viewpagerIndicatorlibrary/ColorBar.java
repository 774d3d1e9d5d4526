/*
 * Plain colored View that FixedIndicatorView uses as its sliding bar. It is the full tab width and
 * a fixed height, sits at the bottom, and does nothing of its own on page scroll.
 */
package com.hc360.hcmm.view.viewpagerIndicatorlibrary;

import android.content.Context;
import android.view.View;

/**
 * 纯色的滑块，在标签底部，和标签一样宽
 */
public class ColorBar implements ScrollBar {
	protected View view;
	protected int height;

	public ColorBar(Context context, int color, int height) {
		this.view = new View(context);
		this.view.setBackgroundColor(color);
		this.height = height;
	}

	@Override
	public int getHeight(int tabHeight) {
		// Ignores the tab height and returns the height given at construction.
		return height;
	}

	@Override
	public int getWidth(int tabWidth) {
		return tabWidth;
	}

	@Override
	public View getSlideView() {
		return view;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public ScrollBar.Gravity getGravity() {
		return ScrollBar.Gravity.BOTTOM;
	}
}
