/*
 * Shows one image per grid cell from a list of image addresses, using the same image_item layout
 * as the banners.
 */
package com.hc360.hcmm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hc360.hcmm.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 只显示图片的格子：每格一张图片地址。
 */
public class OnlayImageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> list;

	public OnlayImageAdapter(Context context, List<String> list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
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
		ImageLoader.getInstance().displayImage(list.get(position), (ImageView) convertView.findViewById(R.id.imgView));
		return convertView;
	}
}
