/*
 * One page of a company's products. The counts are strings, and each product reuses
 * TwitterProducts.Product.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一家公司的商品分页：公司名、商品数、代理人数和本页商品（与我的店铺的商品同样）。
 */
public class CompnayClassProListEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String companyName;
	private String prodnum;
	private String sellernum;
	private List<TwitterProducts.Product> products;

	public String getCompanyName() {
		return companyName;
	}
	public String getProdnum() {
		return prodnum;
	}
	public String getSellernum() {
		return sellernum;
	}
	public List<TwitterProducts.Product> getProducts() {
		return products;
	}
}
