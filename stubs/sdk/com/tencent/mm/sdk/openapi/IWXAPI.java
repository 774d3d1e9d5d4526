package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the old WeChat SDK's api (no registry serves the SDK).
 */
public interface IWXAPI {

	boolean sendReq(PayReq req);
}
