package com.hc360.hcmm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 大图浏览页的图片，BrowViewPager据它的缩放和位置判断图片边缘是否已在屏幕内。
 * 图片按默认的FIT_CENTER整张居中显示，缩放比例就是放进View的比例。
 */
public class GestureImageView extends ImageView {

	public GestureImageView(Context context) {
		super(context);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public float getScale() {
		if (getImageWidth() <= 0 || getDrawable().getIntrinsicHeight() <= 0) {
			return 1f;
		}
		return Math.min((float) getWidth() / getImageWidth(), (float) getHeight() / getDrawable().getIntrinsicHeight());
	}

	/** 图片原宽 */
	public int getImageWidth() {
		return getDrawable() == null ? 0 : getDrawable().getIntrinsicWidth();
	}

	/** 图片中心的横坐标 */
	public float getImageX() {
		return getWidth() / 2f;
	}

	public int getDisplayWidth() {
		return getWidth();
	}
}
