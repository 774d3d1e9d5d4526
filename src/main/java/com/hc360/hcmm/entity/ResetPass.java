/*
 * Serializable wrapper around a single string value, null until assigned.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;

public class ResetPass implements Serializable{
	private static final long serialVersionUID = 1L;
	public String value;
}
