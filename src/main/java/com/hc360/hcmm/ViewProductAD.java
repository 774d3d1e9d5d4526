/*
 * Shows a product's images as a pager. It inflates one page per image URL and hands the pages to
 * the base class's adapter. A tap opens the image viewer with every URL, the tapped position, and
 * the user and result ids that setEntity stored. Call setEntity before taps so those ids are set.
 */
package com.hc360.hcmm;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.hc360.hcmm.util.UtilTools;
import com.hc360.hcmm.view.ActivityADViewBase;
import com.hc360.hcmm.view.slideactivity.IntentUtils;

import java.util.ArrayList;

public class ViewProductAD extends ActivityADViewBase {

	private ArrayList<String> img_url;
	/** 判断是否滚动，如果只有一个图片，则不滚动 **/
	private boolean CanMove = false;
	private String userId;
	private String resultId;

	public ViewProductAD(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEntity(String myuserId, String myresultId) {
		resultId = myresultId;
		userId = myuserId;
	}

	/**
	 * 方法描述 : 根据 List 集合 将图片初始化填充，并确定是否滑动。
	 */
	@Override
	public ArrayList<View> setInfo(ArrayList<String> imgurl) {
		if ((imgurl == null) || (imgurl.size() == 0)) {
			return null;
		}
		img_url = imgurl;
		ArrayList<View> aView = new ArrayList<View>();
		for (int i = 0; i < imgurl.size(); i++) {
			aView.add(getView());
		}
		setADAdapter(aView, imgurl);
		if (imgurl.size() > 1) {
			CanMove = true;
		}
		return aView;
	}

	public boolean getADCanMove() {
		return CanMove;
	}

	public void setADMove() {
	}

	private OnItemClick itemClick = new OnItemClick() {

		/**
		 * 点击事件处理
		 **/
		@Override
		public void onItem(int position) {
			if (img_url != null) {
				// The viewer receives all URLs joined into one string, not the list.
				String totalimageurl = UtilTools.converToString(img_url);
				Intent intent = new Intent();
				intent.putExtra("image_urls", totalimageurl);
				intent.putExtra("position", position);
				intent.putExtra("userId", userId);
				intent.putExtra("resultId", resultId);
				intent.setClass(getContext(), ShowWebImageActivity.class);
				IntentUtils.startPreviewActivity(getContext(), intent, false, 0,
						0);

			}

		}
	};

	@Override
	public OnItemClick setOnItemClick() {
		return itemClick;
	}

	@Override
	public View getView() {
		return View.inflate(getContext(), R.layout.product_info_ad, null);
	}

	@Override
	public void cancel() {
		super.cancel();
		if(img_url != null){
			img_url.clear();
		}
		img_url = null;
	}

}
