/*
 * Scroll view whose single child is the inflated vw_xscrollview_layout, which has a header slot, a
 * content slot and a footer slot. XPull's header and footer go into their slots, and page content
 * goes in through setView. Touch events go to XPull first, and onInterceptTouchEvent records the
 * down position. Top and bottom come from the scroll offset. Scrolling down to the bottom can
 * trigger loadMore when auto load is on. Unlike XListView, it also exposes the footer text and the
 * more-data flag.
 */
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
	public interface IXScrollViewListener extends XPull.Listener {
	}

	private XPull mPull;
	private LinearLayout mContentLayout;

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
		mPull = new XPull(context) {
			@Override
			boolean isTop() {
				// At the top only when the scroll offset is exactly 0.
				return getScrollY() == 0;
			}

			@Override
			boolean isBottom() {
				// Bottom when the offset plus the view height reaches the child's measured height;
				// e.g. child 1500 and view 800 count as bottom from scrollY 700.
				return getScrollY() + getHeight() >= getChildAt(0).getMeasuredHeight();
			}
		};
		((LinearLayout) layout.findViewById(R.id.header_layout)).addView(mPull.header);
		((LinearLayout) layout.findViewById(R.id.footer_layout)).addView(mPull.footer);
		// Added last, after the slots are filled, as the only child.
		addView(layout);
	}

	/**
	 * 放入页面内容
	 */
	public void setView(View content) {
		// Replaces any earlier content, so calling it again swaps the page.
		mContentLayout.removeAllViews();
		mContentLayout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setIXScrollViewListener(IXScrollViewListener listener) {
		mPull.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPull.setPullRefreshEnable(enable);
	}

	public void setPullLoadEnable(boolean enable) {
		mPull.setPullLoadEnable(enable);
	}

	/**
	 * 开启后滚到底部时自动加载更多
	 */
	public void setAutoLoadEnable(boolean enable) {
		mPull.enableAutoLoad = enable;
	}

	public void setRefreshTime(String time) {
		mPull.header.setTime(time);
	}

	public void setFooterText(String text) {
		mPull.footer.setHintText(text);
	}

	/**
	 * 没有更多数据：不再加载更多，底部保留setFooterText给的文字
	 */
	public void setNoMoreData() {
		// Footer drags and loadMore stop until setHaveMoreData; a load that is already running
		// still ends through stopLoadMore.
		mPull.haveMoreData = false;
	}

	public void setHaveMoreData() {
		mPull.haveMoreData = true;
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
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The scroll view may intercept before onTouchEvent sees the down, so the start Y is
			// recorded here and the drag distance counts from the real touch-down point.
			mPull.lastY = ev.getRawY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When XPull uses a move for the header or footer, the scroll view does not scroll for it.
		return mPull.onTouchEvent(ev) || super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// t > oldt limits this to scrolling down; loadMore drops repeats while a load is running.
		if (mPull.enableAutoLoad && t > oldt && mPull.isBottom()) {
			mPull.loadMore();
		}
	}
}
