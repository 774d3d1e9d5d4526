package com.hc360.hcmm.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一家公司的商品分页：公司名、商品数、代理人数和本页商品。
 */
public class CompnayClassProListEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String companyName;
	private String prodnum;
	private String sellernum;
	private List<Product> products;

	public String getCompanyName() {
		return companyName;
	}
	public String getProdnum() {
		return prodnum;
	}
	public String getSellernum() {
		return sellernum;
	}
	public List<Product> getProducts() {
		return products;
	}

	public static class Product implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String title;
		private String imageUrl;
		private String price;
		private String commissionratio;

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
	}
}
