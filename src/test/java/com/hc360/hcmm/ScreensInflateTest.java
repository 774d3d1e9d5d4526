package com.hc360.hcmm;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensInflateTest {

	/**
	 * Each Activity of the manifest opens with its layout: no missing
	 * resource and no view of another class than the code casts it to.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void everyActivityInflatesItsLayout() throws Exception {
		ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("com.hc360.hcmm", PackageManager.GET_ACTIVITIES).activities;
		for (ActivityInfo info : activities) {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.name);
			if (cls == com.hc360.hcmm.wxapi.WXEntryActivity.class || cls == com.hc360.hcmm.wxapi.WXPayEntryActivity.class) {
				continue; // WeChat's callbacks, they show no layout
			}
			// a screen that shows what its caller hands it gets that, as the caller sends it
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
					.putExtra("imagelist", new ArrayList<String>()).putExtra("turl", "http://m.example/")
					.putExtra("image_urls", "http://img.example/1.jpg");
			Activity activity = Robolectric.buildActivity(cls, intent).create().get();
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			assertTrue(info.name, content.getChildCount() > 0);
		}
	}
}
