/*
 * Wraps a single HashMap from string keys to string values; the map is null until assigned, and
 * HashMap keeps no key order.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;
import java.util.HashMap;

public class SearchTypeInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public HashMap<String, String> map;
}
