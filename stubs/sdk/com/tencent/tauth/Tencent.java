package com.tencent.tauth;

import android.content.Context;

/**
 * Stand-in for the Tencent QQ open SDK's entry point (no registry serves it). It signs in to
 * nothing; its token is only the app id it was created with.
 */
public class Tencent {
	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public String getQQToken() {
		return appId;
	}
}
