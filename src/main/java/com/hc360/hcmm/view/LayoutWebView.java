/*
 * Wraps the MyWebView from layout_web_view, set up with zoom, JavaScript, DOM storage and an app
 * cache in the app's cache directory. It also routes every link into the same view and offers load
 * and back helpers.
 */
package com.hc360.hcmm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.hc360.hcmm.R;

public class LayoutWebView extends LinearLayout {

	private Context mContext;
	private View layout;
	private MyWebView web_View;
	private WebSettings webSetting;
	
	public LayoutWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		init();
	}
	
	
	private void init(){
		
		layout = View.inflate(mContext, R.layout.layout_web_view, null);
		web_View = (MyWebView)layout.findViewById(R.id.web_View);
		web_View.setWebViewClient(new MyClient());
		webSetting = web_View.getSettings();
		webSetting.setBuiltInZoomControls(true);//设置支持缩放
		webSetting.setJavaScriptEnabled(true);
		webSetting.setDomStorageEnabled(true);
		// 1024*1024*8 is 8,388,608 bytes (8 MB).
		webSetting.setAppCacheMaxSize(1024*1024*8);
		String appCachePath = mContext.getApplicationContext().getCacheDir().getAbsolutePath();
		webSetting.setAppCachePath(appCachePath);
		webSetting.setAppCacheEnabled(true);
		addView(layout);
		
	}
	
	
	/**
	 * 返回WebView
	 * @return 
	 */
	public MyWebView getMyWebView(){
		return web_View;
	}
	
	
	/**
	 * 设置WebView的高度
	 * @param height
	 */
	public void setHeight(int height){
		web_View.getLayoutParams().height = height;		
	}
	
	
	/**
	 * 设置WebView要加载的链接
	 * @param url
	 */
	public void loadUrl(String url){
		// url must not be null. A url equal to the current one is not loaded again.
		if(web_View!=null&&!url.equals(web_View.getUrl())){
			web_View.loadUrl(url);
		}
	}
	
	
	/**
	 * WebView回退
	 * @return
	 */
	public boolean goBack(){
		// Returns true only when the history had a page to go back to.
		if(web_View!=null&&web_View.canGoBack()){
			web_View.goBack();
			return true;
		}else{
			return false;
		}
	}
	
	
	private class MyClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link opens in this same WebView; returning true skips the default handling.
			view.loadUrl(url);
			return true;
		}
	}
	

}
