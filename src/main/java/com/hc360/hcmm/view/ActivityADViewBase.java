/*
 * Shows a banner carousel: it inflates layout_ad_main, sizes its ViewPager to a third of
 * Common.HEIGHT and keeps a row of dot indicators below it. setADAdapter takes ready page views
 * and their image URLs, rebuilds the dots and installs a ViewPagerAdapter that loads each page's
 * image and sends page clicks to the subclass's OnItemClick. setTimeMove starts a Timer whose task
 * posts pagerRun to the UI thread to move one page forward, and setADStop and cancel stop it.
 * onPageSelected keeps pageIndex and the lit dot matched to the shown page. Call setGoImageAndText
 * before setADAdapter, because the adapter reads success only when it is built.
 */
package com.hc360.hcmm.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hc360.hcmm.R;
import com.hc360.hcmm.model.OnSuccessListener;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.SetOnTouchImageScroll;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public abstract class ActivityADViewBase extends LinearLayout implements ViewPager.OnPageChangeListener{

	
	private LayoutInflater mInflater = null;
	
	public Context mContext;

	private View view;

	private LinearLayout layout_point;
	
	private ViewPager view_pager;

	private ImageView currentImg;

	/**
	 * Set from the subclass's setOnItemClick() at the end of setADAdapter; while it is null, page
	 * clicks do nothing.
	 */
	private OnItemClick onClick;

	/**
	 * One dot per page, indexed by page position; setDotImage lights the entry for the selected
	 * page.
	 */
	private ArrayList<ImageView> list_dot = new ArrayList<ImageView>();

	private int ADNum;
	
	private ViewPagerAdapter adapter;

	/**
	 * Becomes true in the ViewPagerAdapter constructor and is not reset in this class; until then
	 * onPageSelected leaves the dots alone.
	 */
	private boolean adapterSet = false;
	private pagerRun run;
	private Timer timer;
	private PagerTask pagerTask;
	/**
	 * pageIndex holds the last page reported by onPageSelected, and pagerRun moves on from it.
	 */
	int pageIndex, pageCurrent;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Handed to SetOnTouchImageScroll only when an adapter is built, so a later change does not
	 * reach an existing adapter.
	 */
	private OnSuccessListener success;
	
	public ActivityADViewBase(Context context) {
		super(context);
		mContext=context;
		init();
	}
	
	
	public ActivityADViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);		
		mContext=context;
		init();
	}
	
	
	private void init(){
		mInflater = LayoutInflater.from(getContext());
		view = mInflater.inflate(R.layout.layout_ad_main, null);	
		view_pager = (ViewPager)view.findViewById(R.id.view_pager);
		// For example, Common.HEIGHT 1920 gives a 640 px pager.
		view_pager.getLayoutParams().height= Common.HEIGHT/3;
		layout_point = (LinearLayout)view.findViewById(R.id.layout_point);
		// Registering this view as the listener is what keeps pageIndex and the dots current.
		view_pager.setOnPageChangeListener(this);
		addView(view);
	}
	
	
	private void initData() {
	}
	
	
	
	public interface OnItemClick {
		void onItem(int position);
	}

	/**
	 * 设置广告页适配器，参数为广告页布局集合，和广告图片地址集合
	 * @param list_img
	 * @param img_url
	 */
	public void setADAdapter(ArrayList<View> list_img,
			ArrayList<String> img_url) {
		// A null list changes nothing, and any existing adapter stays in place.
		if (list_img != null) {
			ADNum = list_img.size();
			// A single page gets no dots: the row is hidden and list_dot and currentImg are left
			// as they were.
			if (ADNum == 1) {
				layout_point.setVisibility(View.GONE);
			} else {
				// The list and the row are rebuilt, so dots from an earlier call are dropped.
				list_dot = new ArrayList<ImageView>();
				layout_point.removeAllViews();
				for (int i = 0; i < ADNum; i++) {
					ImageView img = new ImageView(getContext());
					// The first dot starts lit (indexvf) and becomes currentImg, matching
					// setCurrentItem(0) below.
					if (i == 0) {
						img.setImageResource(R.drawable.indexvf);
						img.setPadding(5, 0, 5, 0);
						currentImg = img;
					} else {
						img.setImageResource(R.drawable.indexvn);
						img.setPadding(5, 0, 5, 0);
					}
					list_dot.add(img);
					layout_point.addView(img);
				}
			}
			// img_url needs at least as many entries as list_img, because instantiateItem reads it
			// by page position.
			adapter = new ViewPagerAdapter(list_img, img_url);
			view_pager.setAdapter(adapter);
			view_pager.setCurrentItem(0);
			// The subclass hook is called again on every setADAdapter call.
			onClick = setOnItemClick();
			
		}
	}

	
	
	
	
	
	/**
	 * 实现页面的自动轮换
	 * @param time
	 */
	public void setTimeMove(long time){
		// Non-positive periods are ignored, and so is a second start while a timer exists, so call
		// setADStop before changing the interval. With time 3000, the first move comes after 3 s
		// and then every 3 s.
		if(time<=0||timer!=null||pagerTask!=null||run!=null){
			return;
		}else{
			timer = new Timer();
			pagerTask = new PagerTask();
			run = new pagerRun();
			timer.schedule(pagerTask, time, time);
		}
	}
	
	
	/**
	 * 停止广告页的自动轮换
	 */
	public void setADStop(){
		// All three fields are cleared, which lets a later setTimeMove start a fresh timer.
		if(timer!=null){
			timer.cancel();
		}
		timer = null;
		if(pagerTask!=null){
			pagerTask.cancel();
		}
		pagerTask = null;
		run = null;
	}
	
	
	/**
	 * Runs on the Timer thread, so the page change is posted to the UI thread. If the context is
	 * not an Activity, the cast fails and the caught exception makes the tick do nothing.
	 */
	class PagerTask extends TimerTask {
		@Override
		public void run() {
			try {
				((Activity)getContext()).runOnUiThread(run);
			} catch (Exception e) {
			}
		}
	}

	
	class pagerRun implements Runnable {
		public void run() {
			// For example, pageIndex 2 gives num 3, and the pager moves only if more than 3 page
			// views are attached; otherwise this tick does nothing.
			int num = pageIndex + 1;
			if (view_pager.getChildCount() > num) {
				view_pager.setCurrentItem(num);
			}
		}
	}
	
	
	/**
	 * 创建适配器
	 */
	class ViewPagerAdapter extends PagerAdapter {
		private ArrayList<View> list ;
		private ArrayList<String> img_url;
		private SetOnTouchImageScroll imgScroll;

		public ViewPagerAdapter(ArrayList<View> list, ArrayList<String> img_url) {
			imageLoader = ImageLoader.getInstance();
			// The later cacheOnDisc(true) replaces the earlier false, so images are cached both in
			// memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4.
			options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(false)
			.considerExifParams(true)
			.cacheOnDisc(true)
			.resetViewBeforeLoading(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			// The lists are copied, so later changes to the caller's lists do not affect the
			// pages.
			this.list = new ArrayList<View>();
			this.img_url = new ArrayList<String>();
			imgScroll = new SetOnTouchImageScroll();
			imgScroll.setSuccess(success);
			adapterSet = true;
			this.img_url.addAll(img_url);
			this.list.addAll(list);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			if (list != null) {
				// The view is removed from the pager only for the last index or beyond; other
				// pages stay attached, and instantiateItem detaches a view from its parent before
				// adding it again.
				if (list.size()-1 <= position) {
					View img = list.get(position);
					((ViewPager) container).removeView(img);
				}
			}
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			View v = list.get(position);
			ImageView iv = (ImageView)v.findViewById(R.id.img);
			// A view can have only one parent; adding one that is still attached throws
			// IllegalStateException.
			if(v.getParent()!=null){//判断是否有父视图，如果有先移除view
				((ViewPager)v.getParent()).removeView(v);
			}
			// The image is requested again each time the page is created, and repeat loads are
			// served from the caches set in options.
			imageLoader.displayImage(img_url.get(position), iv, options);
			((ViewPager) container).addView(v);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onClick != null) {
						if (adapterSet) {
							onClick.onItem(position);
						} else {
							onClick.onItem(position - 1);
						}
					}
				}
			});
			// Only the last page gets the SetOnTouchImageScroll handler, which holds the success
			// callback.
			if(position==list.size()-1){
				imgScroll.setOnTouchImageScroll(v);	
			}
			return v;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its view itself, as returned by instantiateItem.
			return view == object;
		}
		
		/**
		 * Each page must contain an R.id.img ImageView. After this the list is null, so the
		 * adapter cannot be used again, and the outer cancel detaches it.
		 */
		public void cancel(){
			for (int i = 0; i < list.size(); i++) {
				ImageView iv = (ImageView)list.get(i).findViewById(R.id.img);
				iv.setImageDrawable(null);
				iv.setImageBitmap(null);

			}
			list.clear();
			list = null;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// the rotation goes on from the page shown
		pageIndex = position;
		// The dots and currentImg exist only after setADAdapter, and this flag is set while that
		// method builds the adapter.
		if (adapterSet) {
			setDotImage(position);
		}
	}
	
	/**
	 * Turns off the previously lit dot and lights dot n; n must be below list_dot.size().
	 */
	private void setDotImage(int n){
		currentImg.setImageResource(R.drawable.indexvn);
		currentImg = list_dot.get(n);
		currentImg.setImageResource(R.drawable.indexvf);
	}
	
	public abstract ArrayList<View> setInfo(ArrayList<String> img_URL);
	public abstract View getView();
	/**
	 * Called by setADAdapter; returning null leaves page clicks with no effect.
	 */
	public abstract OnItemClick setOnItemClick();

	//使用该方法设置图片滑动的回调，用以实现滑动到最后一张图片后，在滑动跳转到下一页面
	public void setGoImageAndText(OnSuccessListener success){
	// Takes effect only for adapters built after this call.
	this.success=success;

	}
	/**
	 * Stops rotation the way setADStop does, then clears the page images and detaches the adapter;
	 * setADAdapter can then install a new one.
	 */
	public void cancel() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
		if (pagerTask != null) {
			pagerTask.cancel();
		}
		pagerTask = null;
		run = null;
		if(adapter!=null){
			adapter.cancel();
		}
		view_pager.setAdapter(null);
		adapter=null;

	}


}
