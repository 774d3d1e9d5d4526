/*
 * Row of dots for a ViewFlow. The dot count comes from the ViewFlow's view count, and the dot
 * matching the last switched position is drawn with the active paint. Colors and radius come from
 * XML attributes, and the radius defaults to 4dp. Dots move only on onSwitched, not during
 * scrolling. setViewFlow asks for a new layout so the width fits the new count.
 */
package com.hc360.hcmm.viewflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.hc360.hcmm.R;

/**
 * ViewFlow的圆点指示器：每条广告一个点，当前页的点用activeColor画。
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private ViewFlow viewFlow;
	private int currentPosition;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		mPaintActive.setColor(a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF));
		mPaintInactive.setColor(a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x44FFFFFF));
		// The default radius converts 4dp to pixels with the screen density.
		radius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * getResources().getDisplayMetrics().density);
		a.recycle();
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		requestLayout();
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		currentPosition = position;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		// 点在翻页停下时才移动
	}

	/** 当前页在第几个点上 */
	private int getActiveIndex() {
		int count = getCount();
		// Modulo maps positions beyond the count back onto a dot; e.g. 5 views and position 7
		// light dot 2, and 0 views give index 0.
		return count == 0 ? 0 : currentPosition % count;
	}

	private int getCount() {
		return viewFlow == null ? 0 : viewFlow.getViewsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 点的间距是一个直径
		int count = getCount();
		// Width is count diameters plus count-1 gaps of one diameter each; e.g. radius 4 and 3
		// dots give 24 + 16 + 1 = 41 plus padding.
		int width = (int) (getPaddingLeft() + getPaddingRight() + radius * 2 * count + radius * 2 * Math.max(count - 1, 0) + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 + 1);
		// resolveSize lets an exact or at-most spec override the wanted size.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		float cy = getPaddingTop() + radius;
		for (int i = 0; i < count; i++) {
			// Centers step by 4 radii, one dot plus one gap; e.g. radius 4 gives x at 4, 20 and 36
			// past the left padding.
			float cx = getPaddingLeft() + radius + i * radius * 4;
			canvas.drawCircle(cx, cy, radius, i == getActiveIndex() ? mPaintActive : mPaintInactive);
		}
	}
}
