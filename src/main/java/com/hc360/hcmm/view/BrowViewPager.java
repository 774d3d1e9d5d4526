/*
 * A ViewPager for browsing images whose pages are GestureImageViews. onTouchEvent lets a zoomed
 * image pan inside the screen before the pager turns the page. On the last page, a leftward drag
 * with the image's right edge already on screen sets isRight. The first qualifying release then
 * shows a hint and the next one reports GOIMAGEANDTEXT to the listener. setGestureImages and
 * setView must match the pages, because touch handling indexes both by getCurrentItem.
 */
package com.hc360.hcmm.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.hc360.hcmm.R;
import com.hc360.hcmm.model.OnSuccessListener;
import com.hc360.hcmm.util.SetOnTouchImageScroll;

import java.util.ArrayList;
import java.util.List;

public class BrowViewPager extends ViewPager {
	//浏览大图的页面视图集合
	private ArrayList<View> views;
	/**
	 * Set during a leftward drag on the last of several pages once the image's right edge is
	 * within the display. It is cleared only when that edge is off-screen again, not on release.
	 */
	private boolean isRight = false;
	/**
	 * Direction of the latest single-finger move: true for leftward.
	 */
	private boolean isLeftMove = false;
	private GestureImageView[] images;
	
	public void setGestureImages(GestureImageView[] images ){
		this.images = images;
	}
	
	private final PointF current = new PointF(); 
	private final PointF last = new PointF(); 
	public BrowViewPager(Context context) {
		super(context);
	}

	public BrowViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private OnSuccessListener success;

	public void setSuccess(OnSuccessListener success) {
		this.success = success;
	}

	public void setView(List<View> views) {
		// The list must really be an ArrayList, or the cast throws ClassCastException.
		this.views = (ArrayList<View>) views;
	}
	
	@Override
	protected boolean canScroll(View arg0, boolean arg1, int arg2, int arg3,
			int arg4) {
		return super.canScroll(arg0, arg1, arg2, arg3, arg4);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 在viewpager滑到最后一页时，如果再向左滑动，先显示tvScroll提示，如果继续滑动，隐藏提示并跳转到下一页面
	 */
	boolean isTouched;
	float diffX;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			last.x = event.getX();
			last.y = event.getY();
		}  else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// The first MOVE of a gesture takes the start point again and goes straight to the
			// pager; isTouched is cleared on UP.
			if(!isTouched){
				isTouched = true;
				last.x = event.getX();
				last.y = event.getY();
				return super.onTouchEvent(event);
			}
			// Only single-finger moves are checked against the image edges; multi-touch moves go
			// to the pager.
			if(event.getPointerCount() <= 1){
				GestureImageView img = images[this.getCurrentItem()];
			    
				/****拖动的时候，计算拖动的距离，同时根据图片边界是否在屏幕内来锁定当前，防止拖动到图片做外面时出现空白*****/
				float scale = img.getScale();
				float imageW = img.getImageWidth();
				  
				float imageX = img.getImageX();
			    
				float realImageW = imageW*scale;
				  
			    // The image is centred at imageX, so l and r are its screen edges. For example,
			    // imageX 540, width 1080 and scale 2 give a real width of 2160, l -540 and r 1620.
			    float l = imageX - realImageW/2;
			    float r = l + realImageW;
			    current.x = event.getX();
			    diffX = current.x - last.x;
			    if(diffX >= 0) {//右滑
			    	// Returning false skips super, so the pager does not page while the left edge
			    	// is still off-screen, for example when l is -540.
			    	if((int) l < 0) { //移动到图片最左侧的时候，不再移动，按正常滑动的方式移动
				    	return false;
				   	}
			    	isLeftMove = false;
			   	} else { //左滑
			   		isLeftMove = true;
			   		// Likewise, with r at 1620 on a 1080-wide display, the pager does not page
			   		// during a leftward drag.
			   		if ((int) r  > img.getDisplayWidth()) { //移动到图片最右侧的时候，不再移动，按正常滑动的方式移动
				    	isRight =false;
				    	return false;
				   	} else if((int) r  <= img.getDisplayWidth()) {  //移动到图片最右侧的时候，可按正常滑动的方式移动往左移动，也可滑动到下一页面
				   		if(this.getCurrentItem() == images.length-1 && images.length>1) isRight = true;
				   	}
			   	}
		    	
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
	    	isTouched = false;
			// The flags carry over from this gesture's last MOVE; because isRight is not cleared
			// here, it can also carry over from an earlier gesture.
			if(this.getCurrentItem() == images.length-1 && images.length>1 && isRight && isLeftMove && success!=null) {
				//viewpager滑到最后一页时，第一次左滑显示提示，再次左滑隐藏提示并跳转到下一页面
				TextView tvScroll = (TextView)(views.get(this.getCurrentItem()).findViewById(R.id.tvScroll));
				// The first qualifying release shows tvScroll. The next one hides it and calls
				// onSuccess with GOIMAGEANDTEXT.
				if(tvScroll.getVisibility() != android.view.View.VISIBLE) {
					tvScroll.setVisibility(android.view.View.VISIBLE);
					return super.onTouchEvent(event);
				} else {
					tvScroll.setVisibility(android.view.View.GONE);
					if(success!=null){
						success.onSuccess(null, SetOnTouchImageScroll.GOIMAGEANDTEXT, null);
					}
					return super.onTouchEvent(event);
				}
			}
	    }
		return super.onTouchEvent(event);


	}

	
	
}
