package com.hc360.hcmm.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.hc360.hcmm.R;

/**
 * 加载中的对话框：转圈和一行提示文字（progress_view）。
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme, String message) {
		super(context, theme);
		setContentView(R.layout.progress_view);
		((TextView) findViewById(R.id.progress_message)).setText(message);
	}
}
