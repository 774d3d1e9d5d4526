package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Baidu push SDK's message receiver (no registry serves it): it hands
 * PushManager.startWork's answer to onBind, with error code 0. No push message ever arrives.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		onBind(context, 0, intent.getStringExtra("appid"), intent.getStringExtra("user_id"),
				intent.getStringExtra("channel_id"), null);
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);
}
