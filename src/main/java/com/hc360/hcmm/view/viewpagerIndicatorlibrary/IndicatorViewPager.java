/*
 * Binds a FixedIndicatorView to a ViewPager by installing its own page-change listener on the
 * pager, which replaces any listener set there before. Page selections update the tab strip and
 * report the old and new index, and scroll progress moves the bar. setAdapter builds one
 * equal-weight tab per page and makes each tab click flip the pager. It then sets the
 * FragmentPagerAdapter that the indicator adapter wraps, and syncs the strip to the pager's
 * current page.
 */
package com.hc360.hcmm.view.viewpagerIndicatorlibrary;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 把一排标签（FixedIndicatorView）和ViewPager连起来：点标签翻到那一页，翻页时标签和滑块跟着走，
 * 并报给OnIndicatorPageChangeListener。它占用ViewPager的OnPageChangeListener。
 */
public class IndicatorViewPager {
	private final FixedIndicatorView indicatorView;
	private final ViewPager viewPager;
	private OnIndicatorPageChangeListener onIndicatorPageChangeListener;

	public interface OnIndicatorPageChangeListener {
		void onIndicatorPageChange(int preItem, int currentItem);
	}

	/**
	 * 每页的标签View和Fragment
	 */
	public static abstract class IndicatorFragmentPagerAdapter {
		/**
		 * Fragment adapter built in the constructor that asks this adapter for the count and the
		 * fragments, so subclasses implement only the three abstract methods.
		 */
		private final FragmentPagerAdapter pagerAdapter;

		public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
			pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
				@Override
				public int getCount() {
					return IndicatorFragmentPagerAdapter.this.getCount();
				}

				@Override
				public Fragment getItem(int position) {
					return getFragmentForPage(position);
				}
			};
		}

		public abstract int getCount();

		public abstract View getViewForTab(int position, View convertView, ViewGroup container);

		public abstract Fragment getFragmentForPage(int position);
	}

	public IndicatorViewPager(FixedIndicatorView indicatorView, ViewPager viewPager) {
		this.indicatorView = indicatorView;
		this.viewPager = viewPager;
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Read before setCurrentItem so the old tab index can still be reported.
				int preItem = IndicatorViewPager.this.indicatorView.getCurrentItem();
				IndicatorViewPager.this.indicatorView.setCurrentItem(position);
				if (onIndicatorPageChangeListener != null) {
					onIndicatorPageChangeListener.onIndicatorPageChange(preItem, position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				IndicatorViewPager.this.indicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
		onIndicatorPageChangeListener = listener;
	}

	/**
	 * 按adapter建标签并给ViewPager设页面
	 */
	public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
		// Clears old tabs so setAdapter can be called again.
		indicatorView.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// convertView is always null here, so each tab is built fresh.
			View tab = adapter.getViewForTab(i, null, indicatorView);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 splits the strip equally, which matches the tabWidth
			// FixedIndicatorView draws with.
			indicatorView.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		viewPager.setAdapter(adapter.pagerAdapter);
		// Syncs the strip with the pager's current page straight away.
		indicatorView.setCurrentItem(viewPager.getCurrentItem());
	}
}
