package com.hc360.hcmm.view.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hc360.hcmm.R;

/**
 * 上拉加载更多的底部（vw_footer）：上拉时底边距随手指变大，按状态换提示文字和进度条。
 */
class XFooterView extends LinearLayout {
	static final int STATE_NORMAL = 0;
	static final int STATE_READY = 1;
	static final int STATE_LOADING = 2;

	private final View mContainer;
	private final View mProgressBar;
	private final TextView mHintText;

	XFooterView(Context context) {
		super(context);
		mContainer = LayoutInflater.from(context).inflate(R.layout.vw_footer, this, false);
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mProgressBar = mContainer.findViewById(R.id.footer_progressbar);
		mHintText = (TextView) mContainer.findViewById(R.id.footer_hint_text);
	}

	void setState(int state) {
		mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mHintText.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
		mHintText.setText(state == STATE_READY ? R.string.footer_hint_load_ready : R.string.footer_hint_load_normal);
	}

	void setHintText(String text) {
		mHintText.setText(text);
	}

	int getBottomMargin() {
		return ((LayoutParams) mContainer.getLayoutParams()).bottomMargin;
	}

	void setBottomMargin(int margin) {
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.bottomMargin = Math.max(margin, 0);
		mContainer.setLayoutParams(lp);
	}

	/** 不能上拉加载时整个底部不占位置 */
	void setShown(boolean shown) {
		mContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
	}
}
