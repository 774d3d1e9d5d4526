/*
 * Shows a full-screen, swipeable series of help images and opens the main screen when the start
 * button is used on the last page. onCreate removes the title bar and sets the full-screen flag,
 * then calls initView. initView inflates the layout, builds one plain View per help drawable, and
 * then calls initData to attach the adapter that serves those views to the pager. The page
 * listener highlights one dot indicator for the selected page and shows the start button only at
 * index 3, the fourth page.
 */
package com.hc360.hcmm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;

public class HelpActivity extends FragmentActivity {

	private Button startbtn;
	private ViewPager mViewPager;
	private ArrayList<View> views;
	private int currIndex = 0;
	private ImageView mPage0;
	private ImageView mPage1;
	private ImageView mPage3;
	private ImageView mPage2;
	private ImageView mPage4;
	/**
	 * Background drawables for the pages, in order: entry i goes onto views.get(i), so this array
	 * may not hold more entries than the four views built in initView.
	 */
	private int[] helpImages = new int[] { R.drawable.help1, R.drawable.help2,
			R.drawable.help3,R.drawable.help4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, which happens later in initView;
		// Android rejects the request once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		                        WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		initView();
	}

	public void initView() {
		setContentView(R.layout.help);

		mViewPager = (ViewPager) findViewById(R.id.whatsnew_viewpager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		mPage0 = (ImageView) findViewById(R.id.page0);
		mPage1 = (ImageView) findViewById(R.id.page1);
		mPage2 = (ImageView) findViewById(R.id.page2);
		mPage3 = (ImageView) findViewById(R.id.page3);
		mPage4 = (ImageView) findViewById(R.id.page4);
		startbtn = (Button) findViewById(R.id.startbtn);

		LayoutInflater.from(this);

		// Each page is a bare View whose only content is its background image; there is no
		// per-page layout to inflate.
		View view1 = new View(this);
		View view2 = new View(this);
		View view3 = new View(this);
		View view4 = new View(this);
		views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);

		// The loop is bounded by helpImages.length, so with four images and four views each view
		// gets exactly one image.
		for(int i=0;i<helpImages.length;i++)	{
			views.get(i).setBackgroundResource(helpImages[i]);
		}
		initData();
	}

	public void initData() {
	
		// The adapter is attached only after views is filled, because getCount reads views.size()
		// as soon as the pager asks for pages.
		mViewPager.setAdapter(mPagerAdapter);
	}
	
	/**
	 * Serves the prebuilt views list to the pager; the key object for each page is the View
	 * itself, so isViewFromObject can compare by identity.
	 */
	PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {
	
			return view == object;
		}

		@Override
		public int getCount() {
	
			return views.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
		
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
	
			((ViewPager) container).addView(views.get(position));

			// Returning the View as the page key is what lets isViewFromObject match it with ==.
			return views.get(position);

		}

	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * 滑动中
		 */
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * 滑动后
		 */
		@Override
		public void onPageSelected(int position) {
			// The start button appears only on index 3, the last of the four pages; swiping back
			// to an earlier page hides it again.
			if (position == 3) {
				startbtn.setVisibility(View.VISIBLE);
			} else {
				startbtn.setVisibility(View.GONE);
			}

			// Each case sets the selected dot to ico_s and the other four to ico_n, so one
			// indicator is highlighted. For example, selecting page 2 highlights mPage2 and resets
			// mPage0, mPage1, mPage3 and mPage4.
			switch (position) {
			case 0:
				mPage0.setImageDrawable(getResources().getDrawable(
						R.drawable.ico_s));
				mPage1.setImageDrawable(getResources().getDrawable(
						R.drawable.ico_n));
				mPage3.setImageDrawable(getResources().getDrawable(
						R.drawable.ico_n));
				mPage2.setImageDrawable(getResources().getDrawable(
						R.drawable.ico_n));
				mPage4.setImageDrawable(getResources().getDrawable(
						R.drawable.ico_n));
				break;

			case 1:
				mPage1.setImageDrawable(getResources().getDrawable(
						R.drawable.ico_s));
				mPage0.setImageDrawable(getResources().getDrawable(
						R.drawable.ico_n));
				mPage3.setImageDrawable(getResources().getDrawable(
						R.drawable.ico_n));
				mPage2.setImageDrawable(getResources().getDrawable(
						R.drawable.ico_n));
				mPage4.setImageDrawable(getResources().getDrawable(
						R.drawable.ico_n));
				break;

			case 2:
				mPage2.setImageDrawable(getResources().getDrawable(
						R.drawable.ico_s));
				mPage0.setImageDrawable(getResources().getDrawable(
						R.drawable.ico_n));
				mPage1.setImageDrawable(getResources().getDrawable(
						R.drawable.ico_n));
				mPage3.setImageDrawable(getResources().getDrawable(
						R.drawable.ico_n));
				mPage4.setImageDrawable(getResources().getDrawable(
						R.drawable.ico_n));
				break;
			case 3:
				mPage2.setImageDrawable(getResources().getDrawable(
						R.drawable.ico_n));
				mPage0.setImageDrawable(getResources().getDrawable(
						R.drawable.ico_n));
				mPage1.setImageDrawable(getResources().getDrawable(
						R.drawable.ico_n));
				mPage3.setImageDrawable(getResources().getDrawable(
						R.drawable.ico_s));
				mPage4.setImageDrawable(getResources().getDrawable(
						R.drawable.ico_n));
				break;
			case 4:
				mPage2.setImageDrawable(getResources().getDrawable(
						R.drawable.ico_n));
				mPage0.setImageDrawable(getResources().getDrawable(
						R.drawable.ico_n));
				mPage1.setImageDrawable(getResources().getDrawable(
						R.drawable.ico_n));
				mPage3.setImageDrawable(getResources().getDrawable(
						R.drawable.ico_n));
				mPage4.setImageDrawable(getResources().getDrawable(
						R.drawable.ico_s));
				break;
			}
			// Keeps the last selected page index.
			currIndex = position;
		}
	

		/**
		 * 状态改变时
		 */
		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}

	/**
	 * Opens ActivityMain and finishes this activity, so Back does not return to the help pages.
	 */
	public void startbutton(View v) {
		Intent mainIntent = new Intent();
		mainIntent.setClass(this, ActivityMain.class);
		startActivity(mainIntent);
		finish();

	}

}
