package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the old WeChat SDK's answer handler (no registry serves the SDK).
 */
public interface IWXAPIEventHandler {

	void onResp(BaseResp resp);
}
