/*
 * One entry of three strings, name, value and position; position is text, so ordering by it
 * numerically needs parsing.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;

public class SearchTypeSubItemEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public  String name;
	public  String value;
	public  String position;

}
