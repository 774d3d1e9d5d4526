package com.tencent.mm.sdk.modelpay;

/**
 * Stand-in for the old WeChat SDK's pay request (no registry serves the SDK): the fields the app
 * fills in.
 */
public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
