/*
 * Checks the market screen, ActivityProMarket, against the stub server. open stores a login,
 * builds the screen, and waits until the product grid, the supplier heading and the industry grid
 * have all loaded. The helpers started and opened tap a view or grid cell and report the started
 * activity's short class name and one string extra. The first test reads and taps each part, then
 * switches industries and watches the parts reload. The second opens as a guest and applies for an
 * agency from a grid cell, first being sent to login.
 */
package com.hc360.hcmm;

import static com.hc360.hcmm.ServerReplies.text;
import static com.hc360.hcmm.ServerReplies.toastAfter;
import static com.hc360.hcmm.ServerReplies.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.hc360.hcmm.entity.ProductEntity;
import com.hc360.hcmm.util.SharedPreferencesManager;
import com.hc360.hcmm.viewflow.ViewFlow;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The market from the stub server, an industry's reload, its parts opening their screens, applying from its grid. */
@RunWith(RobolectricTestRunner.class)
public class ActivityProMarketTest {
	/**
	 * Set by open and read by every helper, so open must run first in each test.
	 */
	private ActivityProMarket market;
	/**
	 * The product grid, R.id.jpgrid. Its first item tells which industry's products are loaded.
	 */
	private GridView gold;

	private String firstProduct() {
		// Item 0's id changes when another industry's products replace the old ones, so it tells
		// when a reload has finished.
		return ((ProductEntity.SearchResautlItem) gold.getAdapter().getItem(0)).getSearchResultfoId();
	}

	private String started(View tapped, String extra) {
		tapped.performClick();
		Intent next = shadowOf(market).getNextStartedActivity();
		// The class name and the extra are joined by one space, for example ".ActivityProductInfo
		// 100003". An extra that is not set prints as "null".
		return next.getComponent().getShortClassName() + " " + next.getStringExtra(extra);
	}

	private String opened(GridView grid, int position, String extra) {
		grid.performItemClick(null, position, position);
		Intent next = shadowOf(market).getNextStartedActivity();
		return next.getComponent().getShortClassName() + " " + next.getStringExtra(extra);
	}

	private void open(String user) throws Exception {
		SharedPreferencesManager.setPreferenceLogin(RuntimeEnvironment.getApplication(), user, "abc12345");
		market = Robolectric.buildActivity(ActivityProMarket.class).setup().get();
		gold = (GridView) market.findViewById(R.id.jpgrid);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// All three conditions must hold, because the parts load separately.
				return gold.getAdapter().getCount() > 0 && text(market, R.id.texthightcomnay).equals("优质供应商")
						&& ((GridView) market.findViewById(R.id.hangyegrid)).getAdapter() != null;
			}
		});
	}

	@Test
	public void loadsItsPartsAndReloadsThemForAChosenIndustry() throws Exception {
		open("mmmarket");
		GridView industries = (GridView) market.findViewById(R.id.hangyegrid);
		assertEquals(6, industries.getAdapter().getCount());
		assertEquals("今日爆款", text(market, R.id.tvten));
		// With 推荐's ads the carousel adapter counts Integer.MAX_VALUE. An industry with a single
		// ad counts 1 and hides its dots.
		assertEquals(Integer.MAX_VALUE, ((ViewFlow) market.findViewById(R.id.viewflow)).getAdapter().getCount());
		assertEquals(20, gold.getAdapter().getCount());
		View cell = gold.getAdapter().getView(0, null, gold);
		assertEquals("现价:￥25 佣金:￥2.00", text(cell, R.id.nowbuy) + " " + text(cell, R.id.tv_gridview_item_name));
		assertEquals("已经代理", text(gold.getAdapter().getView(1, null, gold), R.id.tv_gridview_item_agent));
		assertEquals("申请代理中", text(gold.getAdapter().getView(3, null, gold), R.id.tv_gridview_item_agent));

		assertEquals(".ActivityProductInfo 100003", opened(gold, 2, "resultId"));
		assertEquals(".ActivityProductInfo 100001", started(market.findViewById(R.id.img4), "resultId"));
		assertEquals(".ProInfoWebactivity http://app.shop.example/Maimai/class.html", started(market.findViewById(R.id.img8), "turl"));
		GridView modules = (GridView) market.findViewById(R.id.indexgrid);
		assertEquals(".ProInfoWebactivity 星光工艺品", opened(modules, 0, "titlename"));
		// Module 2 has no address, so it shows the toast 地址不存在 instead of starting a screen.
		modules.performItemClick(null, 2, 2);
		assertEquals("地址不存在", ShadowToast.getTextOfLatestToast());
		// Search is started without a mianid extra, hence "null".
		assertEquals(".ActivitySearchMain null", started(market.findViewById(R.id.Text_search), "mianid"));

		industries.performItemClick(null, 1, 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return firstProduct().equals("100011") && text(market, R.id.texthightcomnay).equals("服装源头厂家");
			}
		});
		assertEquals(10, gold.getAdapter().getCount());
		// the reused cells drop 推荐's 已经代理 and 申请代理中
		ShadowLooper.idleMainLooper();
		assertEquals("申请代理 申请代理", text(gold.getChildAt(1), R.id.tv_gridview_item_agent) + " " + text(gold.getChildAt(3), R.id.tv_gridview_item_agent));
		assertEquals("服装热卖", text(market, R.id.tvten));
		final ViewFlow ads = (ViewFlow) market.findViewById(R.id.viewflow);
		View dots = market.findViewById(R.id.viewflowindic);
		assertEquals(1, ads.getAdapter().getCount());
		assertEquals(View.GONE, dots.getVisibility());
		// 更多 carries the chosen industry's id as mianid.
		assertEquals(".ActivityJp 1", started(market.findViewById(R.id.textmore), "mianid"));

		// 食品茶叶 has no ads and hides the carousel; 推荐's three bring it back with its dots
		industries.performItemClick(null, 3, 3);
		waitFor(() -> ads.getVisibility() == View.GONE);
		industries.performItemClick(null, 0, 0);
		waitFor(() -> ads.getAdapter().getCount() == Integer.MAX_VALUE);
		assertEquals(View.VISIBLE, ads.getVisibility());
		assertEquals(View.VISIBLE, dots.getVisibility());
	}

	@Test
	public void applyingFromTheGridLogsInFirstThenAsksTheServer() throws Exception {
		// An empty user name stands for a guest.
		open("");
		final View apply = gold.getChildAt(4).findViewById(R.id.layoutshenqing);
		// As a guest the tap starts LogWebActivity. The extra "x" is never set, so it reads
		// "null".
		assertEquals(".LogWebActivity null", started(apply, "x"));
		// Storing a login on the same screen is enough for the next tap to reach the server. A
		// second apply for the same product is then answered with 已是代理产品.
		SharedPreferencesManager.setPreferenceLogin(market, "mmmarket", "abc12345");
		assertEquals("申请成功", toastAfter(new Runnable() {
			public void run() {
				apply.performClick();
			}
		}));
		assertEquals("已是代理产品", toastAfter(new Runnable() {
			public void run() {
				apply.performClick();
			}
		}));
	}
}
