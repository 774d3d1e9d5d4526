/*
 * A home page module with a level, a name and its items. All classes here have getters only, so
 * values come from deserialization, and level is compared as a string.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 市场首页的专题模块：level "1"为图片专区，"3"为第二屏宫格，ls为模块里的各项。
 */
public class SpecialEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String level;
	private String modulename;
	private List<InfoSpecialEntity> ls;

	public String getLevel() {
		return level;
	}
	public String getModulename() {
		return modulename;
	}
	public List<InfoSpecialEntity> getLs() {
		return ls;
	}

	/**
	 * One item in a module: a title, a link and an image address.
	 */
	public static class InfoSpecialEntity implements Serializable {
		private static final long serialVersionUID = 1L;
		private String title;
		private String url;
		private String imgUrl;

		public String getTitle() {
			return title;
		}
		public String getUrl() {
			return url;
		}
		public String getImgUrl() {
			return imgUrl;
		}
	}
}
