/*
 * Makes an activity's status bar translucent on API 19 and later, then tints it with title_bg
 * through SystemBarTintManager. Both public methods run the same steps.
 */
package com.hc360.hcmm.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.hc360.hcmm.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class StatusUtil {

	public static void setStatusBar(Activity a) {
		View v = getRootView(a);
		// Below API 19, or when the content frame has no child yet, the window flags are left
		// alone, but the tint is still applied.
		if (null != v && Build.VERSION.SDK_INT >= 19) {
			v.setFitsSystemWindows(true);// 状态栏
			setTranslucentStatus(a, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(a);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.title_bg);// 设置状态栏颜色
	}

	public static void setStatusBarDefult(Activity a) {
		View v = getRootView(a);
		if (null != v && Build.VERSION.SDK_INT >= 19) {
			v.setFitsSystemWindows(true);// 状态栏
			setTranslucentStatus(a, true);
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(a);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.title_bg);// 设置状态栏颜色
	}

	private static View getRootView(Activity context) {
		return ((ViewGroup) context.findViewById(android.R.id.content))
				.getChildAt(0);
	}

	@TargetApi(19)
	private static void setTranslucentStatus(Activity a, boolean on) {
		Window win = a.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// OR sets the translucent flag and AND with its complement clears it, leaving the other
		// window flags unchanged.
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

}
