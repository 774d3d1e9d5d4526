/*
 * Pull-to-refresh header that XPull uses. Its visible part is the inflated vw_header container,
 * which XPull grows and shrinks by changing the container's layout height. The inner
 * header_content keeps its own height, and that height is the fully pulled size. setState swaps
 * the arrow, the progress bar and the hint text for the three states, and setTime fills the time
 * line.
 */
package com.hc360.hcmm.view.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hc360.hcmm.R;

/**
 * 下拉刷新的头部（vw_header）：显示的高度随手指下拉变化，按状态换提示文字、箭头和进度条。
 */
class XHeaderView extends LinearLayout {
	/**
	 * States follow the pull: NORMAL while the header is pulled less than its content height,
	 * READY once it is past that height, REFRESHING from release until stopRefresh.
	 */
	static final int STATE_NORMAL = 0;
	static final int STATE_READY = 1;
	static final int STATE_REFRESHING = 2;

	private final View mContainer;
	private final View mContent;
	private final ImageView mArrow;
	private final ProgressBar mProgressBar;
	private final TextView mHintText;
	private final TextView mTimeText;
	private int mState = STATE_NORMAL;

	XHeaderView(Context context) {
		super(context);
		mContainer = LayoutInflater.from(context).inflate(R.layout.vw_header, this, false);
		// Height starts at 0, so the header is hidden until pulled; setVisibleHeight later changes
		// these same layout params.
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mContent = mContainer.findViewById(R.id.header_content);
		mArrow = (ImageView) mContainer.findViewById(R.id.header_arrow);
		mProgressBar = (ProgressBar) mContainer.findViewById(R.id.header_progressbar);
		mHintText = (TextView) mContainer.findViewById(R.id.header_hint_text);
		mTimeText = (TextView) mContainer.findViewById(R.id.header_hint_time);
	}

	int getState() {
		return mState;
	}

	void setState(int state) {
		mState = state;
		mArrow.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
		mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
		// 松开即可刷新时箭头朝上
		mArrow.setRotation(state == STATE_READY ? 180 : 0);
		mHintText.setText(state == STATE_NORMAL ? R.string.header_hint_refresh_normal
				: state == STATE_READY ? R.string.header_hint_refresh_ready : R.string.header_hint_refresh_loading);
	}

	void setTime(String time) {
		mTimeText.setText(time);
	}

	/** 头部完全拉出时的高度 */
	int getContentHeight() {
		// Reads the content's layout params rather than its measured height, so the value is
		// available before measuring.
		return mContent.getLayoutParams().height;
	}

	int getVisibleHeight() {
		return mContainer.getLayoutParams().height;
	}

	void setVisibleHeight(int height) {
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		// Negative heights from an upward drag are clamped to 0; e.g. visible height 20 plus a
		// drag of -30 gives 0, not -10.
		lp.height = Math.max(height, 0);
		mContainer.setLayoutParams(lp);
	}
}
