/*
 * Layout that wraps an activity's content and lets a rightward drag from the left edge slide it
 * away. onInterceptTouchEvent decides from the down and move points whether a drag has started.
 * onTouchEvent then moves the content and, on release, either finishes the activity or slides the
 * content back. attachToActivity must run first, since both touch methods and
 * scrollToFinishActivity use the content view and activity it stores.
 */
package com.hc360.hcmm.swipeback;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 包住界面内容：从左边缘向右拖动超过三分之一宽度就把内容移出并关闭界面，否则回到原处。
 * setEnableGesture(false)关闭这个手势（如首页）。
 */
public class SwipeBackLayout extends FrameLayout {
	private static final int EDGE_SIZE = 20; // dp
	private Activity mActivity;
	private View mContentView;
	private boolean mEnable = true;
	/**
	 * Set by onInterceptTouchEvent, read by onTouchEvent, and cleared on each down, up and cancel.
	 */
	private boolean mIsDragging;
	private float mInitialX, mInitialY;
	private final int mTouchSlop;
	private final int mEdgeSize;

	public SwipeBackLayout(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// dp converted to pixels with rounding, for example 20 × 3.0 + 0.5 = 60.5, which gives 60
		// px.
		mEdgeSize = (int) (EDGE_SIZE * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	/**
	 * 把界面的内容移到本布局里，本布局放到原来的位置
	 */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// Takes the decor view's first child as the content, so this must be called after the
		// activity's layout is set.
		mContentView = decor.getChildAt(0);
		// The content must leave the decor before addView, because a view that already has a
		// parent cannot be added again.
		decor.removeView(mContentView);
		addView(mContentView);
		decor.addView(this);
	}

	/**
	 * 把内容移出屏幕后关闭界面
	 */
	public void scrollToFinishActivity() {
		mContentView.animate().translationX(getWidth()).setDuration(200)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						mActivity.finish();
						// Turns off the window exit animation, since the content has already slid
						// off screen.
						mActivity.overridePendingTransition(0, 0);
					}
				});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mEnable) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInitialX = ev.getX();
			mInitialY = ev.getY();
			mIsDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mInitialX;
			// A drag starts only if the touch began within the edge strip, moved right by more
			// than the touch slop, and moved more across than up or down. For example, with a 60
			// px strip and a 24 px slop, a down at x=10 and a move to x=40 with a 5 px vertical
			// change gives dx=30, so the drag starts.
			if (mInitialX < mEdgeSize && dx > mTouchSlop && dx > Math.abs(ev.getY() - mInitialY)) {
				mIsDragging = true;
			}
			break;
		}
		// Returning true takes the rest of the gesture away from the children and sends it to
		// onTouchEvent.
		return mIsDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mEnable || !mIsDragging) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Clamped at 0 so the content cannot be dragged past its left edge.
			mContentView.setTranslationX(Math.max(0, ev.getX() - mInitialX));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsDragging = false;
			// Integer threshold of one third of the width: for a width of 1080 the limit is 360,
			// so a release at 400 finishes the activity and one at 300 springs back.
			if (mContentView.getTranslationX() > getWidth() / 3) {
				scrollToFinishActivity();
			} else {
				mContentView.animate().translationX(0).setDuration(200);
			}
			break;
		}
		return true;
	}
}
