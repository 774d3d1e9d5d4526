/*
 * Upload reply listing one entry per uploaded image. Values come only from deserialization, as
 * there are no setters.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 上传图片的返回：imgurl按上传顺序给出每张图片在服务器上的地址。
 */
public class GetImgeResultEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<Imgurl> imgurl;

	public List<Imgurl> getImgurl() {
		return imgurl;
	}

	public static class Imgurl implements Serializable {
		private static final long serialVersionUID = 1L;
		private String url;

		public String getUrl() {
			return url;
		}
	}
}
