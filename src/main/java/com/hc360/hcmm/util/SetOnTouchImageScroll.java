/*
 * Adds a touch listener that detects a leftward swipe wider than a third of Common.WIDTH. The
 * first such swipe shows tvScroll; the next hides it and calls the OnSuccessListener with
 * GOIMAGEANDTEXT. How far the finger has moved decides whether the parent may intercept touches.
 */
package com.hc360.hcmm.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.hc360.hcmm.R;
import com.hc360.hcmm.model.OnSuccessListener;

public class SetOnTouchImageScroll {

	private OnSuccessListener success;

	public OnSuccessListener getSuccess() {
		return success;
	}

	public void setSuccess(OnSuccessListener success) {
		this.success = success;
	}

	private float mLastX;
	private float mLastY;

	public static final int GOIMAGEANDTEXT = 10023;

	public void setOnTouchImageScroll(final View v) {
		final TextView tvScroll = (TextView) v.findViewById(R.id.tvScroll);
		v.setOnTouchListener(new View.OnTouchListener() {

			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				// 按下
				case MotionEvent.ACTION_DOWN:
					// 先禁止父窗体拦截touch事件，以便获取按下位置
					v.getParent().requestDisallowInterceptTouchEvent(true);
					mLastX = event.getX();
					mLastY = event.getY();
					break;
				// 松开
				case MotionEvent.ACTION_UP:
					// Example: if Common.WIDTH were 1080, lifting more than 360 pixels left of the
					// down point counts as a swipe and consumes the event.
					if (mLastX - event.getX() > Common.WIDTH / 3) {
						if (tvScroll.getVisibility() != View.VISIBLE) {
							tvScroll.setVisibility(View.VISIBLE);
						} else {
							tvScroll.setVisibility(View.GONE);
							if (null != success) {
								success.onSuccess(null, GOIMAGEANDTEXT, null);
							}
						}
						return true;
					}
					break;
				// 移动
				case MotionEvent.ACTION_MOVE:
					// 向左移动超过阈值时，禁止父窗体拦截touch事件
					if (mLastX - event.getX() > 8) {
						v.getParent().requestDisallowInterceptTouchEvent(true);
					} else {
						// 否则由父窗体决定是否拦截
						v.getParent().requestDisallowInterceptTouchEvent(false);
					}

					break;
				}
				return false;
			}
		});
	}
}
