package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for the Baidu push SDK (no registry serves it). It registers with no push server: it
 * only keeps what the app starts it with, so a test can see it.
 */
public class PushManager {
	public static String apiKey;
	public static boolean started;

	public static void startWork(Context context, int type, String key) {
		apiKey = key;
		started = true;
	}
}
