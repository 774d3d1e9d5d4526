/*
 * Code and message string pair with the same shape as RegistSendSmsEntity, both null until set.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;

public class TestingEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String code;
	public String message;
}
