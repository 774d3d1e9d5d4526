package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's answer (no registry serves the SDK): 0 is success, anything
 * else is not.
 */
public class BaseResp {
	public int errCode;
}
