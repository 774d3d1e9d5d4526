/*
 * Table access for hc_typelist: lists rows by senderJid and deletes rows by jid, with insert and
 * unread lookup inherited.
 */
package com.hc360.hcmm.db;

import android.content.Context;

import com.hc360.hcmm.entity.ChatNearEntity;

import java.util.List;

/**
 * 个人消息列表：每个发信人(jid)一行，senderJid为收信的登录名
 */
public class TypeListDB extends ChatNearTable {

	public TypeListDB(Context context) {
		super(context, "hc_typelist");
	}

	/**
	 * 登录名收到的会话
	 */
	public List<ChatNearEntity> findNearChat(String senderJid) {
		// Rows come back in no set order, since the clause has no order by.
		return find("where senderJid=?", new String[] { String.valueOf(senderJid) });
	}

	/**
	 * 删除与jid的会话
	 */
	public void deletNearMessge(String jid) {
		// Removes every row with this jid, whatever its senderJid.
		db.execSQL("delete from hc_typelist where jid=?", new Object[] { String.valueOf(jid) });
	}
}
