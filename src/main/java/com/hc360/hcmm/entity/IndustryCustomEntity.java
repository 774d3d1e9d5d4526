/*
 * One industry entry with a code, a name and two icon addresses, all strings filled by
 * deserialization.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;

/**
 * 行业导航的一项：行业代码、名称和选中/未选中两张图标。
 */
public class IndustryCustomEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String name;
	private String imgurlon;
	private String imgurloff;

	public String getCode() {
		return code;
	}
	public String getName() {
		return name;
	}
	public String getImgurlon() {
		return imgurlon;
	}
	public String getImgurloff() {
		return imgurloff;
	}
}
