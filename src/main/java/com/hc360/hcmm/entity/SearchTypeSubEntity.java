/*
 * Flat serializable list of SearchTypeSubItemEntity entries, null until assigned.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchTypeSubEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public ArrayList<SearchTypeSubItemEntity> list;
}
