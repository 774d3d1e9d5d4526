/*
 * One wholesale price tier kept as two strings, the minimum quantity and the unit price; nothing
 * here parses them as numbers.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;

/**
 * 一档批发价：起批量和单价，由ActivityAddPrice列表传回ActivityPhotoInput。
 */
public class AddPriceEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String pronum;
	private String proprice;

	public String getPronum() {
		return pronum;
	}
	public void setPronum(String pronum) {
		this.pronum = pronum;
	}
	public String getProprice() {
		return proprice;
	}
	public void setProprice(String proprice) {
		this.proprice = proprice;
	}
}
