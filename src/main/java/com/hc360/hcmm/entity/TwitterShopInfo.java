/*
 * Shop details as four strings with getters only, filled by deserialization.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;

/**
 * 我的店铺信息：店名、公告、所在城市和店铺图片。
 */
public class TwitterShopInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String shopName;
	private String shopPublic;
	private String shopAddress;
	private String shopPic;

	public String getShopName() {
		return shopName;
	}
	public String getShopPublic() {
		return shopPublic;
	}
	public String getShopAddress() {
		return shopAddress;
	}
	public String getShopPic() {
		return shopPic;
	}
}
