/*
 * Login reply with a single string flag, filled by deserialization since it has no setter.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;

/**
 * 登录成功的返回，success为"yes"。
 */
public class LogInSucEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String success;

	public String getSuccess() {
		return success;
	}
}
