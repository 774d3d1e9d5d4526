/*
 * Pages a fixed list of views built in advance. instantiateItem adds the view at a position to the
 * pager and returns that view as the page key. destroyItem only detaches it, so the view stays in
 * the list and can be added again when the user pages back.
 */
package com.hc360.hcmm.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;

/**
 * 每页一个现成的View（商品详情的相似商品、大图浏览）。
 */
public class MyViewPagerAdapter extends PagerAdapter {
	private ArrayList<? extends View> array;

	public MyViewPagerAdapter(Context context, ArrayList<? extends View> array) {
		this.array = array;
	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(array.get(position));
		return array.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
