/*
 * Shows the splash layout for 1500 ms. It then opens the main screen if the stored help flag is
 * set, or the help screen if not, and finishes itself so that back does not return to the splash.
 */
package com.hc360.hcmm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.hc360.hcmm.util.SharedPreferencesManager;

/**
 * 启动页：引导页没看过时进引导页（HelpActivity），看过后直接进首页（ActivityMain）
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent it = new Intent(SplashActivity.this, SharedPreferencesManager
						.getPreferenceIsHelp(SplashActivity.this) ? ActivityMain.class : HelpActivity.class);
				startActivity(it);
				finish();
			}
		}, 1500);
	}
}
