package com.hc360.hcmm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hc360.hcmm.R;
import com.hc360.hcmm.entity.ImageBucket;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 相册列表：每个相册显示第一张图片、名字和图片张数。
 */
public class ImageBucketAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ImageBucket> dataList;

	public ImageBucketAdapter(Context context, List<ImageBucket> dataList) {
		mInflater = LayoutInflater.from(context);
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are refilled on every call, since the name, count and cover all change
		// with the position.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_image_bucket, parent, false);
		}
		ImageBucket bucket = dataList.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(bucket.bucketName);
		((TextView) convertView.findViewById(R.id.count)).setText(String.valueOf(bucket.imageList.size()));
		// The cover is the bucket's first path, so each bucket passed in is expected to hold at
		// least one picture.
		ImageLoader.getInstance().displayImage("file://" + bucket.imageList.get(0),
				(ImageView) convertView.findViewById(R.id.image));
		return convertView;
	}
}
