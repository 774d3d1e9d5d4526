/*
 * Shows a web page in a WebView and fits the native title bar to whichever page is showing; the
 * start URL, title and an optional flag come from the launching Intent. initView attaches the view
 * clients and buttons. initData then sets up scripting and storage, registers the loglistener
 * bridge, syncs a cookie and loads the start URL. onPageFinished stores the last loaded URL in
 * nowurl, and the back key, the right button and the image bridge all read it. onResume turns a
 * pending payment result in MyApplication.PAY_STATE into a result page load and then resets that
 * state.
 */
package com.hc360.hcmm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.hc360.hcmm.com.httpmanage.RequestManager;
import com.hc360.hcmm.stat.Statmanager;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.UtilTools;
import com.hc360.http.HttpUrlManager;

import org.apache.http.util.TextUtils;

public class ProInfoWebactivity extends ActivityBase implements View.OnClickListener {
	private WebView webview;
	private TextView backbtn, rightbtn, titlename;
	private String turl;
	/**
	 * nowurl holds the URL of the last page that finished loading; only onPageFinished assigns it.
	 */
	private String flag, nowurl;
	private WebSettings webSetting;
	private boolean isbraod = false;
	private RelativeLayout mytitle;
	private String compid;
	private String proid;
	private String mytitlename;
	private ProgressBar myprogress;

	/**
	 * initData reads webview and writes titlename, so it needs the views found here first.
	 */
	@Override
	public void initView() {
		/**
		 * 引入 viewmain
		 */
		setContentView(R.layout.viewmain, R.layout.include_title);
		webview = (WebView) findViewById(R.id.webview);
		backbtn = (TextView) findViewById(R.id.backbtn);
		rightbtn = (TextView) findViewById(R.id.rightbtn);
		titlename = (TextView) findViewById(R.id.titlename);
		myprogress = (ProgressBar) findViewById(R.id.myprogress);
		webview.setWebViewClient(new MyWebViewClient());
		// This chrome client only overrides database quota requests, granting twice the page's
		// estimate; an estimated 5 MB request is granted 10 MB.
		WebChromeClient wvc = new WebChromeClient() {

			@Override
			public void onExceededDatabaseQuota(String url,
					String databaseIdentifier, long currentQuota,
					long estimatedSize, long totalUsedQuota,
					WebStorage.QuotaUpdater quotaUpdater) {
				quotaUpdater.updateQuota(estimatedSize * 2);
			}

		};

		webview.setWebChromeClient(wvc);
		webview.setDownloadListener(new MyWebViewDownLoadListener());
		webview.requestFocus();

		backbtn.setOnClickListener(this);
		rightbtn.setOnClickListener(this);
		setOnbackTitle("");
	}

	@Override
	public void initData() {
		Intent mintent = getIntent();
		turl = mintent.getStringExtra("turl");
		flag = mintent.getStringExtra("flag");
		mytitlename = mintent.getStringExtra("titlename");
		// All settings are applied before loadUrl, so the first page already runs with scripting,
		// DOM storage and the app cache.
		webSetting = webview.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

		webSetting.setAllowFileAccess(true);
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSetting.setDomStorageEnabled(true);
		webSetting.setDatabaseEnabled(true);
		// Page scripts reach GetUserInterface under the name loglistener and can call its
		// @JavascriptInterface methods.
		webview.addJavascriptInterface(new GetUserInterface(
				ProInfoWebactivity.this), "loglistener");

		webSetting.setDomStorageEnabled(true);
		// The app cache is capped at 1024*1024*8 = 8,388,608 bytes and lives in the app's cache
		// directory.
		webSetting.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = getApplicationContext().getCacheDir()
				.getAbsolutePath();
		webSetting.setAppCachePath(appCachePath);
		webSetting.setAppCacheEnabled(true);
		// The cookie is synced for turl before loadUrl, so the first request already carries it.
		UtilTools.synCookies(this, turl,
				"orderSource=4; domain= .hc360.com;Path=/");
		webview.loadUrl(turl);
		titlename.setText(mytitlename);
	}

