/*
 * Binds each price string, formatted by the caller, to one vw_list_item row; the adapter does no
 * formatting of its own.
 */
package com.hc360.hcmm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hc360.hcmm.R;

import java.util.List;

/**
 * 发布商品页的批发价列表，每行一段已排好的文字，如“起批量10--￥5”。
 */
public class PriceAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<String> priceEntities;

	public PriceAdapter(Context context, List<String> priceEntities) {
		mInflater = LayoutInflater.from(context);
		this.priceEntities = priceEntities;
	}

	public void setPriceEntities(List<String> priceEntities) {
		// Only swaps the reference; the caller must call notifyDataSetChanged for the list to
		// redraw with the new count.
		this.priceEntities = priceEntities;
	}

	@Override
	public int getCount() {
		return priceEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return priceEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.vw_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.list_item_text)).setText(priceEntities.get(position));
		return convertView;
	}
}
