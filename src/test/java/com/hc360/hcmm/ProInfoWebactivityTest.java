package com.hc360.hcmm;

import static com.hc360.hcmm.ServerReplies.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hc360.hcmm.util.SharedPreferencesManager;
import com.hc360.hcmm.wxapi.WXPayEntryActivity;
import com.hc360.http.HttpUrlManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The web page screen, its titles and buttons by page, its links and the page's JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class ProInfoWebactivityTest {

	private static ActivityController<ProInfoWebactivity> page(String url, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProInfoWebactivity.class);
		intent.putExtra("turl", url);
		intent.putExtra("titlename", title);
		intent.putExtra("flag", "0");
		return Robolectric.buildActivity(ProInfoWebactivity.class, intent).setup();
	}

	private static WebView web(Activity a) {
		return (WebView) a.findViewById(R.id.webview);
	}

	/** The page at url has loaded, as the web view reports it, and is in its history. */
	private static void loaded(Activity a, String url) {
		shadowOf(web(a)).pushEntryToHistory(url);
		WebViewClient client = shadowOf(web(a)).getWebViewClient();
		client.onPageStarted(web(a), url, null);
		client.onPageFinished(web(a), url);
	}

	@Test
	public void eachPageHasItsTitleAndRightButton() {
		SharedPreferencesManager.setPreferenceLogin(RuntimeEnvironment.getApplication(), "mmtest", "abc12345");
		ProInfoWebactivity a = page(HttpUrlManager.getShouYiUrl("mmtest"), "我的收益").get();
		assertEquals(HttpUrlManager.getShouYiUrl("mmtest"), shadowOf(web(a)).getLastLoadedUrl());
		assertEquals("我的收益", text(a, R.id.titlename));
		loaded(a, HttpUrlManager.getShouYiUrl("mmtest"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rightbtn).getVisibility());
		assertEquals("订单", text(a, R.id.rightbtn));
		a.findViewById(R.id.rightbtn).performClick();
		assertEquals(HttpUrlManager.getMydingdan("mmtest"), shadowOf(web(a)).getLastLoadedUrl());
		loaded(a, HttpUrlManager.getMydingdan("mmtest"));
		assertEquals("订单管理", text(a, R.id.titlename));
		assertEquals(View.GONE, a.findViewById(R.id.rightbtn).getVisibility());

		// the service page is left only by its 完成 button
		loaded(a, "http://app.hc360.com/cgd/finish.html");
		assertEquals("服务详情页面", text(a, R.id.titlename));
		assertEquals(View.GONE, a.findViewById(R.id.backbtn).getVisibility());
		assertEquals("完成", text(a, R.id.rightbtn));
		a.findViewById(R.id.rightbtn).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void productAndLoginLinksOpenTheirScreens() {
		ProInfoWebactivity a = page("http://app.shop.example/Maimai/preview-1.html?twittername=mmtest", "预览店铺").get();
		loaded(a, "http://app.shop.example/Maimai/preview-1.html?twittername=mmtest");
		WebViewClient client = shadowOf(web(a)).getWebViewClient();
		assertTrue(client.shouldOverrideUrlLoading(web(a), "http://mmtest.wx.hc360.com/shop/100021.html"));
		Intent product = shadowOf(a).getNextStartedActivity();
		assertEquals(ActivityProductInfo.class.getName(), product.getComponent().getClassName());
		assertEquals("100021", product.getStringExtra("resultId"));
		// a shop link without an extension names the product by its last segment
		client.shouldOverrideUrlLoading(web(a), "http://mmtest.wx.hc360.com/shop/100031");
		assertEquals("100031", shadowOf(a).getNextStartedActivity().getStringExtra("resultId"));

		// another link opens in the page, and 返回 goes back to the page before it
		client.shouldOverrideUrlLoading(web(a), "http://app.shop.example/Maimai/help.html");
		loaded(a, "http://app.shop.example/Maimai/help.html");
		a.findViewById(R.id.backbtn).performClick();
		assertFalse(a.isFinishing());
		assertEquals("http://app.shop.example/Maimai/preview-1.html?twittername=mmtest", web(a).getUrl());
		// another site's page opens in the browser, not in the page with the bridge
		client.shouldOverrideUrlLoading(web(a), "http://www.example.org/x.html");
		assertEquals("http://www.example.org/x.html", shadowOf(a).getNextStartedActivity().getDataString());
		assertEquals("http://app.shop.example/Maimai/help.html", shadowOf(web(a)).getLastLoadedUrl());

		client.shouldOverrideUrlLoading(web(a), "http://style.org.hc360.com/weixin/build/personal/login.html?from=order");
		assertEquals(LogWebActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void theBridgeLogsInCallsShowsPicturesAndPaysNothing() throws Exception {
		ActivityController<ProInfoWebactivity> c = page("http://app.vendor.example/Maimai/list.html", "卖卖榜单");
		ProInfoWebactivity a = c.get();
		ProInfoWebactivity.GetUserInterface bridge = (ProInfoWebactivity.GetUserInterface) shadowOf(web(a)).getJavascriptInterface("loglistener");

		// a guest is sent to the login first
		assertEquals("", bridge.login());
		assertEquals(LogWebActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", bridge.goBuy());
		assertEquals(LogWebActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		SharedPreferencesManager.setPreferenceLogin(a, "mmtest", "abc12345");
		assertEquals("mmtest", bridge.login());
		assertTrue(bridge.goBuy().length() > 0);

		bridge.callPhone("4008001234");
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4008001234", dial.getDataString());

		loaded(a, "file:///android_asset/todeveloper/purchase/detail.html");
		bridge.openImage("http://madata.tradehub.example/img/a.jpg,http://madata.tradehub.example/img/b.jpg", 1);
		Intent pictures = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowWebImageActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals(1, pictures.getIntExtra("position", 0));

		// the server's pay info goes to WeChat, which never reports the order paid
		WXAPIFactory.sent.clear();
		bridge.getWXPay("新款手工编织草帽夏季遮阳", "250.00", "MM201506010001");
		ServerReplies.waitFor(() -> !WXAPIFactory.sent.isEmpty());
		PayReq req = WXAPIFactory.sent.get(0);
		assertTrue(req.prepayId.startsWith("wx"));
		assertEquals("Sign=WXPay", req.packageValue);
		// its "not paid" comes back through the pay callback screen; the page says so once, on the return
		assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(a).getNextStartedActivity()).setup().get().isFinishing());
		c.pause().resume();
		assertEquals("http://style.org.hc360.com/weixin/build/personal/payerror.html", shadowOf(web(a)).getLastLoadedUrl());
		assertEquals(0, MyApplication.PAY_STATE);
		// a paid answer, which only this test gives, shows the success page
		Robolectric.buildActivity(WXPayEntryActivity.class, new Intent().putExtra("errCode", 0)).setup();
		c.pause().resume();
		assertEquals("http://style.org.hc360.com/weixin/build/personal/paysuccess.html", shadowOf(web(a)).getLastLoadedUrl());
	}
}
