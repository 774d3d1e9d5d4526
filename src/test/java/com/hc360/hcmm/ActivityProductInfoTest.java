/*
 * Exercises the product page, ActivityProductInfo, against the stub server, as a guest and as a
 * logged-in reseller. open starts the page with a resultId extra and waits until the company name
 * is filled in. openAs first stores a login and then also waits for the commission text. next
 * asserts the class of the next started activity and returns its intent. The tests cover a guest's
 * view and its links, swiping past the last picture, the spec sheet's quantity limits and buy URL,
 * products with unlimited stock or one parameter, an agent's share, and the apply flows.
 */
package com.hc360.hcmm;

import static com.hc360.hcmm.ServerReplies.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.hc360.hcmm.ServerReplies.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.SharedPreferencesManager;
import com.hc360.hcmm.view.slidinglayer.SlidingLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The product page against the stub server, as a guest and as a reseller. */
@RunWith(RobolectricTestRunner.class)
public class ActivityProductInfoTest {

	static ActivityProductInfo open(String bcid) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityProductInfo.class);
		intent.putExtra("resultId", bcid);
		final ActivityProductInfo a = Robolectric.buildActivity(ActivityProductInfo.class, intent).setup().get();
		// An empty company name means the detail has not been shown yet.
		waitFor(() -> !text(a, R.id.tv_company_name).isEmpty());
		return a;
	}

	private static Intent next(Activity a, Class<?> type) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void guestSeesTheProductItsSupplierAndSimilarProducts() throws Exception {
		final ActivityProductInfo a = open("100011");
		assertEquals("新款纯棉短袖T恤 男", text(a, R.id.tv_name));
		// The price text begins with a newline before the ¥ sign.
		assertEquals("\n¥ 29", text(a, R.id.tv_interval_1));
		assertEquals("300 件起", text(a, R.id.tv_num_3));
		assertEquals("会员年限：1年", text(a, R.id.tv_company_info));
		assertEquals("48小时发货", text(a, R.id.tv72));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tvTrade).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.tvInvoice).getVisibility());

		// parameters fold and unfold
		View params = a.findViewById(R.id.layout_product_infomation);
		// There are two parameter rows. Clicking layout_product_info toggles their container
		// between GONE and VISIBLE.
		assertEquals(2, ((ViewGroup) params).getChildCount());
		a.findViewById(R.id.layout_product_info).performClick();
		assertEquals(View.GONE, params.getVisibility());
		a.findViewById(R.id.layout_product_info).performClick();
		assertEquals(View.VISIBLE, params.getVisibility());

		// call the supplier: its mobile, then its landline
		a.findViewById(R.id.imgQQChat).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog lists the mobile first and the landline second. Item 0 dials the mobile
		// through a tel: intent.
		assertEquals(2, dialog.getListView().getCount());
		assertEquals("020-85550002", dialog.getListView().getItemAtPosition(1));
		shadowOf(dialog).clickOnItem(0);
		assertEquals("tel:13900000002", shadowOf(a).getNextStartedActivity().getDataString());

		// the company row opens the supplier's shop
		a.findViewById(R.id.tv_company_name).performClick();
		assertEquals("hongda", next(a, ActivityShopDetail.class).getStringExtra("companyId"));

		// similar products: the same industry's, three a page
		waitFor(() -> a.findViewById(R.id.layout_product_same).getVisibility() == View.VISIBLE);
		// Page 0 of the similar products pager is a GridView holding three products.
		GridView page = (GridView) ((ViewGroup) a.findViewById(R.id.view_pager_same).findViewById(R.id.view_pager)).getChildAt(0);
		assertEquals(3, page.getAdapter().getCount());
		page.performItemClick(page.getChildAt(1), 1, 1);
		assertEquals("100013", next(a, ActivityProductInfo.class).getStringExtra("resultId"));

		// a guest is asked to log in before applying
		a.findViewById(R.id.btn_buy).performClick();
		// This login is started for a result, so it is read with getNextStartedActivityForResult.
		assertEquals(LogWebActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	private static void swipeLeft(View v) {
		// A down at x 300 and an up at x 20, 50 ms later on the same row, with no move between
		// them, make a leftward gesture of 280 pixels.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 100, 0));
	}

	@Test
	public void swipingPastTheLastPictureOpensThePictureAndTextPage() throws Exception {
		ActivityProductInfo a = open("100011");
		// Child 1 of the picture pager is this product's last page.
		View last = ((ViewGroup) a.findViewById(R.id.view_AD).findViewById(R.id.view_pager)).getChildAt(1);
		swipeLeft(last);
		// The first swipe past the end only reveals tvScroll and starts nothing. The second opens
		// the picture and text page.
		assertEquals(View.VISIBLE, last.findViewById(R.id.tvScroll).getVisibility());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		swipeLeft(last);
		Intent intent = next(a, ProInfoWebactivity.class);
		assertEquals("图文详情", intent.getStringExtra("titlename"));
		// The turl carries bcid=100011&username=hongda in URL-encoded form.
		assertTrue(intent.getStringExtra("turl").contains("bcid%3D100011%26username%3Dhongda"));
	}

	private static CheckBox option(View v, String name) {
		// Depth-first search for the CheckBox labelled name. It returns null when no such box
		// exists.
		if (v instanceof CheckBox && ((CheckBox) v).getText().toString().equals(name)) {
			return (CheckBox) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			CheckBox found = option(((ViewGroup) v).getChildAt(i), name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String toastOf(View button) {
		button.performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void specSheetStepsChecksAndBuysAfterTheLogin() throws Exception {
		ActivityProductInfo a = open("100011");
		a.findViewById(R.id.layoutClickStandard).performClick();
		View sheet = a.findViewById(R.id.mProductSpecView);
		EditText num = (EditText) sheet.findViewById(R.id.edit_num);
		View ok = sheet.findViewById(R.id.btn_ok), add = sheet.findViewById(R.id.img_add), reduce = sheet.findViewById(R.id.img_reduce);
		assertEquals("立即购买", ((TextView) ok).getText().toString());
		// The quantity starts at the minimum order of 3 with reduce disabled. add makes it 4 and
		// enables reduce, and going back to 3 disables reduce again.
		assertEquals("3", num.getText().toString());
		assertEquals("2000", text(a, R.id.tv_stocknum));
		assertEquals(false, reduce.isEnabled());
		add.performClick();
		assertEquals("4", num.getText().toString());
		assertEquals(true, reduce.isEnabled());
		reduce.performClick();
		assertEquals("3", num.getText().toString());
		assertEquals(false, reduce.isEnabled());

		// Buying before options are picked is refused.
		assertEquals("请选择产品属性", toastOf(ok));
		option(sheet, "白色").performClick();
		option(sheet, "L").performClick();
		// Picking 白色 and L narrows the stock shown from 2000 to 500.
		assertEquals("500", text(a, R.id.tv_stocknum));
		num.setText("1");
		// Below the minimum the toast shows and the field is reset to 3.
		assertEquals("最小起订量为3", toastOf(ok));
		assertEquals("3", num.getText().toString());
		// more than the supply is cut to it
		num.setText("600");
		assertEquals("500", num.getText().toString());
		// At the cap of 500, add is disabled.
		assertEquals(false, add.isEnabled());
		num.setText("450");
		option(sheet, "XL").performClick();
		// Switching to XL lowers the stock to 400, so the 450 already typed is over it. ok refuses
		// and cuts the field to 400.
		assertEquals("400", text(a, R.id.tv_stocknum));
		assertEquals("最大起订量为400", toastOf(ok));
		assertEquals("400", num.getText().toString());

		// Without a login, ok starts LogWebActivity. After a login is stored, the same tap opens
		// the order page.
		ok.performClick();
		assertEquals(LogWebActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		SharedPreferencesManager.setPreferenceLogin(a, "mmdetail", "abc12345");
		ok.performClick();
		Intent order = next(a, ProInfoWebactivity.class);
		// The buy URL is built by Constant.getProductInfoBuy from the bcid, the quantity 400 and
		// "100011-2".
		assertEquals(Constant.getProductInfoBuy("100011", "400", "100011-2"), order.getStringExtra("turl"));
		a.findViewById(R.id.img_specclose).performClick();
		// Closing the sheet writes the two options and the quantity into tvStandardInfo.
		assertEquals("白色 XL 400件", text(a, R.id.tvStandardInfo));

		// the title bar's 返回 closes an open sheet first, then the page
		a.findViewById(R.id.layoutClickStandard).performClick();
		a.findViewById(R.id.backbtn).performClick();
		// The first 返回 only closes the sliding layer. The second finishes the page.
		assertFalse(((SlidingLayer) a.findViewById(R.id.mSlidingLayer)).isOpened());
		assertFalse(a.isFinishing());
		a.findViewById(R.id.backbtn).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aSpecWithoutItsStockIsBoughtWithoutALimit() throws Exception {
		ActivityProductInfo a = open("300017");
		a.findViewById(R.id.layoutClickStandard).performClick();
		View sheet = a.findViewById(R.id.mProductSpecView);
		option(sheet, "牡丹").performClick();
		// The spec 牡丹 has no stock entry, so no limit toast stops ok and it goes straight on to
		// login.
		sheet.findViewById(R.id.btn_ok).performClick();
		next(a, LogWebActivity.class);
	}

	@Test
	public void anUnlimitedSupplyKeepsOnlyTheMinimumOrder() throws Exception {
		SharedPreferencesManager.setPreferenceLogin(RuntimeEnvironment.getApplication(), "mmdetail", "abc12345");
		ActivityProductInfo a = open("100031");
		a.findViewById(R.id.layoutClickStandard).performClick();
		View sheet = a.findViewById(R.id.mProductSpecView);
		EditText num = (EditText) sheet.findViewById(R.id.edit_num);
		// With 不限 stock only the minimum order of 5 holds, so 60 stays as typed and is priced at
		// ￥49/件.
		assertEquals("不限", text(a, R.id.tv_stocknum));
		assertEquals("5", num.getText().toString());
		sheet.findViewById(R.id.img_add).performClick();
		assertTrue(sheet.findViewById(R.id.img_reduce).isEnabled());
		num.setText("60");
		assertEquals("￥49/件", text(sheet, R.id.tv_price));
		sheet.findViewById(R.id.btn_ok).performClick();
		// With no spec chosen, the URL's third value is "0".
		assertEquals(Constant.getProductInfoBuy("100031", "60", "0"), next(a, ProInfoWebactivity.class).getStringExtra("turl"));
	}

	private static ActivityProductInfo openAs(String user, String bcid) throws Exception {
		SharedPreferencesManager.setPreferenceLogin(RuntimeEnvironment.getApplication(), user, "abc12345");
		final ActivityProductInfo a = open(bcid);
		// the commission comes with the reseller's status
		waitFor(() -> !text(a, R.id.tv_pmoney).contains("现价"));
		return a;
	}

	@Test
	public void aSingleParameterFoldsToo() throws Exception {
		ActivityProductInfo a = open("326001");
		View params = a.findViewById(R.id.layout_product_infomation);
		// A single parameter row folds the same way as two.
		assertEquals(1, ((ViewGroup) params).getChildCount());
		a.findViewById(R.id.layout_product_info).performClick();
		assertEquals(View.GONE, params.getVisibility());
	}

	@Test
	public void anAgentSellsThroughTheShareScreen() throws Exception {
		ActivityProductInfo a = openAs("mmdetail", "100001");
		assertEquals("卖货", text(a, R.id.btn_buy));
		// An agent sees 卖货 and a commission of 2.0. 卖货 opens ActivityShare with the name, price
		// and a product URL containing pid and uid.
		assertEquals("2.0", text(a, R.id.tv_pmoney));
		a.findViewById(R.id.btn_buy).performClick();
		Intent share = next(a, ActivityShare.class);
		assertEquals("新款手工编织草帽 夏季遮阳", share.getStringExtra(ActivityShare.INTENTSTRING_SHARECONTENT));
		assertEquals("新款手工编织草帽 夏季遮阳", share.getStringExtra("proname"));
		assertEquals("25", share.getStringExtra("proprice"));
		assertTrue(share.getStringExtra("prourl").contains("pid=100001,uid=xingguang"));

		// the title bar's 分享 shares the product page to one platform
		a.findViewById(R.id.rightbtn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The share dialog lists seven platforms. Picking one ends in the failure toast because no
		// platform can be reached.
		assertEquals(7, dialog.getListView().getCount());
		shadowOf(dialog).clickOnItem(2);
		assertEquals("分享失败，无法连接分享平台", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aGuestLogsInAndSeesHisRefusal() throws Exception {
		ActivityProductInfo a = open("100014");
		a.findViewById(R.id.btn_buy).performClick();
		Intent login = next(a, LogWebActivity.class);
		SharedPreferencesManager.setPreferenceLogin(a, "mmdetail", "abc12345");
		// The login result is handed back with code 98 and the login intent as its data. The page
		// then reloads the status and shows 拒绝代理, and tapping that button starts nothing.
		shadowOf(a).receiveResult(login, 98, login);
		waitFor(() -> text(a, R.id.btn_buy).equals("拒绝代理"));
		a.findViewById(R.id.btn_buy).performClick();
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void applyingAtOnceOrThroughTheForm() throws Exception {
		final ActivityProductInfo a = openAs("mmdetail", "100002");
		assertEquals("免费申请代理", text(a, R.id.btn_buy));
		// Product 100002 accepts at once: the tap toasts 申请成功 and the button turns to 卖货.
		assertEquals("申请成功", ServerReplies.toastAfter(ServerReplies.click(a, R.id.btn_buy)));
		waitFor(() -> text(a, R.id.btn_buy).equals("卖货"));

		// a product open only by application asks for quantity, rebate and a note
		final ActivityProductInfo b = openAs("mmdetail", "100008");
		b.findViewById(R.id.btn_buy).performClick();
		// Idling lets the DialogFragment tagged "apply" attach before its view is read.
		ShadowLooper.idleMainLooper();
		View form = ((android.support.v4.app.DialogFragment) b.getSupportFragmentManager().findFragmentByTag("apply")).getView();
		((EditText) form.findViewById(R.id.editpronum)).setText("100");
		((EditText) form.findViewById(R.id.editproback)).setText("5");
		((EditText) form.findViewById(R.id.edides)).setText("朋友圈代销");
		form.findViewById(R.id.textsub).performClick();
		// Submitting the form leaves the application pending, shown on the button as 审核中.
		waitFor(() -> text(b, R.id.btn_buy).equals("审核中"));
	}
}
