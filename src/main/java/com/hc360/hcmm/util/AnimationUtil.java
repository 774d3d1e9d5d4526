package com.hc360.hcmm.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * 渐显渐隐动画
 */
public class AnimationUtil {

	public static void setAlphaIn(View view) {
		setAlpha(view, 0f, 1f);
	}

	public static void setAlphaOut(View view) {
		setAlpha(view, 1f, 0f);
	}

	private static void setAlpha(View view, float from, float to) {
		AlphaAnimation animation = new AlphaAnimation(from, to);
		animation.setDuration(300);
		view.startAnimation(animation);
	}
}
