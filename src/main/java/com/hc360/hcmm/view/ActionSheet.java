package com.hc360.hcmm.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.hc360.hcmm.R;

/**
 * 从底部弹出的选择框（actionsheet）。选第几项（从0数起）报给OnActionSheetSelected.onClick，
 * 点取消、返回或框外报给OnCancelListener。
 */
public class ActionSheet {

	public interface OnActionSheetSelected {
		void onClick(int whichButton);
	}

	private ActionSheet() {
	}

	/**
	 * 0 拍照，1 从相册选择
	 */
	public static Dialog showSheet(Context context, OnActionSheetSelected actionSheetSelected,
			DialogInterface.OnCancelListener cancelListener) {
		return show(context, actionSheetSelected, cancelListener, "拍照", "从相册选择");
	}

	/**
	 * 0 复制店铺名称和链接，1 复制店铺名称，2 复制店铺链接
	 */
	public static Dialog showSheet1(Context context, OnActionSheetSelected actionSheetSelected,
			DialogInterface.OnCancelListener cancelListener) {
		return show(context, actionSheetSelected, cancelListener, "复制店铺名称和链接", "复制店铺名称", "复制店铺链接");
	}

	private static Dialog show(Context context, final OnActionSheetSelected actionSheetSelected,
			DialogInterface.OnCancelListener cancelListener, String... items) {
		final Dialog dlg = new Dialog(context, R.style.ActionSheet);
		View layout = LayoutInflater.from(context).inflate(R.layout.actionsheet, null);
		int[] ids = { R.id.title, R.id.title2, R.id.content };
		for (int i = 0; i < items.length; i++) {
			final int which = i;
			TextView item = (TextView) layout.findViewById(ids[i]);
			item.setText(items[i]);
			item.setVisibility(View.VISIBLE);
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					actionSheetSelected.onClick(which);
					dlg.dismiss();
				}
			});
		}
		layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
		dlg.setContentView(layout);
		Window window = dlg.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setOnCancelListener(cancelListener);
		dlg.show();
		return dlg;
	}
}
