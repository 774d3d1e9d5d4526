/*
 * Pull state machine shared by XListView and XScrollView. Each view supplies isTop and isBottom
 * and forwards its touch events to onTouchEvent. A move at the top that drags down grows the
 * header, and a move at the bottom that drags up raises the footer's bottom margin; both follow
 * the finger at 1/1.8 of its travel. On release, a header pulled past its content height starts
 * refreshing, and a footer raised past 50px starts loading. stopRefresh and stopLoadMore reset the
 * views afterwards, and mPullRefreshing and mPullLoading keep each action from starting twice.
 */
package com.hc360.hcmm.view.pulltorefresh;

import android.content.Context;
import android.view.MotionEvent;

/**
 * XListView和XScrollView共用的下拉刷新、上拉加载更多：头部、底部、开关、状态和手指拖动。
 * 内容是否在顶部、底部由所在的View回答。
 */
abstract class XPull {
	// 头部、底部移动的距离是手指移动距离的1/1.8
	private static final float OFFSET_RADIO = 1.8f;
	// 底部上拉超过50px松开才加载更多
	private static final int PULL_LOAD_MORE_DELTA = 50;

	interface Listener {
		void onRefresh();

		void onLoadMore();
	}

	final XHeaderView header;
	final XFooterView footer;
	Listener listener;
	/**
	 * -1 means no gesture is in progress; onTouchEvent then takes the first event's raw Y as the
	 * start.
	 */
	float lastY = -1;
	boolean enableAutoLoad = false;
	/**
	 * Cleared by the owning view when nothing more remains; both loadMore and the footer drag
	 * check it.
	 */
	boolean haveMoreData = true;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;

	XPull(Context context) {
		header = new XHeaderView(context);
		footer = new XFooterView(context);
	}

	abstract boolean isTop();

	abstract boolean isBottom();

	/** 拉出头部之后 */
	void onPullHeader() {
	}

	void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Hides a header that is already pulled out; while this is off, moves no longer pull
			// the header.
			header.setVisibleHeight(0);
		}
	}

	void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Footer visibility follows the switch; turning loading back on also resets the footer to
		// its normal state.
		footer.setShown(enable);
		if (enable) {
			footer.setState(XFooterView.STATE_NORMAL);
		}
	}

	/**
	 * 不用下拉，直接显示刷新中的头部并开始刷新
	 */
	void autoRefresh() {
		if (mEnablePullRefresh && !mPullRefreshing) {
			// Opens the header to its full height as if it had been pulled, so the refreshing
			// state is visible.
			header.setVisibleHeight(header.getContentHeight());
			startRefresh();
		}
	}

	void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			header.setState(XHeaderView.STATE_NORMAL);
			// Collapses the header at once, with no animation.
			header.setVisibleHeight(0);
		}
	}

	void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			footer.setState(XFooterView.STATE_NORMAL);
		}
	}

	private void startRefresh() {
		mPullRefreshing = true;
		header.setState(XHeaderView.STATE_REFRESHING);
		// The listener may be unset; the state still changes.
		if (listener != null) {
			listener.onRefresh();
		}
	}

	void loadMore() {
		if (mEnablePullLoad && haveMoreData && !mPullLoading) {
			mPullLoading = true;
			footer.setState(XFooterView.STATE_LOADING);
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	/**
	 * 手指拖动头部或底部时返回true（事件已处理），否则交给View自己滚动
	 */
	boolean onTouchEvent(MotionEvent ev) {
		// Covers a gesture whose ACTION_DOWN was not seen here, so the first delta is 0 instead of
		// being measured from -1.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Keeps going while the header is already open even if the finger moves up, so pulling
			// back shrinks it.
			if (mEnablePullRefresh && isTop() && (header.getVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：拉出头部，超过头部高度后松开即刷新
				header.setVisibleHeight(header.getVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
				// While refreshing, the state stays REFRESHING; otherwise, with content height
				// 100, visible 120 gives READY and 90 gives NORMAL.
				if (!mPullRefreshing) {
					header.setState(header.getVisibleHeight() > header.getContentHeight() ? XHeaderView.STATE_READY
							: XHeaderView.STATE_NORMAL);
				}
				onPullHeader();
				return true;
			} else if (mEnablePullLoad && haveMoreData && isBottom() && (footer.getBottomMargin() > 0 || deltaY < 0)) {
				// 在底部上拉：拉高底部，超过PULL_LOAD_MORE_DELTA后松开即加载更多
				footer.setBottomMargin(footer.getBottomMargin() - (int) (deltaY / OFFSET_RADIO));
				// deltaY is negative on an upward move, so subtracting it raises the margin; e.g.
				// a 90px upward move adds 50, which is not yet over PULL_LOAD_MORE_DELTA.
				if (!mPullLoading) {
					footer.setState(footer.getBottomMargin() > PULL_LOAD_MORE_DELTA ? XFooterView.STATE_READY
							: XFooterView.STATE_NORMAL);
				}
				return true;
			}
			// Moves outside both zones fall through and return false, so the view scrolls
			// normally.
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Reset so the next gesture starts fresh.
			lastY = -1;
			if (header.getVisibleHeight() > 0) {
				if (!mPullRefreshing && header.getVisibleHeight() > header.getContentHeight()) {
					startRefresh();
				}
				// 刷新中停在头部完整的高度，否则收起
				header.setVisibleHeight(mPullRefreshing ? header.getContentHeight() : 0);
			}
			if (footer.getBottomMargin() > 0) {
				// Released past 50px; loadMore still checks the switch, the more-data flag and the
				// loading flag.
				if (footer.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					loadMore();
				}
				// The footer snaps back after release whether or not loading started.
				footer.setBottomMargin(0);
			}
			break;
		}
		return false;
	}
}
