package com.hc360.hcmm.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.hc360.hcmm.R;
import com.hc360.hcmm.view.NewScrollView;

/**
 * 可下拉刷新、上拉（或滚到底自动）加载更多的ScrollView。它自己的唯一子View是vw_xscrollview_layout，
 * 页面内容由setView放进中间，所以布局里不要再给它子View。
 */
public class XScrollView extends NewScrollView {
	// 头部、底部移动的距离是手指移动距离的1/1.8
	private static final float OFFSET_RADIO = 1.8f;
	// 底部上拉超过50px松开才加载更多
	private static final int PULL_LOAD_MORE_DELTA = 50;

	public interface IXScrollViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXScrollViewListener mListener;
	private LinearLayout mContentLayout;
	private XHeaderView mHeader;
	private XFooterView mFooter;
	private float mLastY = -1;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;
	private boolean mEnableAutoLoad = false;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;
	private boolean mHaveMoreData = true;

	public XScrollView(Context context) {
		super(context);
		init(context);
	}

	public XScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		View layout = LayoutInflater.from(context).inflate(R.layout.vw_xscrollview_layout, this, false);
		mContentLayout = (LinearLayout) layout.findViewById(R.id.content_layout);
		mHeader = new XHeaderView(context);
		((LinearLayout) layout.findViewById(R.id.header_layout)).addView(mHeader);
		mFooter = new XFooterView(context);
		((LinearLayout) layout.findViewById(R.id.footer_layout)).addView(mFooter);
		addView(layout);
	}

	/**
	 * 放入页面内容
	 */
	public void setView(View content) {
		mContentLayout.removeAllViews();
		mContentLayout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setIXScrollViewListener(IXScrollViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			mHeader.setVisibleHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooter.setShown(enable);
		if (enable) {
			mFooter.setState(XFooterView.STATE_NORMAL);
		}
	}

	/**
	 * 开启后滚到底部时自动加载更多
	 */
	public void setAutoLoadEnable(boolean enable) {
		mEnableAutoLoad = enable;
	}

	public void setRefreshTime(String time) {
		mHeader.setTime(time);
	}

	public void setFooterText(String text) {
		mFooter.setHintText(text);
	}

	/**
	 * 没有更多数据：不再加载更多，底部保留setFooterText给的文字
	 */
	public void setNoMoreData() {
		mHaveMoreData = false;
	}

	public void setHaveMoreData() {
		mHaveMoreData = true;
	}

	/**
	 * 不用下拉，直接显示刷新中的头部并开始刷新
	 */
	public void autoRefresh() {
		if (mEnablePullRefresh && !mPullRefreshing) {
			mHeader.setVisibleHeight(mHeader.getContentHeight());
			startRefresh();
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeader.setState(XHeaderView.STATE_NORMAL);
			mHeader.setVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooter.setState(XFooterView.STATE_NORMAL);
		}
	}

	private void startRefresh() {
		mPullRefreshing = true;
		mHeader.setState(XHeaderView.STATE_REFRESHING);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void loadMore() {
		if (mEnablePullLoad && mHaveMoreData && !mPullLoading) {
			mPullLoading = true;
			mFooter.setState(XFooterView.STATE_LOADING);
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	private boolean isTop() {
		return getScrollY() == 0;
	}

	private boolean isBottom() {
		return getScrollY() + getHeight() >= getChildAt(0).getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastY = ev.getRawY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && isTop() && (mHeader.getVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：拉出头部，超过头部高度后松开即刷新
				mHeader.setVisibleHeight(mHeader.getVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
				if (!mPullRefreshing) {
					mHeader.setState(mHeader.getVisibleHeight() > mHeader.getContentHeight() ? XHeaderView.STATE_READY
							: XHeaderView.STATE_NORMAL);
				}
				return true;
			} else if (mEnablePullLoad && mHaveMoreData && isBottom() && (mFooter.getBottomMargin() > 0 || deltaY < 0)) {
				// 在底部上拉：拉高底部，超过PULL_LOAD_MORE_DELTA后松开即加载更多
				mFooter.setBottomMargin(mFooter.getBottomMargin() - (int) (deltaY / OFFSET_RADIO));
				if (!mPullLoading) {
					mFooter.setState(mFooter.getBottomMargin() > PULL_LOAD_MORE_DELTA ? XFooterView.STATE_READY
							: XFooterView.STATE_NORMAL);
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mHeader.getVisibleHeight() > 0) {
				if (!mPullRefreshing && mHeader.getVisibleHeight() > mHeader.getContentHeight()) {
					startRefresh();
				}
				// 刷新中停在头部完整的高度，否则收起
				mHeader.setVisibleHeight(mPullRefreshing ? mHeader.getContentHeight() : 0);
			}
			if (mFooter.getBottomMargin() > 0) {
				if (mFooter.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					loadMore();
				}
				mFooter.setBottomMargin(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mEnableAutoLoad && t > oldt && isBottom()) {
			loadMore();
		}
	}
}
