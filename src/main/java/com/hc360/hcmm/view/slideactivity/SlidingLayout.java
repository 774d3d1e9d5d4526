/*
 * Two-layer swipe-back container. Every child is measured to the full size, and only the last
 * child, the panel, is shifted right by slideOffset times the width. Touches are intercepted once
 * a move that goes right, and is mostly sideways, passes the touch slop. From then on,
 * onTouchEvent moves the panel with the finger, and on release it animates the panel to 1 or 0
 * based on fling speed and offset. While the panel is moved away, drawChild tints the other
 * children with the fade color, and draw paints the shadow along the panel's left edge.
 */
package com.hc360.hcmm.view.slideactivity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 两个子View：第一个在下面（上一界面的图片），第二个是可以向右拖动的面板。slideOffset为面板
 * 移开的比例，0盖住下面，1完全移开；松手时超过三分之一或向右快速滑动就移开，否则回到原处。
 */
public class SlidingLayout extends ViewGroup {

	public interface PanelSlideListener {
		void onPanelSlide(View panel, float slideOffset);
	}

	/**
	 * Empty implementation to subclass when only some callbacks matter.
	 */
	public static class SimpleSlideListener implements PanelSlideListener {
		@Override
		public void onPanelSlide(View panel, float slideOffset) {
		}
	}

	private PanelSlideListener mPanelSlideListener;
	private Drawable mShadowDrawable;
	private int mSliderFadeColor;
	private final Paint mFadePaint = new Paint();
	private boolean mCanSlide = true;
	private float mSlideOffset;
	private boolean mIsDragging;
	/**
	 * Touch-down position and the offset at that moment; drag offsets are measured from them.
	 */
	private float mInitialX, mInitialY, mInitialOffset;
	private VelocityTracker mVelocityTracker;
	private final int mTouchSlop;
	/**
	 * Four times the system minimum fling velocity, compared in pixels per second on release.
	 */
	private final int mMinFlingVelocity;

	public SlidingLayout(Context context) {
		this(context, null);
	}

	public SlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this the framework may skip draw() and go straight to dispatchDraw, and the
		// shadow would not be painted.
		setWillNotDraw(false);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
	}

	public void setShadowResource(int resId) {
		mShadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	/**
	 * 盖在下面图片上的颜色，面板移开时逐渐变淡
	 */
	public void setSliderFadeColor(int color) {
		mSliderFadeColor = color;
		invalidate();
	}

	public void setPanelSlideListener(PanelSlideListener listener) {
		mPanelSlideListener = listener;
	}

	/**
	 * false时面板固定，不响应拖动
	 */
	public void setSlideable(boolean slideable) {
		mCanSlide = slideable;
	}

	private View getPanel() {
		// The panel is the last child; with a single child it is that child.
		return getChildAt(getChildCount() - 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Takes the full offered size whatever the spec mode, and forces every child to exactly
		// that size.
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View panel = getPanel();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Reapplies the current offset on each layout, so a relayout keeps the panel where it
			// was dragged.
			int left = child == panel ? (int) (mSlideOffset * getWidth()) : 0;
			child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
		}
	}

	private void setSlideOffset(float offset) {
		// Clamped to 0..1, then the panel moves by the difference from its current left; e.g.
		// width 1000 and offset 0.4 put its left at 400.
		mSlideOffset = Math.max(0, Math.min(1, offset));
		View panel = getPanel();
		panel.offsetLeftAndRight((int) (mSlideOffset * getWidth()) - panel.getLeft());
		invalidate();
		if (mPanelSlideListener != null) {
			mPanelSlideListener.onPanelSlide(panel, mSlideOffset);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With fewer than two children there is no panel over another view, so nothing is
		// intercepted.
		if (!mCanSlide || getChildCount() < 2) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			checkDragging(ev);
			break;
		}
		// Once this is true, the children's event stream is taken over and later events come to
		// onTouchEvent.
		return mIsDragging;
	}

	private void onDown(MotionEvent ev) {
		mInitialX = ev.getX();
		mInitialY = ev.getY();
		mInitialOffset = mSlideOffset;
		mIsDragging = false;
	}

	/**
	 * 向右且横向为主的移动才开始拖动面板
	 */
	private void checkDragging(MotionEvent ev) {
		float dx = ev.getX() - mInitialX;
		// dx must exceed both the slop and the vertical distance; e.g. slop 16, dx 20 and dy 30 do
		// not start a drag.
		if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mInitialY)) {
			mIsDragging = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mCanSlide || getChildCount() < 2) {
			return false;
		}
		// One tracker per gesture, obtained when first needed and recycled on up or cancel.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			onDown(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsDragging) {
				checkDragging(ev);
			}
			if (mIsDragging) {
				// Offset follows finger travel from the down point; e.g. width 1000, start 0 and a
				// finger 250px to the right give 0.25.
				setSlideOffset(mInitialOffset + (ev.getX() - mInitialX) / getWidth());
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocity = mVelocityTracker.getXVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			if (mIsDragging) {
				mIsDragging = false;
				// A fling to the right faster than the threshold, or an offset past one third,
				// finishes opening; e.g. 0.3 with a slow release goes back to 0.
				smoothSlideTo(velocity > mMinFlingVelocity || mSlideOffset > 1 / 3F ? 1 : 0);
			}
			break;
		}
		// Consumes every event so the rest of the gesture keeps coming here.
		return true;
	}

	private void smoothSlideTo(float target) {
		ValueAnimator animator = ValueAnimator.ofFloat(mSlideOffset, target);
		// Duration scales with the distance left, 300 ms for a full width; e.g. going from 0.6 to
		// 1 takes 120 ms.
		animator.setDuration((long) (Math.abs(target - mSlideOffset) * 300));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame goes through setSlideOffset, so the listener sees every animated
				// step.
				setSlideOffset((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean result = super.drawChild(canvas, child, drawingTime);
		if (child != getPanel() && mSliderFadeColor != Color.TRANSPARENT && mSlideOffset < 1) {
			// Alpha fades linearly with the offset; e.g. a color alpha of 200 at offset 0.25 draws
			// with alpha 150.
			int alpha = (int) (Color.alpha(mSliderFadeColor) * (1 - mSlideOffset));
			// Keeps the color's RGB and replaces its alpha byte.
			mFadePaint.setColor((alpha << 24) | (mSliderFadeColor & 0xffffff));
			canvas.drawRect(0, 0, getWidth(), getHeight(), mFadePaint);
		}
		return result;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (mShadowDrawable != null && mCanSlide && getChildCount() > 1) {
			int left = getPanel().getLeft();
			// The shadow sits just left of the panel's left edge, at its intrinsic width.
			mShadowDrawable.setBounds(left - mShadowDrawable.getIntrinsicWidth(), 0, left,
					getHeight());
			mShadowDrawable.draw(canvas);
		}
	}
}
