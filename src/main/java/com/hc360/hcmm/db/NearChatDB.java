/*
 * Keeps hc_nearchat at one row per senderJid by deleting before each insert, and lists all rows by
 * remoteTimetamp, highest first.
 */
package com.hc360.hcmm.db;

import android.content.Context;

import com.hc360.hcmm.entity.ChatNearEntity;

import java.util.List;

/**
 * 最近会话：每个频道一行（senderJid为频道号），显示最后一条消息和未读条数
 */
public class NearChatDB extends ChatNearTable {

	public NearChatDB(Context context) {
		super(context, "hc_nearchat");
	}

	/**
	 * 每个频道只保留一行：先删去同一senderJid的旧行
	 */
	@Override
	public void create(ChatNearEntity item) {
		// Deleting before the insert, not after, is what lets the new row survive as the only row
		// for this senderJid.
		db.delete("hc_nearchat", "senderJid=?", new String[] { String.valueOf(item.getSenderJid()) });
		super.create(item);
	}

	/**
	 * 全部频道的最近会话，按时间倒序
	 */
	public List<ChatNearEntity> findNearChat() {
		// The argument array is empty because the clause has no placeholders.
		return find("order by remoteTimetamp desc", new String[] {});
	}
}
