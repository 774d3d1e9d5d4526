/*
 * String status codes for a missing network and a network timeout.
 */
package com.hc360.hcmm.util;

public class ResultCode {
	public final static String  NO_NET_WORK = "30000";//无网络
	public final static String  NET_TIME_OUT = "30001"; //网络超时
}
