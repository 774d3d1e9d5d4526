package com.tencent.open.wpa;

import android.content.Context;

/**
 * Stand-in for the Tencent QQ open SDK's chat starter (no registry serves it). No QQ client can
 * be reached from here, so starting a chat always fails with a non-zero code.
 */
public class WPA {

	public WPA(Context context, String token) {
	}

	public int startWPAConversation(Context context, String qq, String message) {
		return -1;
	}
}
