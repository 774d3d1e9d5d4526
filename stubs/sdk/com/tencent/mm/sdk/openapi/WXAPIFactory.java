package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the old WeChat SDK's api factory (no registry serves the SDK). Its api accepts
 * every pay request and keeps it where a test can see it, but reaches no WeChat client, so
 * nothing is ever reported paid.
 */
public class WXAPIFactory {
	public static final List<PayReq> sent = new ArrayList<PayReq>();

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean sendReq(PayReq req) {
				sent.add(req);
				return true;
			}
		};
	}
}
