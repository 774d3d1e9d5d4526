/*
 * Failed-login reply as a key and value pair. The value is a string code or text, and callers must
 * compare it as a string.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;

/**
 * 登录失败的返回：key为"Error.Login"，value为原因（"3"密码过于简单，"0"/"1"未激活或冻结，其它为提示文字）。
 */
public class LoginEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String key;
	private String value;

	public String getKey() {
		return key;
	}
	public String getValue() {
		return value;
	}
}
