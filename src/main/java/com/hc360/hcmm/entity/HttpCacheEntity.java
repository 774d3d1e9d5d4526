/*
 * One cache row keyed by url. The two other fields start with capital letters, so the setters need
 * this. to reach the fields their parameters shadow.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;

/**
 * hc_httpCache表的一行：url，缓存的返回内容Modified和服务器的LastModified。
 */
public class HttpCacheEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String url;
	private String Modified;
	private String LastModified;

	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getModified() {
		return Modified;
	}
	public void setModified(String Modified) {
		this.Modified = Modified;
	}
	public String getLastModified() {
		return LastModified;
	}
	public void setLastModified(String LastModified) {
		this.LastModified = LastModified;
	}
}
