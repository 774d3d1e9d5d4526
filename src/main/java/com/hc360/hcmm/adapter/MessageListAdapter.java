/*
 * Shows recent chats as chatitem rows, each with an avatar, an unread badge, a display name, a
 * formatted time and the message body. The list given to the constructor or to setchatNearEntities
 * is read directly on every call. Because there is no null guard, it must not be null.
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
import com.hc360.hcmm.entity.ChatNearEntity;
import com.hc360.hcmm.util.UtilTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	/**
	 * Must be non-null, because getCount calls size on it directly.
	 */
	private List<ChatNearEntity> chatNearEntities;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Context context;

	public class ViewHolder {
		ImageView img_head;
		TextView unreadtext;
		TextView datetime;
		TextView nickname;
		TextView body;
	}

	public MessageListAdapter(Context context,
			List<ChatNearEntity> chatNearEntities) {
		this.context = context;
		this.chatNearEntities = chatNearEntities;
		layoutInflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
	}

	/**
	 * Replaces the list without refreshing; call notifyDataSetChanged afterwards.
	 */
	public void setchatNearEntities(List<ChatNearEntity> chatNearEntities) {
		this.chatNearEntities = chatNearEntities;
	}

	@Override
	public int getCount() {
		// Throws if the list is null; an empty list shows no rows.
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
		// Finds the five row views once and keeps them in the tag for reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.chatitem, null);
			viewHolder.img_head = (ImageView) convertView
					.findViewById(R.id.img_head);
			viewHolder.unreadtext = (TextView) convertView
					.findViewById(R.id.unreadtext);
			viewHolder.nickname = (TextView) convertView
					.findViewById(R.id.nickname);
			viewHolder.datetime = (TextView) convertView
					.findViewById(R.id.datetime);
			viewHolder.body = (TextView) convertView.findViewById(R.id.body);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// FIT_XY stretches the avatar to fill the view in both directions, without keeping its
		// aspect ratio.
		viewHolder.img_head.setScaleType(ImageView.ScaleType.FIT_XY);

		imageLoader.displayImage(
				chatNearEntities.get(position).getAvatarUrl(),
				viewHolder.img_head, options);

		// The badge is hidden at zero and shown with the count otherwise, for example 3 shows "3".
		// Setting the visibility both ways keeps a recycled row from showing a stale badge.
		if (chatNearEntities.get(position).getUnreadmessage() == 0) {
			viewHolder.unreadtext.setVisibility(View.GONE);
		} else {
			viewHolder.unreadtext.setVisibility(View.VISIBLE);
			viewHolder.unreadtext.setText(String.valueOf(chatNearEntities.get(
					position).getUnreadmessage()));
		}
		// Falls back to the jid when no display name is present.
		if (chatNearEntities.get(position).getNameStr() != null) {
			viewHolder.nickname.setText(chatNearEntities.get(position)
					.getNameStr());
		} else {
			viewHolder.nickname.setText(chatNearEntities.get(position).getJid());
		}

		// The remote timestamp is passed through UtilTools.getMyStrTime before it is shown.
		viewHolder.datetime.setText(UtilTools.getMyStrTime(chatNearEntities
				.get(position).getRemoteTimetamp()));
		viewHolder.body.setText(chatNearEntities.get(position).getBodyStr());
		return convertView;
	}

}
