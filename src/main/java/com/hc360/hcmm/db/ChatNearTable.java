/*
 * Stores and reads rows of two SQLite tables whose nine columns map one-to-one onto a
 * ChatNearEntity. The constructor opens a writable database through a new DBHelper and fixes the
 * table name for all later calls. create writes one entity, findunreadmessage reads a single
 * count, and find turns any result set into a list of entities. Subclasses pass the table name,
 * supply their own where or order by clause through find, and run deletes on the protected db.
 */
package com.hc360.hcmm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hc360.hcmm.entity.ChatNearEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * NearChatDB和TypeListDB共用：两张表的列相同，每行是一个ChatNearEntity
 */
abstract class ChatNearTable {
	/**
	 * Protected so subclasses can run their own deletes on the same open database.
	 */
	protected final SQLiteDatabase db;
	private final String table;

	ChatNearTable(Context context, String table) {
		db = new DBHelper(context).getWritableDatabase();
		this.table = table;
	}

	/**
	 * jid或remoteTimetamp相同的旧行被替换
	 */
	public void create(ChatNearEntity item) {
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
		// A plain insert; this method removes no old row itself, so keeping one row per key is
		// left to subclasses such as NearChatDB.
		db.insert(table, null, contentValues);
	}

	/**
	 * senderJid的未读条数，有多行时取最后读到的，没有时为0
	 */
	public int findunreadmessage(String senderJid) {
		int count = 0;
		// String.valueOf turns a null senderJid into the text "null", which then matches only rows
		// holding that text.
		Cursor cur = db.rawQuery("select unreadmessage from " + table + " where senderJid=?",
				new String[] { String.valueOf(senderJid) });
		while (cur.moveToNext()) {
			count = cur.getInt(0);
		}
		cur.close();
		return count;
	}

	/**
	 * where之后的条件和排序，如"senderJid=?"
	 */
	protected List<ChatNearEntity> find(String where, String[] args) {
		// The clause is appended verbatim after the table name and a space, so it must carry its
		// own where or order by keyword; an empty clause returns every row in no set order.
		Cursor cursor = db.rawQuery("select * from " + table + " " + where, args);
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
