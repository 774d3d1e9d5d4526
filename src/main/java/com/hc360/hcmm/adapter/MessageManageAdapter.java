/*
 * Shows the same chat list in the chatitem layout, but binds only text: a source label, the body,
 * the unread count and the time. Image messages show a placeholder instead of their body. The list
 * passed to the constructor is used directly and must not be null.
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
import com.hc360.hcmm.entity.ChatNearEntity;

import java.util.List;

public class MessageManageAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<ChatNearEntity> chatNearEntities;

	private Context context;

	public class ViewHolder {
		ImageView img;
		TextView unreadtext;
		TextView datetime;
		TextView nickname;
		TextView body;
	}

	public MessageManageAdapter(Context context,
			List<ChatNearEntity> chatNearEntities) {
		this.context = context;
		this.chatNearEntities = chatNearEntities;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Throws if the list is null; an empty list gives no rows.
		return chatNearEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return chatNearEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Only the four text views are looked up; the row's image view is left as the layout
			// defines it.
			convertView = layoutInflater.inflate(R.layout.chatitem, null);

			viewHolder.nickname = (TextView) convertView
					.findViewById(R.id.nickname);
			viewHolder.body = (TextView) convertView.findViewById(R.id.body);
			viewHolder.unreadtext = (TextView) convertView
					.findViewById(R.id.unreadtext);
			viewHolder.datetime = (TextView) convertView
					.findViewById(R.id.datetime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// equals is called on getType, so the type must not be null. "wx" shows 微信.
		if (chatNearEntities.get(position).getType().equals("wx")) {
			viewHolder.nickname.setText("微信");
		} else {
			// a recycled row would still show the last chat's label
			viewHolder.nickname.setText("");
		}
		// getMsgtype must also be non-null; only "image" is replaced by the [图片] placeholder.
		if (chatNearEntities.get(position).getMsgtype().equals("image")) {
			viewHolder.body.setText("[图片]");

		} else {
			viewHolder.body.setText(chatNearEntities.get(position)
					.getBodyStr());
		}

		// Unlike MessageListAdapter, the count is shown even when it is 0.
		viewHolder.unreadtext.setText(String.valueOf(chatNearEntities.get(
				position).getUnreadmessage()));
		// The remote timestamp is shown exactly as stored, with no formatting.
		viewHolder.datetime.setText(chatNearEntities.get(position)
				.getRemoteTimetamp());
		return convertView;
	}

}
