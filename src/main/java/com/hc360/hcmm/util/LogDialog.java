package com.hc360.hcmm.util;

import android.content.Context;

import com.hc360.hcmm.view.MyDialog;

/**
 * 登录时显示的“正在登录...”对话框。
 */
public class LogDialog extends MyDialog {

	public LogDialog(Context context, int theme, String message) {
		super(context, theme, message);
	}
}
