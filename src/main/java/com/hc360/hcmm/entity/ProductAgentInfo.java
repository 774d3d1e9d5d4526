/*
 * Agent status of the current user for one product.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;

/**
 * 当前用户与一件商品的代理关系：selfprod自己的商品，curtwitterprod "1"已代理，isquery申请状态（"0"审核中，"1"通过，"2"拒绝，"3"可申请），twitterprod代理方式，price和commission_ratio算佣金。
 */
public class ProductAgentInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String bcid;
	/**
	 * The only boolean field; its getter is named getSelfprod, not isSelfprod.
	 */
	private boolean selfprod;
	private String curtwitterprod;
	/**
	 * The only field with a setter, so a caller can change the request status locally without
	 * fetching the reply again.
	 */
	private String isquery;
	private String twitterprod;
	/**
	 * price and commission_ratio are strings and must be parsed before a commission can be
	 * computed.
	 */
	private String price;
	private String commission_ratio;

	public String getCode() {
		return code;
	}
	public String getBcid() {
		return bcid;
	}
	public boolean getSelfprod() {
		return selfprod;
	}
	public String getCurtwitterprod() {
		return curtwitterprod;
	}
	public String getIsquery() {
		return isquery;
	}
	public void setIsquery(String isquery) {
		this.isquery = isquery;
	}
	public String getTwitterprod() {
		return twitterprod;
	}
	public String getPrice() {
		return price;
	}
	public String getCommission_ratio() {
		return commission_ratio;
	}
}
