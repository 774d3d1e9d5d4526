/*
 * Tab strip whose children share the width. IndicatorViewPager feeds it page selections and scroll
 * progress. setCurrentItem marks one tab as selected and lets the text listener color each tab,
 * while onPageScrolled stores the page index plus its fraction. After the children are drawn,
 * dispatchDraw measures and lays out the ScrollBar's view itself, then draws it at that fractional
 * tab position.
 */
package com.hc360.hcmm.view.viewpagerIndicatorlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 等分宽度的一排标签，滑块（ScrollBar）随ViewPager的滑动在标签间移动，选中的标签由OnTransitionTextListener着色。
 */
public class FixedIndicatorView extends LinearLayout {
	private ScrollBar scrollBar;
	private OnTransitionTextListener onTransitionListener;
	/**
	 * Selected tab; only setCurrentItem changes it, so it stays on the settled page during a
	 * swipe.
	 */
	private int currentItem;
	/**
	 * Where the bar is drawn, as page index plus fraction; during a swipe it can differ from
	 * currentItem.
	 */
	private int scrollPosition;
	private float scrollOffset;

	public FixedIndicatorView(Context context) {
		super(context);
	}

	public FixedIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollBar(ScrollBar scrollBar) {
		this.scrollBar = scrollBar;
		invalidate();
	}

	public void setOnTransitionListener(OnTransitionTextListener onTransitionListener) {
		this.onTransitionListener = onTransitionListener;
		// Reapplies the current selection so the tabs get the new colors at once.
		setCurrentItem(currentItem);
	}

	int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int item) {
		currentItem = item;
		scrollPosition = item;
		// Snaps the bar onto the tab and drops any fraction left from a swipe.
		scrollOffset = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View tab = getChildAt(i);
			tab.setSelected(i == item);
			if (onTransitionListener != null) {
				onTransitionListener.onTransition(tab, i == item);
			}
		}
		invalidate();
	}

	/**
	 * ViewPager滑动中：滑块停在position页后面offset（0到1）的位置
	 */
	void onPageScrolled(int position, float offset, int offsetPixels) {
		scrollPosition = position;
		scrollOffset = offset;
		if (scrollBar != null) {
			scrollBar.onPageScrolled(position, offset, offsetPixels);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (scrollBar == null || getChildCount() == 0) {
			return;
		}
		// Integer division can leave up to childCount-1 pixels unused at the right.
		int tabWidth = getWidth() / getChildCount();
		int width = scrollBar.getWidth(tabWidth);
		int height = scrollBar.getHeight(getHeight());
		View bar = scrollBar.getSlideView();
		bar.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		// The bar view is not a child, so it is measured and laid out here on every draw.
		bar.layout(0, 0, width, height);
		// E.g. width 300 with 3 tabs gives tabWidth 100; position 1 at offset 0.5 with a bar width
		// of 60 puts left at 150 + 20 = 170.
		float left = (scrollPosition + scrollOffset) * tabWidth + (tabWidth - width) / 2f;
		float top;
		switch (scrollBar.getGravity()) {
		case TOP:
		case TOP_FLOAT:
			top = 0;
			break;
		case CENTENT:
		case CENTENT_BACKGROUND:
			top = (getHeight() - height) / 2f;
			break;
		// Any other gravity, BOTTOM included, draws the bar flush with the bottom.
		default:
			top = getHeight() - height;
			break;
		}
		canvas.save();
		canvas.translate(left, top);
		bar.draw(canvas);
		canvas.restore();
	}
}
