package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * Stand-in for the Baidu push SDK (no registry serves it). It registers with no push server and
 * sends no pushes: startWork keeps what the app starts it with, so a test can see it, and answers
 * at once with a bind callback to the app's PushMessageReceiver, carrying a user id and a channel
 * id made once for this device.
 */
public class PushManager {
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static String apiKey;
	public static boolean started;
	public static String userId;
	public static String channelId;

	public static void startWork(Context context, int type, String key) {
		apiKey = key;
		started = true;
		SharedPreferences device = context.getSharedPreferences("pushservice", Context.MODE_PRIVATE);
		if (!device.contains("channel_id")) {
			Random random = new Random();
			device.edit().putString("user_id", String.valueOf(random.nextLong() & Long.MAX_VALUE))
					.putString("channel_id", String.valueOf(random.nextLong() & Long.MAX_VALUE)).commit();
		}
		userId = device.getString("user_id", null);
		channelId = device.getString("channel_id", null);
		context.sendBroadcast(new Intent(ACTION_RECEIVE).setPackage(context.getPackageName())
				.putExtra("appid", String.valueOf(String.valueOf(key).hashCode() & Integer.MAX_VALUE))
				.putExtra("user_id", userId).putExtra("channel_id", channelId));
	}
}
