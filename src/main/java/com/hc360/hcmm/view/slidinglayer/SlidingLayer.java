/*
 * Frame layout that stays INVISIBLE until it is opened. openLayer makes it visible, places it
 * fully past the edge it sticks to, and animates its translation back to 0. closeLayer animates it
 * past that edge again and hides it when the animation ends. mIsOpen flips at the start of each
 * move, so repeated calls in the same direction are ignored. onOpen and onClose fire before the
 * animation, and onOpened and onClosed fire after it.
 */
package com.hc360.hcmm.view.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

/**
 * 从屏幕一边滑进来的浮层（如商品详情的规格面板）：开始是关着的（不可见），openLayer滑出、closeLayer滑回，
 * 开关的开始和结束都报给OnInteractListener。
 */
public class SlidingLayer extends FrameLayout {
	/**
	 * Edge codes accepted by setStickTo; the default is the right edge.
	 */
	private static final int STICK_TO_RIGHT = -1;
	private static final int STICK_TO_LEFT = -2;
	private static final int STICK_TO_TOP = -4;
	private static final int STICK_TO_BOTTOM = -5;
	private static final int DURATION = 300;

	public interface OnInteractListener {
		void onOpen();

		void onClose();

		void onOpened();

		void onClosed();
	}

	private OnInteractListener mOnInteractListener;
	private int mStickTo = STICK_TO_RIGHT;
	private boolean mIsOpen;

	public SlidingLayer(Context context) {
		super(context);
		setVisibility(View.INVISIBLE);
	}

	public SlidingLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(View.INVISIBLE);
	}

	/**
	 * 浮层靠哪一边（-1右、-2左、-4上、-5下），就从哪一边滑进来
	 */
	public void setStickTo(int stickTo) {
		mStickTo = stickTo;
	}

	public void setOnInteractListener(OnInteractListener listener) {
		mOnInteractListener = listener;
	}

	public boolean isOpened() {
		return mIsOpen;
	}

	public void openLayer(boolean smoothAnim) {
		if (mIsOpen) {
			return;
		}
		mIsOpen = true;
		if (mOnInteractListener != null) {
			mOnInteractListener.onOpen();
		}
		// Made visible before sliding so the layer shows during the animation.
		setVisibility(View.VISIBLE);
		slide(true, smoothAnim, new Runnable() {
			@Override
			public void run() {
				if (mOnInteractListener != null) {
					mOnInteractListener.onOpened();
				}
			}
		});
	}

	public void closeLayer(boolean smoothAnim) {
		if (!mIsOpen) {
			return;
		}
		mIsOpen = false;
		if (mOnInteractListener != null) {
			mOnInteractListener.onClose();
		}
		slide(false, smoothAnim, new Runnable() {
			@Override
			public void run() {
				// Hidden only after the slide ends, so the closing animation stays visible.
				setVisibility(View.INVISIBLE);
				if (mOnInteractListener != null) {
					mOnInteractListener.onClosed();
				}
			}
		});
	}

	/**
	 * 打开时从靠着的那一边外面移回原位，关上时移回那一边外面
	 */
	private void slide(boolean open, boolean smoothAnim, Runnable end) {
		boolean vertical = mStickTo == STICK_TO_TOP || mStickTo == STICK_TO_BOTTOM;
		// Left and top hide at negative offsets, right and bottom at positive ones; e.g. a
		// 400px-wide layer on the left hides at translationX -400.
		int sign = mStickTo == STICK_TO_LEFT || mStickTo == STICK_TO_TOP ? -1 : 1;
		// Uses the current size, so the hidden offset is nonzero only once the layer has been laid
		// out.
		float hidden = sign * (vertical ? getHeight() : getWidth());
		if (open) {
			// On open the start position is set first; on close the animation starts from wherever
			// the layer is.
			setTranslationX(vertical ? 0 : hidden);
			setTranslationY(vertical ? hidden : 0);
		}
		// With duration 0 the end action still runs, so listeners fire for instant moves too.
		ViewPropertyAnimator animator = animate().setDuration(smoothAnim ? DURATION : 0).withEndAction(end);
		if (vertical) {
			animator.translationY(open ? 0 : hidden);
		} else {
			animator.translationX(open ? 0 : hidden);
		}
	}
}
