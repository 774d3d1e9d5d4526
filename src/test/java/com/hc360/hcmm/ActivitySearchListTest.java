/*
 * Tests the product search results, shown in three tabs of a ViewPager. Each tab is a
 * FragmentProList, and the helpers reach its data and grid through the tag the pager's adapter
 * gives it. search stores a login and builds the screen with the keyword extra. shown polls until
 * a tab's data and its grid adapter both hold a given count, because replies arrive off the main
 * thread. The tests cover the tab orders, paging by scrolling to the end, applying directly or
 * through a dialog form, and leaving before replies come back. They also cover the request form
 * shown when nothing matches.
 */
package com.hc360.hcmm;

import static com.hc360.hcmm.ServerReplies.text;
import static com.hc360.hcmm.ServerReplies.toastAfter;
import static com.hc360.hcmm.ServerReplies.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;

import com.hc360.hcmm.entity.ProductEntity;
import com.hc360.hcmm.fragment.FragmentProList;
import com.hc360.hcmm.util.SharedPreferencesManager;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Product results in three orders, more pages, a product's detail, applying, and the request form when nothing is found. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchListTest {
	/**
	 * The controller is kept so a test can recreate the screen, as a rotation would.
	 */
	private ActivityController<ActivitySearchList> screen;
	private ActivitySearchList results;

	private void search(String user, String keyword) {
		SharedPreferencesManager.setPreferenceLogin(RuntimeEnvironment.getApplication(), user, "abc12345");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySearchList.class).putExtra("search", keyword);
		screen = Robolectric.buildActivity(ActivitySearchList.class, intent).setup();
		results = screen.get();
	}

	private FragmentProList tab(int index) {
		// FragmentPagerAdapter tags its pages as android:switcher:, then the pager's id, a colon
		// and the page index; with another pager id or adapter this finds nothing.
		return (FragmentProList) results.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tabmain_viewPager + ":" + index);
	}

	private GridView grid(int index) {
		return (GridView) tab(index).getView().findViewById(R.id.progrid);
	}

	private String id(int index, int position) {
		// This reads the fragment's raw data, not the grid, so it holds ids even for rows not yet
		// laid out.
		return tab(index)._defaultSearchData.getSearchResultInfo().get(position).getSearchResultfoId();
	}

	private Callable<Boolean> shown(final int index, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Both data and adapter are checked, because the data can hold the new count
				// before the grid's adapter has been set or refreshed.
				ProductEntity data = tab(index)._defaultSearchData;
				return data != null && data.getSearchResultInfo().size() == count && grid(index).getAdapter() != null
						&& grid(index).getAdapter().getCount() == count;
			}
		};
	}

	/**
	 * Wraps a tap as a Runnable, which is the form toastAfter takes.
	 */
	private String toastOfTap(final View view) throws Exception {
		return toastAfter(new Runnable() {
			public void run() {
				view.performClick();
			}
		});
	}

	/** The device is in Hangzhou. */
	private static void locate() {
		// Places the device at latitude 30.27 and longitude 120.15.
		Location here = new Location(android.location.LocationManager.GPS_PROVIDER);
		here.setLatitude(30.27);
		here.setLongitude(120.15);
		// The fix is stamped with the current time, as a fresh reading would be.
		here.setTime(System.currentTimeMillis());
		// Robolectric's LocationManager shadow hands this fix to the listeners registered with it.
		shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
	}

	@Test
	public void ordersPagesAndOpensAProduct() throws Exception {
		// 附近 puts the tea company in Hangzhou first
		locate();
		search("mmsearch", "新款");
		// All three tabs load their own first page of 20, so each is awaited separately.
		waitFor(shown(0, 20));
		waitFor(shown(1, 20));
		waitFor(shown(2, 20));
		assertEquals("100001 100002", id(0, 0) + " " + id(0, 1));
		// 佣金优先 puts the highest commission first
		assertEquals("100033 100042", id(1, 0) + " " + id(1, 1));
		assertEquals("100025", id(2, 0));

		final ScrollView scroll = (ScrollView) tab(0).getView().findViewById(R.id.xScrollView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Scrolling to the bottom asks for the next page; it is repeated on every poll
				// because one scroll may happen before the list is ready to load more.
				scroll.scrollTo(0, 100000);
				return shown(0, 25).call();
			}
		});
		// Position 24 is the 25th product, the last one on the second page.
		grid(0).performItemClick(null, 24, 24);
		assertEquals("100042", shadowOf(results).getNextStartedActivity().getStringExtra("resultId"));
	}

	/** Pulls the first tab's list up until it says it has no more; gives how many products it shows, each once. */
	private int pagedToTheEnd() throws Exception {
		final ScrollView scroll = (ScrollView) tab(0).getView().findViewById(R.id.xScrollView);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				scroll.scrollTo(0, 100000);
				// This footer text is the list's sign that there are no more pages.
				return text(scroll, R.id.footer_hint_text).equals("没有更多了");
			}
		});
		Set<String> ids = new HashSet<String>();
		// The ids go into a set, which drops repeats; matching the grid's count proves each
		// product shows once. For example, 23 rows with one repeat would give a set of 22.
		for (ProductEntity.SearchResautlItem item : tab(0)._defaultSearchData.getSearchResultInfo()) {
			ids.add(item.getSearchResultfoId());
		}
		assertEquals(grid(0).getAdapter().getCount(), ids.size());
		return ids.size();
	}

	@Test
	public void pagesShowEachProductOnceAndEnd() throws Exception {
		// the app's own 23: a full page, then a short last one
		search("", "套装");
		waitFor(shown(0, 20));
		assertEquals(23, pagedToTheEnd());
		// none of the app's own and 21 from the search engine, whose next page starts at its row 21
		search("", "衣架");
		waitFor(shown(0, 20));
		assertEquals(21, pagedToTheEnd());
	}

	@Test
	public void appliesDirectlyOrThroughTheFormAfterLoggingIn() throws Exception {
		search("", "礼盒");
		// the program's products first, then the supply outside it
		waitFor(shown(0, 4));
		assertEquals("100009 100022 300006 300015", id(0, 0) + " " + id(0, 1) + " " + id(0, 2) + " " + id(0, 3));
		// Runs the pending layout so the grid has child views to read.
		ShadowLooper.idleMainLooper();
		// Children 2 and 3 are the first two products outside the program, with ids 300006 and
		// 300015.
		View outside = grid(0).getChildAt(2), priceless = grid(0).getChildAt(3);
		assertEquals("申请后可见", text(outside, R.id.tv_gridview_item_name));
		assertEquals("询价", text(priceless, R.id.nowbuy));

		View program = grid(0).getChildAt(0).findViewById(R.id.layoutshenqing);
		program.performClick();
		// Without a login, the apply tap opens the login screen instead of applying.
		assertEquals(LogWebActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
		// After the login is stored, the same tap applies and gets its toast.
		SharedPreferencesManager.setPreferenceLogin(results, "mmsearch", "abc12345");
		assertEquals("申请成功", toastOfTap(program));

		// A product outside the program opens the apply form as a dialog fragment tagged apply,
		// which is why the test polls for it.
		outside.findViewById(R.id.layoutshenqing).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return results.getSupportFragmentManager().findFragmentByTag("apply") != null;
			}
		});
		View form = ((DialogFragment) results.getSupportFragmentManager().findFragmentByTag("apply")).getView();
		assertEquals("即食海参 新款礼盒", text(form, R.id.textproname));
		// the form keeps its 300dp, wide enough for its texts
		ShadowLooper.idleMainLooper();
		// The expected width is 300 times the density, rounded; at a density of 1.0 that is 300
		// pixels.
		assertEquals(Math.round(300 * form.getResources().getDisplayMetrics().density), form.getWidth());
		View submit = form.findViewById(R.id.textsub);
		// The form checks quantity, rebate and description in that order, one toast per submit.
		assertEquals("代理数量不能为空", toastOfTap(submit));
		((EditText) form.findViewById(R.id.editpronum)).setText("50");
		assertEquals("代理返点不能为空", toastOfTap(submit));
		((EditText) form.findViewById(R.id.editproback)).setText("6.5");
		assertEquals("备注描述不能为空", toastOfTap(submit));
		((EditText) form.findViewById(R.id.edides)).setText("线下门店代销");
		assertEquals("申请成功", toastOfTap(submit));

		// turning the device while the form shows: the screen comes back without it
		outside.findViewById(R.id.layoutshenqing).performClick();
		// The form is opened again so that the recreate below happens while it is showing.
		waitFor(() -> results.getSupportFragmentManager().findFragmentByTag("apply") != null);
		screen.recreate();
		ShadowLooper.idleMainLooper();
		// After the recreate, the new activity's fragment manager holds no apply fragment.
		assertEquals(null, screen.get().getSupportFragmentManager().findFragmentByTag("apply"));
	}

	@Test
	public void aCommissionWithoutAPriceThenLeavingBeforeTheRepliesCome() throws Exception {
		SharedPreferencesManager.setPreferenceLogin(RuntimeEnvironment.getApplication(), "mmleave", "abc12345");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySearchList.class).putExtra("search", "锦旗");
		// This test builds its own controller instead of calling search(), because it needs to
		// pause, stop and destroy the screen.
		ActivityController<ActivitySearchList> page = Robolectric.buildActivity(ActivitySearchList.class, intent).setup();
		results = page.get();
		waitFor(shown(0, 1));
		ShadowLooper.idleMainLooper();
		View cell = grid(0).getChildAt(0);
		assertEquals("询价 申请后可见", text(cell, R.id.nowbuy) + " " + text(cell, R.id.tv_gridview_item_name));
		// the application's answer and 附近's location come after the page has gone
		cell.findViewById(R.id.layoutshenqing).performClick();
		// The screen is torn down while the application's answer and the location may still be on
		// their way.
		page.pause().stop().destroy();
		locate();
		// Twenty rounds of 50 ms, about a second, let late replies reach the main looper; the test
		// passes as long as none of them throws after the screen is gone.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void nothingFoundOffersTheRequestForm() throws Exception {
		// searched as typed: the + is not a space, so "新款纯棉短袖T恤 男" is no match
		search("", "T恤+男");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// When the search returns nothing, the grid's empty view, the request form,
				// becomes visible.
				View empty = grid(0).getEmptyView();
				return empty != null && empty.getVisibility() == View.VISIBLE;
			}
		});
		View form = grid(0).getEmptyView();
		View submit = form.findViewById(R.id.subbtn);
		assertEquals("商品名称不能为空", toastOfTap(submit));
		((EditText) form.findViewById(R.id.editproname)).setText("手工竹编灯罩");
		// The form checks the product name, then the phone's presence, then its format (the
		// seven-digit 1380000 fails), then the description.
		assertEquals("手机号码不能为空", toastOfTap(submit));
		((EditText) form.findViewById(R.id.editphone)).setText("1380000");
		assertEquals("请输入正确的手机号码", toastOfTap(submit));
		((EditText) form.findViewById(R.id.editphone)).setText("13800000099");
		assertEquals("商品描述不能为空", toastOfTap(submit));
		((EditText) form.findViewById(R.id.editdescription)).setText("直径30厘米左右，要100个");
		assertEquals("提交成功", toastOfTap(submit));
		// A successful request moves on to ActivityProMarket.
		assertEquals(ActivityProMarket.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
	}
}
