/*
 * Shows a company introduction: the heading comes from the TITLE extra and the body from the
 * CONTEXT extra of the starting intent, and a missing extra leaves that view empty.
 */
package com.hc360.hcmm;

import android.widget.TextView;

//公司介绍
public class ActivityComppanyContext extends ActivityBase {
	private TextView tvContextTitle;
	private TextView tvContext;

	@Override
	void initView() {
		setContentView(R.layout.comppany_context, R.layout.include_title);
		tvContextTitle = (TextView) findViewById(R.id.tvContextTitle);
		tvContext = (TextView) findViewById(R.id.tvContext);
	}

	@Override
	void initData() {
		setOnbackTitle("公司介绍");
		tvContextTitle.setText(getIntent().getStringExtra("TITLE"));
		tvContext.setText(getIntent().getStringExtra("CONTEXT"));
	}
}
