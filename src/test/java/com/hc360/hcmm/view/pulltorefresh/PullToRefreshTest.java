package com.hc360.hcmm.view.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.hc360.hcmm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {
	private Activity activity;
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** drags from y 300 by dy in two moves and lets go, returning the header hint shown before letting go */
	private static String drag(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300 + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
		String hint = ((TextView) view.findViewById(dy > 0 ? R.id.header_hint_text : R.id.footer_hint_text)).getText().toString();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
		return hint;
	}

	/** how much of the header shows, after layout */
	private static int shownHeader(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		return ((View) view.findViewById(R.id.header_content).getParent()).getHeight();
	}

	@Test
	public void scrollViewRefreshesAndLoadsMoreOnlyPastTheThresholds() {
		XScrollView scroll = new XScrollView(activity);
		activity.setContentView(scroll);
		View content = new View(activity);
		content.setMinimumHeight(100);
		scroll.setView(content);
		scroll.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {
			public void onRefresh() {
				calls.add("refresh");
			}

			public void onLoadMore() {
				calls.add("more");
			}
		});
		shadowOf(Looper.getMainLooper()).idle();

		// a short pull shows the normal hint and springs back without refreshing
		assertEquals("下拉刷新", drag(scroll, 60));
		assertEquals("[]", calls.toString());
		assertEquals("松开刷新数据", drag(scroll, 300));
		assertEquals("[refresh]", calls.toString());
		assertEquals(scroll.findViewById(R.id.header_content).getHeight(), shownHeader(scroll));
		assertEquals("正在加载...", ((TextView) scroll.findViewById(R.id.header_hint_text)).getText().toString());
		// while refreshing neither a second pull nor autoRefresh starts another refresh
		drag(scroll, 300);
		scroll.autoRefresh();
		assertEquals("[refresh]", calls.toString());
		scroll.stopRefresh();
		assertEquals(0, shownHeader(scroll));

		assertEquals("松开加载更多", drag(scroll, -300));
		assertEquals("[refresh, more]", calls.toString());
		// still loading: no second load until stopLoadMore
		drag(scroll, -300);
		scroll.stopLoadMore();
		scroll.setNoMoreData();
		scroll.setFooterText("没有更多了");
		assertEquals("没有更多了", drag(scroll, -300));
		scroll.setHaveMoreData();
		drag(scroll, -300);
		scroll.autoRefresh();
		assertEquals("[refresh, more, more, refresh]", calls.toString());
	}

	@Test
	public void listViewReportsAdapterPositionsAndPulls() {
		XListView list = new XListView(activity);
		activity.setContentView(list);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				calls.add("item" + position);
			}
		});
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				calls.add("refresh");
			}

			public void onLoadMore() {
				calls.add("more");
			}
		});
		shadowOf(Looper.getMainLooper()).idle();

		// child 0 is the pull header, child 1 the adapter's first row
		list.performItemClick(list.getChildAt(1), 1, 0);
		assertEquals("[item0]", calls.toString());
		assertEquals("松开刷新数据", drag(list, 300));
		list.stopRefresh();
		assertEquals("松开加载更多", drag(list, -300));
		list.setPullLoadEnable(false);
		drag(list, -300);
		assertEquals("[item0, refresh, more]", calls.toString());
	}
}
