/*
 * Declares one callback through which an implementer receives an integer item number.
 */
package com.hc360.hcmm.myinterface;

public interface PagenumInterface {
	void itemnum(int number);
}
