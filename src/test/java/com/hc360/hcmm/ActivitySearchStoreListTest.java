package com.hc360.hcmm;

import static com.hc360.hcmm.ServerReplies.text;
import static com.hc360.hcmm.ServerReplies.toastAfter;
import static com.hc360.hcmm.ServerReplies.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.hc360.hcmm.entity.CompnayClassProListEntity;
import com.hc360.hcmm.util.SharedPreferencesManager;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Company results with more pages, a company's shop with its products, counts and pages, applying from it. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchStoreListTest {

	private static ActivityShopDetail shop(String companyId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityShopDetail.class).putExtra("companyId", companyId);
		return Robolectric.buildActivity(ActivityShopDetail.class, intent).setup().get();
	}

	private static Callable<Boolean> holds(final View list, final int count) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return ((android.widget.AdapterView<?>) list).getAdapter() != null && ((android.widget.AdapterView<?>) list).getAdapter().getCount() == count;
			}
		};
	}

	/** drags the list from y to y2 and lets go: up at its end, down at its top */
	private static void pull(View view, int y, int y2) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (y + y2) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y2, 0));
	}

	@Test
	public void companiesPageAndOpenAShopWithItsProducts() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySearchStoreList.class).putExtra("search", "日用百货");
		ActivitySearchStoreList companies = Robolectric.buildActivity(ActivitySearchStoreList.class, intent).setup().get();
		final ListView list = (ListView) companies.findViewById(R.id.listPro);
		// the header and footer rows of the pull-to-refresh list come with the 20 companies
		waitFor(holds(list, 22));
		list.setSelection(21);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the next frame lays the list out at its selection
		pull(list, 400, 100);
		// laid out between the main thread's tasks while the page arrives: the list changes only with its notice
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		int bottom = list.getBottom();
		for (int i = 0; i < 400 && !holds(list, 23).call(); i++) {
			Thread.sleep(10);
			list.layout(list.getLeft(), list.getTop(), list.getRight(), bottom + i % 2);
			main.runOneTask();
		}
		// the page's end stops the loading footer, so the list can load again
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return holds(list, 23).call() && list.findViewById(R.id.footer_progressbar).getVisibility() == View.GONE;
			}
		});
		assertEquals("义乌21号日用百货商行", text(list.getAdapter().getView(21, null, list), R.id.text3));
		// pulled down to its top and further, the list starts again from its first page
		for (int i = 0; i < 20 && !holds(list, 22).call(); i++) {
			pull(list, 100, 700);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
		waitFor(holds(list, 22));

		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(companies).getNextStartedActivity();
		assertEquals(ActivityShopDetail.class.getName(), next.getComponent().getClassName());
		final ActivityShopDetail shop = Robolectric.buildActivity(ActivityShopDetail.class, next).setup().get();
		final GridView products = (GridView) shop.findViewById(R.id.progrid);
		waitFor(holds(products, 20));
		assertEquals("义乌1号日用百货商行 商品数量:21 2人在卖",
				text(shop, R.id.comname) + " " + text(shop, R.id.textpronum) + " "
						+ text(shop, R.id.textsellnum));
		// the commission in yuan: 10 % of 9.9
		assertEquals("佣金:￥0.99", text(products.getAdapter().getView(0, null, products), R.id.tv_gridview_item_name));
		pageToTheEnd(shop, 21);
		assertEquals("没有更多了", text(shop, R.id.footer_hint_text));
		products.performItemClick(null, 20, 20);
		assertEquals("400120", shadowOf(shop).getNextStartedActivity().getStringExtra("resultId"));

		// a shop of one full page: the empty page after it is its end, not a shop without data
		ActivityShopDetail full = shop("ryp02");
		waitFor(holds(full.findViewById(R.id.progrid), 20));
		pageToTheEnd(full, 20);
		assertEquals("没有更多了", text(full, R.id.footer_hint_text));
	}

	/** Scrolls the shop's grid to its end until it holds count products and its footer tells the end. */
	private static void pageToTheEnd(final ActivityShopDetail shop, final int count) throws Exception {
		final ScrollView scroll = (ScrollView) shop.findViewById(R.id.xlistcompnay);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				scroll.scrollTo(0, 100000);
				String footer = text(shop, R.id.footer_hint_text);
				return holds(shop.findViewById(R.id.progrid), count).call() && (footer.equals("没有更多了") || footer.equals("无数据"));
			}
		});
	}

	@Test
	public void appliesFromTheShopAfterLoggingIn() throws Exception {
		final ActivityShopDetail shop = shop("ryp01");
		final GridView products = (GridView) shop.findViewById(R.id.progrid);
		waitFor(holds(products, 20));
		ShadowLooper.idleMainLooper();
		// a product taken by application only: the form names the tapped one
		final View apply = products.getChildAt(2).findViewById(R.id.layoutshenqing);
		apply.performClick();
		assertEquals(LogWebActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
		SharedPreferencesManager.setPreferenceLogin(shop, "mmstore", "abc12345");
		apply.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shop.getSupportFragmentManager().findFragmentByTag("apply") != null;
			}
		});
		View form = ((DialogFragment) shop.getSupportFragmentManager().findFragmentByTag("apply")).getView();
		assertEquals("家用收纳2号", text(form, R.id.textproname));

		final ActivityShopDetail direct = shop("ryp05");
		final GridView directProducts = (GridView) direct.findViewById(R.id.progrid);
		waitFor(holds(directProducts, 1));
		ShadowLooper.idleMainLooper();
		SharedPreferencesManager.setPreferenceLogin(direct, "mmstore", "abc12345");
		assertEquals("申请成功", toastAfter(new Runnable() {
			public void run() {
				directProducts.getChildAt(0).findViewById(R.id.layoutshenqing).performClick();
			}
		}));
	}
}
