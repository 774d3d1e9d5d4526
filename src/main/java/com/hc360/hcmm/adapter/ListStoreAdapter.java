/*
 * Shows company search results, one row per result: the company name, the main business after a
 * fixed label, and the region. setList and clean both replace the backing list and refresh, so the
 * list view changes only when one of them is called.
 */
package com.hc360.hcmm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hc360.hcmm.R;
import com.hc360.hcmm.entity.SearchStoreListEntity;

import java.util.ArrayList;

/**
 * 企业搜索结果：每行公司名、主营和地区。
 */
public class ListStoreAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<SearchStoreListEntity.SearchResultInfo> list = new ArrayList<SearchStoreListEntity.SearchResultInfo>();

	public ListStoreAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 拷贝一份：调用方的列表在网络线程里追加，列表控件只在这里随通知改变
	 */
	public void setList(ArrayList<SearchStoreListEntity.SearchResultInfo> list) {
		this.list = new ArrayList<SearchStoreListEntity.SearchResultInfo>(list);
		notifyDataSetChanged();
	}

	public void clean() {
		// Replaced rather than emptied in place, like setList; the count drops to 0 and the list
		// view empties.
		list = new ArrayList<SearchStoreListEntity.SearchResultInfo>();
		notifyDataSetChanged();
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
		// Recycled rows are overwritten with all three fields each time.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_list_store_item, parent, false);
		}
		SearchStoreListEntity.SearchResultInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.text3)).setText(info.searchResultfoCompany);
		((TextView) convertView.findViewById(R.id.tv_product)).setText("主营：" + info.searchResultfoText);
		((TextView) convertView.findViewById(R.id.tv_address)).setText(info.searchResultfoZone);
		return convertView;
	}
}
