/*
 * Supplies banner images to a scrolling list. count starts at the number of ads and can be raised
 * with setcount, while getItem wraps the position around the ads, so any position maps to a real
 * ad whose image URL getView loads.
 */
package com.hc360.hcmm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hc360.hcmm.R;
import com.hc360.hcmm.entity.CarouselEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页和批发市场的广告轮播图片。数量由setcount给（循环播放时是Integer.MAX_VALUE），
 * 第position页显示第position % 广告条数条广告。
 */
public class ImageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private CarouselEntity carouselEntity;
	private int count;

	public ImageAdapter(Context context, CarouselEntity carouselEntity) {
		mInflater = LayoutInflater.from(context);
		this.carouselEntity = carouselEntity;
		// setCarouselEntities does not change count; call setcount after swapping in data of a
		// different size.
		this.count = carouselEntity.getAdData().size();
	}

	public void setCarouselEntities(CarouselEntity carouselEntity) {
		this.carouselEntity = carouselEntity;
	}

	public void setcount(int count) {
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// With 3 ads, position 7 gives 7 % 3 = 1, which is the second ad.
		return carouselEntity.getAdData().get(position % carouselEntity.getAdData().size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_item, parent, false);
		}
		ImageView imgView = (ImageView) convertView.findViewById(R.id.imgView);
		ImageLoader.getInstance().displayImage(((CarouselEntity.AdData) getItem(position)).getImgurl(), imgView);
		return convertView;
	}
}
