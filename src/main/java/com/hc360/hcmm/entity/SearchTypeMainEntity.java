/*
 * Two-level grouping: each Property pairs a bigname with its list of SearchTypeSubItemEntity
 * entries, and as an inner class it needs an enclosing SearchTypeMainEntity.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchTypeMainEntity implements Serializable{


	private static final long serialVersionUID = 1L;
	public ArrayList<Property> propertyInfo;
	public class Property implements Serializable{
		public  String bigname;
		public  ArrayList<SearchTypeSubItemEntity> content;
	}
}
