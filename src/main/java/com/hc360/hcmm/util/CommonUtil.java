package com.hc360.hcmm.util;

public class CommonUtil {

	/**
	 * 判断字符串是否为空
	 * @return true 任意一个为null或只有空白
	 */
	public static boolean isNull(String... strs) {
		for (String str : strs) {
			if (str == null || str.trim().length() == 0) {
				return true;
			}
		}
		return false;
	}
}
