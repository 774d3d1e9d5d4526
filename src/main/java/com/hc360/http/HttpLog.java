/*
 * Writes the given text as an info-level log entry under the tag "httpworker".
 */
package com.hc360.http;

import android.util.Log;

/**
 * http相关的日志工具
 */
public class HttpLog {
	public static void Log(String info) {
		 Log.i("httpworker", info);
	}
}
