/*
 * Reply holding one user id string, filled by deserialization.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;

/**
 * 手机号换取的用户名。
 */
public class MuserEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userid;

	public String getUserid() {
		return userid;
	}
}
