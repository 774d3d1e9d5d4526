/*
 * Carousel reply holding a status code and an ordered list of entries. Both classes have only
 * getters, so their values come from deserialization.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 轮播广告：code为"200"时adData按顺序给出每条广告的图片和链接。
 */
public class CarouselEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private List<AdData> adData;

	public String getCode() {
		return code;
	}
	public List<AdData> getAdData() {
		return adData;
	}

	/**
	 * One carousel entry: the image to show and the link it opens.
	 */
	public static class AdData implements Serializable {
		private static final long serialVersionUID = 1L;
		private String imgurl;
		private String url;

		public String getImgurl() {
			return imgurl;
		}
		public String getUrl() {
			return url;
		}
	}
}
