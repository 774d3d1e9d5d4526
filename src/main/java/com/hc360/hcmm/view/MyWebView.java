package com.hc360.hcmm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * LayoutWebView里的网页，ScrollViewContainer据它是否在顶部决定能否下拉回上页。
 */
public class MyWebView extends WebView {

	public MyWebView(Context context) {
		super(context);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
