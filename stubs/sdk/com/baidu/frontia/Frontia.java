package com.baidu.frontia;

import android.content.Context;

import com.baidu.frontia.api.FrontiaSocialShare;

/**
 * Stand-in for the Baidu Frontia SDK's entry point (no registry serves the SDK). It hands out the
 * stand-in social share, which reaches no platform.
 */
public class Frontia {
	private static FrontiaSocialShare socialShare;

	public static boolean init(Context context, String key) {
		socialShare = new FrontiaSocialShare();
		return true;
	}

	public static FrontiaSocialShare getSocialShare() {
		return socialShare;
	}
}
