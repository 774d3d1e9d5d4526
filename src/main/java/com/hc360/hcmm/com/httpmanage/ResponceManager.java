/*
 * Holds one public static success listener that any class can read or replace.
 */
package com.hc360.hcmm.com.httpmanage;

import com.hc360.hcmm.model.OnSuccessListener;

public class ResponceManager {

	 public static OnSuccessListener onSuccessListener;

}
