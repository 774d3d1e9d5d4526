/*
 * Shows one page of at most three same-product entries as rows with an icon, name and price. The
 * constructor copies only the requested page's slice into its own list, so adding to or removing
 * from the caller's list later does not change the rows. getView then binds each map's "url",
 * "name" and "pricerange" values and loads the icon through the shared ImageLoader.
 */
package com.hc360.hcmm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hc360.hcmm.R;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 相同应用适配器
 */
public class ProductSameAppAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, String>> mList;
	private Map<String, String> appInfo;
	/**
	 * Page size shared with callers; page n covers indices n*3 up to n*3+2.
	 */
	public static final int APP_PAGE_SIZE = 3;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	/**
	 * 分页加载相同应用
	 * @param context
	 * @param data
	 * @param page
	 */
	public ProductSameAppAdapter(Context context, List<Map<String, String>> data,
			int page) {
		super();
		this.mContext = context;
		mList = new ArrayList<Map<String, String>>();
		// Example: page 1 with 7 entries gives start 3 and end 6, so indices 3, 4 and 5 are
		// copied. Page 2 copies only index 6, and a page past the end copies nothing, giving an
		// empty adapter; data must not be null.
		int start = page * APP_PAGE_SIZE;
		int end = start + APP_PAGE_SIZE;
		for (int i = start; i < data.size(); i++) {
			if (i < end)
				mList.add(data.get(i));
		}
		imageLoader = ImageLoader.getInstance();
		// Memory and disc caching are both on, because the later cacheOnDisc(true) call is the one
		// that counts. EXIF orientation is honoured, and RGB_565 uses 2 bytes per pixel instead of
		// ARGB_8888's 4.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(false)
				.considerExifParams(true)
				.cacheOnDisc(true).resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// appInfo is an instance field reused by every getView call and only holds the row being
		// bound at this moment.
		appInfo = mList.get(position);
		AppItem item;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.app_same_item, null);
			item = new AppItem();
			item.mAppIcon = (ImageView) convertView.findViewById(R.id.ivAppIcon);
			item.mAppName = (TextView) convertView.findViewById(R.id.tvAppName);
			item.tv_price = (TextView)convertView.findViewById(R.id.tv_price);
			convertView.setTag(item);
		} else {
			item = (AppItem) convertView.getTag();
		}
		//商品图
		String urlString = appInfo.get("url");
        if(!CommonUtil.isNull(urlString)) {
        	imageLoader.displayImage(urlString, item.mAppIcon, options);
		}
		//商品名
		item.mAppName.setText(appInfo.get("name"));
		//价格
		if(Common.String2Double(appInfo.get("pricerange"))==0) {
			item.tv_price.setText("面议");
		}else{
			item.tv_price.setText("￥ "+appInfo.get("pricerange"));
		}
		
		return convertView;
	}

	public int getid() {
		return 0;
	}

	class AppItem {
		ImageView mAppIcon;
		TextView mAppName;
		TextView tv_price;
	}
	
	
}
