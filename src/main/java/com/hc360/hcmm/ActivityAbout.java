/*
 * Shows the about screen: the shared title bar reads the about label, and the text view shows the
 * app name, a " V" and the installed version from UtilTools.
 */
package com.hc360.hcmm;

import android.widget.TextView;

import com.hc360.hcmm.util.UtilTools;

//关于
public class ActivityAbout extends ActivityBase {
	private TextView abouttext;

	@Override
	void initView() {
		setContentView(R.layout.activityabout, R.layout.include_title);
		abouttext = (TextView) findViewById(R.id.abouttext);
	}

	@Override
	void initData() {
		setOnbackTitle("关于");
		abouttext.setText(getString(R.string.app_name) + " V" + UtilTools.getVersion(this));
	}
}
