/*
 * Receives the push SDK's bind callback. Only when errorCode is 0, it sends the returned userId,
 * channelId and app id, with the saved login name and device type android, to the bind URL through
 * AsyncTaskBindPush.
 */
package com.hc360.hcmm.baidu;

import android.content.Context;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.hc360.hcmm.asynctask.AsyncTaskBindPush;
import com.hc360.hcmm.entity.BindEntity;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.UtilTools;

/**
 * 百度推送的接收：startWork绑定成功后，把推送的userId、channelId和登录名绑定到消息服务器。
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId) {
		if (errorCode == 0) {
			String logname = UtilTools.getLogname(context);
			new AsyncTaskBindPush().getBindResult(context,
					Constant.getBindPush(logname, userId, channelId, appid, "android", "", "", "", ""),
					new BindEntity(), logname);
		}
	}
}