	/**
	 * Back walks the WebView history and closes the screen only when no history is left. The right
	 * button's meaning follows what onPageFinished set: on an income page it loads the order page
	 * for the stored login name, otherwise it acts as the finish page's done button and closes the
	 * screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				this.finish();
			}
			break;
		case R.id.rightbtn:
			rightbtn.setVisibility(View.GONE);
			if (nowurl.contains("myincome")) {
				webview.loadUrl(HttpUrlManager.getMydingdan(UtilTools
						.getLogname(ProInfoWebactivity.this)));
			} else {
				// 收益明细页完成按钮 返回上一界面
				finish();
			}
			break;
		}
	}

	/**
	 * Back is consumed whenever the WebView has history, but on the finish page it does nothing,
	 * so the done button is the way out. Other keys, and back with no history, go to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isreturn = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			if (!nowurl.contains("http://app.hc360.com/cgd/finish.html")) {
				webview.goBack();
			}
		} else {
			isreturn = super.onKeyDown(keyCode, event);
		}
		return isreturn;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only -1 (payment failed) and 1 (payment succeeded) load a result page; any other value
		// leaves the current page alone.
		switch (MyApplication.PAY_STATE) {
			case -1:
				webview.loadUrl("http://style.org.hc360.com/weixin/build/personal/payerror.html");
				// 恢复初始值为0，刷新页面后，不会再次跳转该页面
				MyApplication.PAY_STATE = 0;
				break;			
			case 1:
				webview.loadUrl("http://style.org.hc360.com/weixin/build/personal/paysuccess.html");
				// Reset for the same reason as in the failure case.
				MyApplication.PAY_STATE = 0;
				break;			
		}
		
	}

	/**
	 * 应用自己的网页：Constant.WEBHOSTS 的域名下的，或应用内置的 file:///android_asset/ 网页
	 */
	private boolean isOwnPage(String url) {
		String host = Uri.parse(url).getHost();
		if (url.startsWith("file:///android_asset/")) {
			return true;
		}
		for (String own : Constant.WEBHOSTS) {
			if (host != null && (host.equals(own) || host.endsWith("." + own))) {
				return true;
			}
		}
		return false;
	}

	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads go to whatever app handles the URL, and this screen closes right after.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			ProInfoWebactivity.this.finish();
		}

	}

	private class MyWebViewClient extends WebViewClient {

		/**
		 * Returning true for every URL stops the WebView from navigating on its own, so each
		 * branch either starts an activity or calls loadUrl itself. The login page is swapped for
		 * the native login screen, and this screen then finishes. Special schemes and outside
		 * hosts go to an external app. With a non-empty flag, shop links open the native product
		 * screen.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.contains("http://style.org.hc360.com/weixin/build/personal/login.html")) {
				Intent mintent = new Intent();
				mintent.setClass(ProInfoWebactivity.this, LogWebActivity.class);
				mintent.putExtra("userId", "");
				startActivityForResult(mintent,99);
				ProInfoWebactivity.this.finish();
			}else{
			System.out.println(url);
			// 别的网站的网页不在本页（可调用 loglistener）里打开，交给外部浏览器
			if (url.startsWith("mailto:") || url.startsWith("geo:")
					|| url.startsWith("tel:") || !isOwnPage(url)) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				ProInfoWebactivity.this.startActivity(intent);
			} else if (!TextUtils.isEmpty(flag)) {
				if (url.contains("wx.hc360.com/shop/")) {
					// For ".../shop/12345.html", start is the last slash and end the last dot,
					// which gives "12345". For ".../shop/12345", the last dot lies in the host,
					// before the slash, so end becomes the URL length and the id is still "12345".
					int start = url.lastIndexOf("/");
					int end = url.lastIndexOf(".");
					if (end < start) {// 最后一段没有扩展名
						end = url.length();
					}
					String resId = url.substring(start + 1, end);
					Intent intent = new Intent(ProInfoWebactivity.this, ActivityProductInfo.class);
					intent.putExtra("resultId", resId);
					ProInfoWebactivity.this.startActivity(intent);
				} else {
					view.loadUrl(url);
				}
			} else {
				view.loadUrl(url);
			}
			}
			return true;
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		}

		/**
		 * Hides the progress bar, records nowurl, then sets the title and buttons by URL
		 * substring. The two if-chains are independent, so a URL that matches the first chain can
		 * also match the second, and the second then wins. Unpaid-order and amount pages also log
		 * a stat event.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			myprogress.setVisibility(View.GONE);
			nowurl = url;
			if (url.contains("myincome")) {
				rightbtn.setVisibility(View.VISIBLE);
				backbtn.setVisibility(View.VISIBLE);
				rightbtn.setText("订单");
				setTitle("我的收益");
			} else if (url.contains("nopay")) {
				rightbtn.setVisibility(View.GONE);
				backbtn.setVisibility(View.VISIBLE);
				setTitle("订单管理");
				Statmanager.getInstance(UtilTools.getLogname(ProInfoWebactivity.this)).onEvent(ProInfoWebactivity.this,"weborderdetails","0");
			}
			if (url.contains("http://app.hc360.com/cgd/comment.html")) {
				rightbtn.setVisibility(View.GONE);
				backbtn.setVisibility(View.VISIBLE);
				setTitle("评价");
			} else if (url.contains("http://app.hc360.com/cgd/finish.html")) {
				setTitle("服务详情页面");
				backbtn.setVisibility(View.GONE);
				rightbtn.setVisibility(View.VISIBLE);
				rightbtn.setText("完成");
			} else if (url.contains("http://app.hc360.com/cgd/chooce.html")) {
				setTitle("匹配买手");
				rightbtn.setVisibility(View.GONE);
				backbtn.setVisibility(View.VISIBLE);
			}else if(url.contains("amount")){
				setTitle("收益明细");
				rightbtn.setVisibility(View.GONE);
				backbtn.setVisibility(View.VISIBLE);
				Statmanager.getInstance(UtilTools.getLogname(ProInfoWebactivity.this)).onEvent(ProInfoWebactivity.this,"webreturndetails","0");
			}
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			myprogress.setVisibility(View.VISIBLE);
			isbraod = false;
			rightbtn.setVisibility(View.GONE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	/**
	 * Page scripts call these methods on a WebView background thread, not the UI thread.
	 */
	public class GetUserInterface {
		private Context context;

		public GetUserInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public String login() {
			if (UtilTools.getLogname(ProInfoWebactivity.this) == null
					|| UtilTools.getLogname(ProInfoWebactivity.this).equals("")) {
				Intent myintent = new Intent();
				myintent.setClass(ProInfoWebactivity.this, LogWebActivity.class);
				myintent.putExtra("userId", "");
				startActivityForResult(myintent,99);
			}
			return UtilTools.getLogname(ProInfoWebactivity.this);
		}

		@JavascriptInterface
		public void callPhone(String phoneNumber) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ phoneNumber));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}

		@JavascriptInterface
		public void OnDetailClick(String btn, String arg1) {
			if (btn.equals("shopdetail")) {
				StatService.onEvent(ProInfoWebactivity.this, btn, "其他-商铺详情页", 3);
			} else {
				if ((UtilTools.getLogname(ProInfoWebactivity.this) == null)
						|| UtilTools.getLogname(ProInfoWebactivity.this)
								.equals("")) {
					StatService.onEvent(ProInfoWebactivity.this, btn, "未登录", 1);
				} else {
					StatService.onEvent(ProInfoWebactivity.this, btn, "已登录", 2);
				}
			}
		}

		@JavascriptInterface
		public void LookNow(String statecode) {
			if ("200".equals(statecode)) {
				Common.log("预约成功");
			} else {
				Common.log("预约失败");
			}
		}

		@JavascriptInterface
		public void sendMessage(String myid, String steper) {
		}

		@JavascriptInterface
		public String goBuy() {
			String authString = "";
			// 立即下单
			if ((UtilTools.getLogname(ProInfoWebactivity.this) == null)
					|| UtilTools.getLogname(ProInfoWebactivity.this).equals("")) {
				Intent intent = new Intent();
				intent.setClass(ProInfoWebactivity.this, LogWebActivity.class);
				startActivity(intent);
			} else {
				authString = UtilTools.getSsoString(
						ProInfoWebactivity.this,
						UtilTools.getLogname(ProInfoWebactivity.this));
			}
			return authString;
		}

		@JavascriptInterface
		public void openImage(String imageUrls, int position) {
			if(nowurl.contains("file:///android_asset/todeveloper/purchase/detail.html")){
				Intent mintent = new Intent();
				mintent.putExtra("image_urls", imageUrls);
				mintent.putExtra("position", position);
				mintent.setClass(context, ShowWebImageActivity.class);
				context.startActivity(mintent);
			}
		}

		@JavascriptInterface
		public void getWXPay(String subject, String total, String sequenceNumber) {
			// Subjects longer than 11 characters keep only their first 10: a 15-character subject
			// becomes 10 characters, while one of exactly 11 stays whole.
			if (subject.length() > 11) {
				subject = subject.substring(0, 10);
			}
			RequestManager.getInstance().getWXPay(ProInfoWebactivity.this,
					Constant.getPackageSign(subject, total, sequenceNumber), true ,ProInfoWebactivity.this);
		}

	}

}
