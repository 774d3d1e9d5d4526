/*
 * Holds two resolved colors and sets one on a tab's text according to its selection; tabs must be
 * TextViews, and both colors are 0 until setColorId runs.
 */
package com.hc360.hcmm.view.viewpagerIndicatorlibrary;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 标签（TextView）选中和未选中时的文字颜色
 */
public class OnTransitionTextListener {
	private int selectColor;
	private int unSelectColor;

	public OnTransitionTextListener setColorId(Context context, int selectColorId, int unSelectColorId) {
		selectColor = context.getResources().getColor(selectColorId);
		unSelectColor = context.getResources().getColor(unSelectColorId);
		// Returns itself so it can be passed straight to setOnTransitionListener.
		return this;
	}

	void onTransition(View view, boolean selected) {
		((TextView) view).setTextColor(selected ? selectColor : unSelectColor);
	}
}
