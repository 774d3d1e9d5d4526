package com.hc360.hcmm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 把每次滚动的位置报给MyOnScrollListener的ScrollView。
 */
public class NewScrollView extends ScrollView {

	public interface MyOnScrollListener {
		void onScroll(int scrolll, int scrollt, int scrolloldl, int scrolloldt);
	}

	private MyOnScrollListener onScrollListener;

	public NewScrollView(Context context) {
		super(context);
	}

	public NewScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(MyOnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(l, t, oldl, oldt);
		}
	}
}
