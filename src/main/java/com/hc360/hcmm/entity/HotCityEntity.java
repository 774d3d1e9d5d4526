/*
 * A serializable class with no fields besides serialVersionUID, so an instance carries no data.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;

public class HotCityEntity implements Serializable {
	private static final long serialVersionUID = 1L;
}
