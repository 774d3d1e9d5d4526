package com.hc360.hcmm.util;

import android.content.Context;

import java.io.File;

/**
 * 按系统版本调用的方法，调用前用UtilTools.isMethodsCompat检查版本
 */
public class MethodsCompat {

	/**
	 * 外部存储上的缓存目录，API 8起才有；外部存储不可用时为null
	 */
	public static File getExternalCacheDir(Context context) {
		return context.getExternalCacheDir();
	}
}
