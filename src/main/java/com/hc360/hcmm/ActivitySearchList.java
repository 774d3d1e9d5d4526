/*
 * Shows product search results for one keyword as three tabbed pages, each a FragmentProList in a
 * ViewPager driven by an indicator bar. initView finds the views, wires the page listener and
 * creates the three fragments. initData reads views found there, so it needs initView to have run
 * first: it takes the keyword from the launching intent, styles the indicator and attaches the
 * adapter. The adapter hands out the prebuilt fragments, giving each its tab position and the
 * keyword as arguments.
 */
package com.hc360.hcmm;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.hc360.hcmm.fragment.FragmentProList;
import com.hc360.hcmm.view.slideactivity.IntentUtils;
import com.hc360.hcmm.view.viewpagerIndicatorlibrary.ColorBar;
import com.hc360.hcmm.view.viewpagerIndicatorlibrary.FixedIndicatorView;
import com.hc360.hcmm.view.viewpagerIndicatorlibrary.IndicatorViewPager;
import com.hc360.hcmm.view.viewpagerIndicatorlibrary.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * 搜索结果列表页
 */
public class ActivitySearchList extends ActivityBase implements View.OnClickListener {

	/**
	 * Bundle key under which getFragmentForPage stores each page's tab position.
	 */
	public String INTENT_INT_INDEX = "intent_int_index";
	private Button searchbtn;
	private Intent intent;
	private String _searchKeyword;
	private ViewPager viewPager;
	private FixedIndicatorView tabmain_indicator;
	private IndicatorViewPager indicatorViewPager;
	private LayoutInflater inflate;
	
	/**
	 * One fragment per tab, indexed by page position. Both the page listener and
	 * getFragmentForPage index into it, so it must hold at least getCount() entries before any
	 * page is asked for.
	 */
	private List<FragmentProList> fragmentList = new ArrayList<FragmentProList>();
	
	@Override
	void initView() {
		setContentView(R.layout.activitysearchlist, R.layout.searchresultinclude_title);
		
		inflate = LayoutInflater.from(getApplicationContext());
		
		searchbtn = (Button) findViewById(R.id.searchbtn);
		viewPager = (ViewPager) findViewById(R.id.tabmain_viewPager);
		tabmain_indicator = (FixedIndicatorView) findViewById(R.id.tabmain_indicator);		

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// The pager only reports positions below getCount(), so the index always lands on
				// one of the three fragments.
				FragmentProList fproList = fragmentList.get(position);
				fproList.setPageIndex(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		initLisner();
		
		// Three matches MyAdapter.getCount(); fewer entries would make get(position) throw
		// IndexOutOfBoundsException.
		for (int i = 0; i < 3; i++) {
			FragmentProList frag = new FragmentProList();
			fragmentList.add(frag);
		}
	}
	
	private void initLisner() {
		searchbtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchbtn:
			IntentUtils.startPreviewActivity(ActivitySearchList.this, new Intent(ActivitySearchList.this, ActivitySearchMain.class) ,false,0,0);
			break;
		default:
			break;
		}
	}

	@Override
	void initData() {
		setOnbackTitle("");
		intent = getIntent();
		// Null when the intent carries no "search" extra; the button then keeps its layout text
		// and the fragments receive null as "intent_keyword".
		_searchKeyword = intent.getStringExtra("search");
		if(!TextUtils.isEmpty(_searchKeyword)){
			searchbtn.setText(_searchKeyword);
		}
		tabmain_indicator.setScrollBar(new ColorBar(this, Color.RED, 5));
		int selectColorId = R.color.tab_top_text_2;
		int unSelectColorId = R.color.tab_top_text_1;
		tabmain_indicator.setOnTransitionListener(new OnTransitionTextListener().setColorId(this, selectColorId, unSelectColorId));
		//设置viewPager保留界面不重新加载的页面数
		viewPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(tabmain_indicator, viewPager);
		
		inflate = LayoutInflater.from(getApplicationContext());
		
		// Attached after the keyword is read, so getFragmentForPage passes the current keyword.
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		indicatorViewPager.setOnIndicatorPageChangeListener(new IndicatorViewPager.OnIndicatorPageChangeListener() {

			@Override
			public void onIndicatorPageChange(int preItem, int currentItem) {
				System.out.println("currentItem=="+ currentItem);
			}
		});
		
		viewPager.setCurrentItem(0);
	}
	
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// A recycled tab view is reused; the cast below relies on the root of tab_top being a
			// TextView.
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.tab_top, container, false);
			}
			
			TextView textView = (TextView) convertView;
			textView.setPadding(30, 0, 30, 0);
			if (position == 0) {
				textView.setText("综合排序");
			} else if (position == 1) {
				textView.setText("佣金优先");
			} else if (position == 2) {
				textView.setText("附近");
			}

			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// The prebuilt fragment is returned rather than a new one, and its arguments are
			// rewritten with this position and keyword.
			FragmentProList fpList = fragmentList.get(position);
			
			Bundle args = new Bundle();
			args.putInt(INTENT_INT_INDEX, position);
			args.putString("intent_keyword", _searchKeyword);
			fpList.setArguments(args);
			
			return fpList;
		}

	}
	
}
