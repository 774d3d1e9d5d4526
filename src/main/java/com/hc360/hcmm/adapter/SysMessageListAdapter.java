/*
 * Lists system messages from a list of UserChatEntity, showing an unread marker, sender nickname,
 * formatted time and body summary in each row. The list is read live on every call, so replacing
 * it with setuserChatEntities needs a following notifyDataSetChanged to redraw.
 */
package com.hc360.hcmm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hc360.hcmm.R;
import com.hc360.hcmm.entity.UserChatEntity;
import com.hc360.hcmm.util.UtilTools;

import java.util.List;

public class SysMessageListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<UserChatEntity> userChatEntities;
	private Context context;

	public SysMessageListAdapter(Context context, List<UserChatEntity> userChatEntities) {
		this.context = context;
		this.userChatEntities = userChatEntities;
		layoutInflater = LayoutInflater.from(context);

	}

	/**
	 * Does not notify the list view; the caller must call notifyDataSetChanged afterwards.
	 */
	public void setuserChatEntities(List<UserChatEntity> userChatEntities) {
		this.userChatEntities = userChatEntities;

	}

	@Override
	public int getCount() {
		// The list must be non-null; an empty list shows no rows.
		return userChatEntities.size();

	}

	@Override
	public Object getItem(int position) {
		return userChatEntities.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.sysitem, null);
			viewHolder.unreadtext = (ImageView) convertView.findViewById(R.id.unreadtext);// 未读。已读
			viewHolder.nickname = (TextView) convertView.findViewById(R.id.nickname);// 发送昵称
			viewHolder.datetime = (TextView) convertView.findViewById(R.id.datetime);// 时间
			viewHolder.body = (TextView) convertView.findViewById(R.id.body);// 内容摘要
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 判断是已读还是未读
		if (userChatEntities.get(position).getIsread() != null && userChatEntities.get(position).getIsread().equals("0")) {
			viewHolder.unreadtext.setVisibility(View.VISIBLE);
		} else if (userChatEntities.get(position).getIsread() != null && userChatEntities.get(position).getIsread().equals("1")) {
			viewHolder.unreadtext.setVisibility(View.GONE);
		}
		// 设置发送昵称
		if (userChatEntities.get(position).getNickname() != null) {
			viewHolder.nickname.setText(userChatEntities.get(position).getNickname());
		}
		// 发送时间
		if (userChatEntities.get(position).getTimeString() != null) {
			// The raw time string is passed through UtilTools.getMyStrTime before it is shown.
			viewHolder.datetime.setText(UtilTools.getMyStrTime(userChatEntities.get(position).getTimeString()));// 设置时间
		}
		// 设置摘要内容
		if (userChatEntities.get(position).getBodyStr() != null) {
			viewHolder.body.setText(userChatEntities.get(position).getBodyStr());
		}

		return convertView;
	}

	public class ViewHolder {// 每个表格内容
		ImageView unreadtext;
		TextView nickname;
		TextView datetime;
		TextView body;
	}

}
