/*
 * Plain holder for one row of hc_nearchat or hc_typelist. ChatNearTable.create writes every field
 * into its column and ChatNearTable.find reads every column back, so a new field needs the column
 * and both of those methods changed together.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;

/**
 * 最近会话一行，对应hc_nearchat和hc_typelist表的列。
 */
public class ChatNearEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String type;
	/**
	 * Key for the table: NearChatDB deletes older rows with the same value before inserting, and
	 * TypeListDB filters its list by it.
	 */
	private String senderJid;
	private String avatarUrl;
	/**
	 * TypeListDB deletes rows by this value.
	 */
	private String jid;
	private String bodyStr;
	private String msgtype;
	private String nameStr;
	/**
	 * Held as a String; NearChatDB sorts its list by the stored column in descending order.
	 */
	private String remoteTimetamp;
	/**
	 * An int, so an entity not given a count is stored as 0.
	 */
	private int unreadmessage;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getSenderJid() {
		return senderJid;
	}
	public void setSenderJid(String senderJid) {
		this.senderJid = senderJid;
	}
	public String getAvatarUrl() {
		return avatarUrl;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	public String getJid() {
		return jid;
	}
	public void setJid(String jid) {
		this.jid = jid;
	}
	public String getBodyStr() {
		return bodyStr;
	}
	public void setBodyStr(String bodyStr) {
		this.bodyStr = bodyStr;
	}
	public String getMsgtype() {
		return msgtype;
	}
	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}
	public String getNameStr() {
		return nameStr;
	}
	public void setNameStr(String nameStr) {
		this.nameStr = nameStr;
	}
	public String getRemoteTimetamp() {
		return remoteTimetamp;
	}
	public void setRemoteTimetamp(String remoteTimetamp) {
		this.remoteTimetamp = remoteTimetamp;
	}
	public int getUnreadmessage() {
		return unreadmessage;
	}
	public void setUnreadmessage(int unreadmessage) {
		this.unreadmessage = unreadmessage;
	}
}
