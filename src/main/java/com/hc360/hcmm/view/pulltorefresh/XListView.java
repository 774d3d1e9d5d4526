package com.hc360.hcmm.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉（或停在底部时自动）加载更多的ListView。头部和底部是列表的头尾，
 * 条目点击报给监听的position仍从0数起，与adapter的位置一致。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	// 头部、底部移动的距离是手指移动距离的1/1.8
	private static final float OFFSET_RADIO = 1.8f;
	// 底部上拉超过50px松开才加载更多
	private static final int PULL_LOAD_MORE_DELTA = 50;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private XHeaderView mHeader;
	private XFooterView mFooter;
	private boolean mFooterAdded = false;
	private float mLastY = -1;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;
	private boolean mEnableAutoLoad = false;
	private boolean mPullRefreshing = false;
	private boolean mPullLoading = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mHeader = new XHeaderView(context);
		mFooter = new XFooterView(context);
		addHeaderView(mHeader, null, false);
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部要在最后，所以第一次设adapter时才加
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooter, null, false);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(parent, view, position - getHeaderViewsCount(), id);
			}
		});
	}

	public void setXListViewListener(IXListViewListener listener) {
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
	 * 开启后滚动停在底部时自动加载更多
	 */
	public void setAutoLoadEnable(boolean enable) {
		mEnableAutoLoad = enable;
	}

	public void setRefreshTime(String time) {
		mHeader.setTime(time);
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
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			mFooter.setState(XFooterView.STATE_LOADING);
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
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
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (mHeader.getVisibleHeight() > 0 || deltaY > 0)) {
				// 头部在最上面时下拉：拉出头部，超过头部高度后松开即刷新
				mHeader.setVisibleHeight(mHeader.getVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
				if (!mPullRefreshing) {
					mHeader.setState(mHeader.getVisibleHeight() > mHeader.getContentHeight() ? XHeaderView.STATE_READY
							: XHeaderView.STATE_NORMAL);
				}
				setSelection(0);
				return true;
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (mFooter.getBottomMargin() > 0 || deltaY < 0)) {
				// 底部露出时上拉：拉高底部，超过PULL_LOAD_MORE_DELTA后松开即加载更多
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
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mEnableAutoLoad && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
