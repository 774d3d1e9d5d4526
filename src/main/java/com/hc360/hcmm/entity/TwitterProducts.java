/*
 * One page of shop products with a status code and a total count kept as a string.
 * CompnayClassProListEntity reuses Product for its own product list.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 我的店铺里代理或自营商品的分页。
 */
public class TwitterProducts implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String totalnum;
	private List<Product> products;

	public String getCode() {
		return code;
	}
	public String getTotalnum() {
		return totalnum;
	}
	public List<Product> getProducts() {
		return products;
	}

	/**
	 * Product shared by both lists. username is a public field with no getter, and state is the
	 * only field with a setter, so a caller can update it in place.
	 */
	public static class Product implements Serializable {
		private static final long serialVersionUID = 1L;
		public String username;
		private String id;
		private String title;
		private String imageUrl;
		private String price;
		private String commissionratio;
		private String state;

		public String getId() {
			return id;
		}
		public String getTitle() {
			return title;
		}
		public String getImageUrl() {
			return imageUrl;
		}
		public String getPrice() {
			return price;
		}
		public String getCommissionratio() {
			return commissionratio;
		}
		public String getState() {
			return state;
		}
		public void setState(String state) {
			this.state = state;
		}
	}
}
