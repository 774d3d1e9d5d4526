/*
 * Payment parameters as four strings with getters only. Unlike the other entities it extends
 * JsonUtils typed to itself rather than implementing Serializable.
 */
package com.hc360.hcmm.entity;

import com.hc360.hcmm.util.JsonUtils;

/**
 * 微信支付的预支付信息，用JsonUtils.JsonStrToObject从返回的json生成。
 */
public class PayInfoEntity extends JsonUtils<PayInfoEntity> {
	private String prepay;
	private String noncestr;
	private String timestamp;
	private String paySign;

	public String getPrepay() {
		return prepay;
	}
	public String getNoncestr() {
		return noncestr;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public String getPaySign() {
		return paySign;
	}
}
