/*
 * Plain serializable holder for a code string and a message string, both null until set.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;

public class RegistSendSmsEntity  implements Serializable{
	private static final long serialVersionUID = 1L;
	public String code;
	public String message;
	
}
