/*
 * Shared reply shape for several requests. Only code and bindTime have setters; message, url,
 * description and tel get values only when a deserializer writes the fields directly, and
 * otherwise stay null.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;

/**
 * 接口的通用返回：code为"200"表示成功，message为提示，检查更新时带url和description，绑定手机时带tel。
 */
public class BindEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String message;
	private String url;
	private String description;
	private String tel;
	private String bindTime;

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public String getUrl() {
		return url;
	}
	public String getDescription() {
		return description;
	}
	public String getTel() {
		return tel;
	}
	public String getBindTime() {
		return bindTime;
	}
	public void setBindTime(String bindTime) {
		this.bindTime = bindTime;
	}
}
