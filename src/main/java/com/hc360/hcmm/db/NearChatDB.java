package com.hc360.hcmm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hc360.hcmm.entity.ChatNearEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近会话：每个频道一行（senderJid为频道号），显示最后一条消息和未读条数
 */
public class NearChatDB {
	private SQLiteDatabase db;
	private DBHelper dbHelper;

	public NearChatDB(Context context) {
		dbHelper = new DBHelper(context);
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * 每个频道只保留一行：先删去同一senderJid的旧行
	 */
	public void create(ChatNearEntity item) {
		db.delete("hc_nearchat", "senderJid=?", new String[] { String.valueOf(item.getSenderJid()) });
		ContentValues contentValues = new ContentValues();
		contentValues.put("type", item.getType());
		contentValues.put("senderJid", item.getSenderJid());
		contentValues.put("avatarUrl", item.getAvatarUrl());
		contentValues.put("jid", item.getJid());
		contentValues.put("bodyStr", item.getBodyStr());
		contentValues.put("msgtype", item.getMsgtype());
		contentValues.put("nameStr", item.getNameStr());
		contentValues.put("remoteTimetamp", item.getRemoteTimetamp());
		contentValues.put("unreadmessage", item.getUnreadmessage());
		db.insert("hc_nearchat", null, contentValues);
	}

	/**
	 * senderJid的未读条数，有多行时取最后读到的，没有时为0
	 */
	public int findunreadmessage(String senderJid) {
		int count = 0;
		Cursor cur = db.rawQuery("select unreadmessage from hc_nearchat where senderJid=?",
				new String[] { String.valueOf(senderJid) });
		while (cur.moveToNext()) {
			count = cur.getInt(0);
		}
		cur.close();
		return count;
	}

	/**
	 * 全部频道的最近会话，按时间倒序
	 */
	public List<ChatNearEntity> findNearChat() {
		return findNearChat("select * from hc_nearchat order by remoteTimetamp desc", new String[] {});
	}

	private List<ChatNearEntity> findNearChat(String sql, String[] args) {
		Cursor cursor = db.rawQuery(sql, args);
		List<ChatNearEntity> infoItems = new ArrayList<ChatNearEntity>();
		while (cursor.moveToNext()) {
			ChatNearEntity infoItem = new ChatNearEntity();
			infoItem.setType(cursor.getString(cursor.getColumnIndex("type")));
			infoItem.setSenderJid(cursor.getString(cursor.getColumnIndex("senderJid")));
			infoItem.setAvatarUrl(cursor.getString(cursor.getColumnIndex("avatarUrl")));
			infoItem.setJid(cursor.getString(cursor.getColumnIndex("jid")));
			infoItem.setBodyStr(cursor.getString(cursor.getColumnIndex("bodyStr")));
			infoItem.setMsgtype(cursor.getString(cursor.getColumnIndex("msgtype")));
			infoItem.setNameStr(cursor.getString(cursor.getColumnIndex("nameStr")));
			infoItem.setRemoteTimetamp(cursor.getString(cursor.getColumnIndex("remoteTimetamp")));
			infoItem.setUnreadmessage(cursor.getInt(cursor.getColumnIndex("unreadmessage")));
			infoItems.add(infoItem);
		}
		cursor.close();
		return infoItems;
	}
}
