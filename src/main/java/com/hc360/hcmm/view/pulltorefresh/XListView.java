/*
 * ListView with XPull built in. The header is added as a list header at construction, and the
 * footer is added as the last footer on the first setAdapter. Touch events go to XPull before
 * ListView's own scrolling. Top and bottom are judged from the visible positions. The list
 * registers itself as its own scroll listener, so it can start an auto load when scrolling comes
 * to rest at the bottom.
 */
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
	public interface IXListViewListener extends XPull.Listener {
	}

	private XPull mPull;
	private boolean mFooterAdded = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mPull = new XPull(context) {
			@Override
			boolean isTop() {
				// At the top when the row at position 0, the pull header, is at least partly
				// visible.
				return getFirstVisiblePosition() == 0;
			}

			@Override
			boolean isBottom() {
				// getCount includes the header and footer rows, so bottom means the footer row is
				// visible.
				return getLastVisiblePosition() == getCount() - 1;
			}

			@Override
			void onPullHeader() {
				// Keeps the list pinned to the header row while the header grows, so the pulled
				// header stays in view.
				setSelection(0);
			}
		};
		addHeaderView(mPull.header, null, false);
		// Registers itself so onScrollStateChanged can start auto loading.
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部要在最后，所以第一次设adapter时才加
		if (!mFooterAdded) {
			// The flag keeps a second setAdapter from adding the footer again.
			mFooterAdded = true;
			addFooterView(mPull.footer, null, false);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts every header view; e.g. with only the pull header, the first data row
				// arrives as position 1 and is reported as 0.
				listener.onItemClick(parent, view, position - getHeaderViewsCount(), id);
			}
		});
	}

	public void setXListViewListener(IXListViewListener listener) {
		mPull.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPull.setPullRefreshEnable(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		mPull.setPullLoadEnable(enable);
	}

	/**
	 * 开启后滚动停在底部时自动加载更多
	 */
	public void setAutoLoadEnable(boolean enable) {
		mPull.enableAutoLoad = enable;
	}

	public void setRefreshTime(String time) {
		mPull.header.setTime(time);
	}

	/**
	 * 不用下拉，直接显示刷新中的头部并开始刷新
	 */
	public void autoRefresh() {
		mPull.autoRefresh();
	}

	public void stopRefresh() {
		mPull.stopRefresh();
	}

	public void stopLoadMore() {
		mPull.stopLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When XPull uses a move to drag the header or footer, ListView does not scroll for that
		// event.
		return mPull.onTouchEvent(ev) || super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires only once scrolling is idle; loadMore itself ignores repeats while a load is
		// running.
		if (mPull.enableAutoLoad && scrollState == SCROLL_STATE_IDLE && mPull.isBottom()) {
			mPull.loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
