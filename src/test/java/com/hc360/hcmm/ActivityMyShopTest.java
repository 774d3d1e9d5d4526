package com.hc360.hcmm;

import static com.hc360.hcmm.ServerReplies.text;
import static com.hc360.hcmm.ServerReplies.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.hc360.hcmm.util.SharedPreferencesManager;
import com.hc360.hcmm.view.pulltorefresh.XScrollView;
import com.hc360.http.HttpUrlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** My shop, against the stub server's seeded shops. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMyShopTest {

	static ActivityController<ActivityMyShop> open(String user) {
		SharedPreferencesManager.setPreferenceLogin(RuntimeEnvironment.getApplication(), user, "abc12345");
		return Robolectric.buildActivity(ActivityMyShop.class).setup();
	}

	/** The list of tab 0 (agent products) or 1 (own products). */
	static ListView list(ActivityMyShop shop, int tab) {
		Fragment f = shop.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tabmain_viewPager + ":" + tab);
		return (ListView) f.getView().findViewById(R.id.listpro);
	}

	static void tab(ActivityMyShop shop, int tab) {
		((ViewGroup) shop.findViewById(R.id.tabmain_indicator)).getChildAt(tab).performClick();
	}

	/** The row as the list shows it. */
	static View row(ActivityMyShop shop, int tab, int position) {
		ListView list = list(shop, tab);
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void headerAndBothTabsPageThroughTheShop() throws Exception {
		final ActivityMyShop shop = open("mmshop").get();
		waitFor(() -> list(shop, 0).getCount() == 20 && text(shop, R.id.compname).length() > 0);
		assertEquals("阿明小铺", text(shop, R.id.compname));
		assertEquals("上海", text(shop, R.id.compaddress));
		XScrollView scroll = (XScrollView) shop.findViewById(R.id.mxscrollview);
		assertEquals("上拉加载更多", text(scroll, R.id.footer_hint_text));

		shop.onLoadMore();
		waitFor(() -> list(shop, 0).getCount() == 21);
		assertEquals("没有更多了", text(scroll, R.id.footer_hint_text));

		tab(shop, 1);
		waitFor(() -> list(shop, 1).getCount() == 2);
		assertEquals("阿明手工香皂", text(row(shop, 1, 0), R.id.tv_gridview_item));
		assertEquals("审核中", text(row(shop, 1, 1), R.id.money));
		// the row under review, recycled for the listed product, shows that one's price alone
		View recycled = list(shop, 1).getAdapter().getView(0, row(shop, 1, 1), list(shop, 1));
		assertEquals("现价:￥8 ", text(recycled, R.id.money) + " " + text(recycled, R.id.nowbuy));
		assertNull(recycled.findViewById(R.id.money).getBackground());
		assertEquals("没有更多了", text(scroll, R.id.footer_hint_text));

		shop.findViewById(R.id.rightbtn).performClick();
		shop.findViewById(R.id.ButtonPhoto).performClick();
		assertEquals(View.GONE, shop.findViewById(R.id.btlayout).getVisibility());
		assertEquals(ActivityProMarket.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());

		// only the back key leaves
		shop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(shop.isFinishing());
		shop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shop.isFinishing());
	}

	@Test
	public void copyTakesTheShownNameAndShareTheShop() throws Exception {
		SharedPreferencesManager.setPreferenceLogin(RuntimeEnvironment.getApplication(), "mmshop", "abc12345");
		ActivityController<ActivityMyShop> controller = Robolectric.buildActivity(ActivityMyShop.class).create().start();
		final ActivityMyShop shop = controller.get();
		// before the shop's answer has come, no name is shown
		shop.findViewById(R.id.layoutcopy).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.title2).performClick();
		assertEquals("复制失败", ShadowToast.getTextOfLatestToast());
		shop.findViewById(R.id.layoutshare).performClick();
		assertEquals("补全资料后可分享店铺", ShadowToast.getTextOfLatestToast());

		controller.resume().visible();
		waitFor(() -> text(shop, R.id.compname).length() > 0);
		shop.findViewById(R.id.layoutcopy).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.title).performClick();
		ClipboardManager clip = (ClipboardManager) shop.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("阿明小铺" + HttpUrlManager.getSeeMyShop("mmshop"), clip.getPrimaryClip().getItemAt(0).getText().toString());

		shop.findViewById(R.id.layoutshare).performClick();
		ShadowAlertDialog share = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("分享到", share.getTitle().toString());
		share.clickOnItem(2);
		ShadowLooper.idleMainLooper();
		assertEquals("分享失败，无法连接分享平台", ShadowToast.getTextOfLatestToast());

		// an agent product's 复制链接 copies the link its 分享 shares, the supplier's
		final ActivityMyShop agent = open("mmtest").get();
		waitFor(() -> list(agent, 0).getCount() > 0);
		row(agent, 0, 0).findViewById(R.id.layoutsell).performClick();
		String link = shadowOf(agent).getNextStartedActivity().getStringExtra("prourl");
		row(agent, 0, 0).findViewById(R.id.layoutlink).performClick();
		assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertTrue(link.contains("uid=xingguang"));
	}

	@Test
	public void shopWithoutNameOrProducts() throws Exception {
		final ActivityMyShop shop = open("mmbare").get();
		waitFor(() -> text(shop, R.id.compname).length() > 0 && shop.getAgentProducts() != null && shop.getMineProducts() != null);
		assertEquals("mmbare", text(shop, R.id.compname));
		shop.findViewById(R.id.layoutshare).performClick();
		assertEquals("补全资料后可分享店铺", ShadowToast.getTextOfLatestToast());

		View agent = (View) list(shop, 0).getParent();
		assertEquals(View.VISIBLE, agent.findViewById(R.id.layout_addpro).getVisibility());
		assertTrue(text(agent, R.id.textdes).startsWith("您还没有代理任何商品"));
		agent.findViewById(R.id.layout_addpro).performClick();
		assertEquals(ActivityProMarket.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());

		tab(shop, 1);
		View own = (View) list(shop, 1).getParent();
		assertEquals(View.VISIBLE, own.findViewById(R.id.layout_addpro).getVisibility());
		assertTrue(text(own, R.id.textdes).startsWith("您还没有添加自营商品"));
		own.findViewById(R.id.layout_addpro).performClick();
		assertEquals(View.VISIBLE, shop.findViewById(R.id.btlayout).getVisibility());
		shop.findViewById(R.id.BtnText).performClick();
		waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);
		assertEquals(ActivityQualifications.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
	}

	/** Deleted from the server: a shop opened afterwards no longer lists them. */
	@Test
	public void longPressDeletesPromotedAndOwnProducts() throws Exception {
		final ActivityMyShop shop = open("mmdel").get();
		waitFor(() -> list(shop, 0).getCount() == 1);
		row(shop, 0, 0).findViewById(R.id.toplayout).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> list(shop, 0).getCount() == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

		tab(shop, 1);
		waitFor(() -> list(shop, 1).getCount() == 1);
		row(shop, 1, 0).findViewById(R.id.toplayout).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> list(shop, 1).getCount() == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// the password goes over https
		assertTrue(ServerReplies.serverLog().contains("POST https /openapi/v1/sellerSupply/deleteChance/mmdel "));

		final ActivityMyShop again = open("mmdel").get();
		waitFor(() -> again.getAgentProducts() != null && again.getMineProducts() != null);
		assertEquals("0", again.getAgentProducts().getTotalnum());
		assertEquals("0", again.getMineProducts().getTotalnum());
	}

	@Test
	public void leavingWhileADeleteIsOnItsWayIsQuiet() throws Exception {
		ActivityController<ActivityMyShop> controller = open("mmleave");
		final ActivityMyShop shop = controller.get();
		tab(shop, 1);
		waitFor(() -> list(shop, 1).getCount() == 1);
		row(shop, 1, 0).findViewById(R.id.toplayout).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		controller.pause().stop().destroy();
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void editedOwnProductIsBeingCheckedAgain() throws Exception {
		final ActivityMyShop shop = open("mmshop").get();
		tab(shop, 1);
		waitFor(() -> list(shop, 1).getCount() == 2);
		assertEquals("现价:￥8", text(row(shop, 1, 0), R.id.money));
		row(shop, 1, 0).findViewById(R.id.layoutedit).performClick();
		waitFor(() -> shadowOf(shop).peekNextStartedActivityForResult() != null);
		Intent edit = shadowOf(shop).getNextStartedActivityForResult().intent;
		ActivityController<ActivityPhotoInput> input = Robolectric.buildActivity(ActivityPhotoInput.class, edit).setup();
		assertEquals("阿明手工香皂", text(input.get(), R.id.editproname));
		input.pause().stop().destroy();

		// the publish screen answers a saved edit with RESULT_OK
		shadowOf(shop).receiveResult(edit, Activity.RESULT_OK, new Intent());
		assertEquals("审核中", text(row(shop, 1, 0), R.id.money));
	}
}
