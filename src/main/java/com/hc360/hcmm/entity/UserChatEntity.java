/*
 * Holder for one chat or system message with a getter and setter for each of its nineteen String
 * fields. Nothing here checks a value or keeps two fields in step.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;

/**
 * 一条聊天或系统消息，对应hc_chatmessage表的列。
 */
public class UserChatEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * id and msgId are separate fields, and msgId shares its name with MessageItemEntity.getMsgId.
	 */
	private String id;
	/**
	 * type, id, fromJID, toJID and status each have a second companion (typeStr, idStr,
	 * fromJIDStr, toJIDStr, statusNum); setting one leaves its companion unchanged.
	 */
	private String type;
	private String idStr;
	private String status;
	private String statusNum;
	private String bodyStr;
	/**
	 * sendtime and timeString are separate strings, and callers must parse them before comparing
	 * times numerically.
	 */
	private String sendtime;
	private String typeStr;
	private String fromJID;
	private String fromJIDStr;
	private String toJID;
	private String toJIDStr;
	private String timeString;
	private String msgtype;
	private String headimgurl;
	private String linkurl;
	private String nickname;
	/**
	 * A String, not a boolean, so it is tested by text comparison.
	 */
	private String isread;
	private String msgId;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getIdStr() {
		return idStr;
	}
	public void setIdStr(String idStr) {
		this.idStr = idStr;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatusNum() {
		return statusNum;
	}
	public void setStatusNum(String statusNum) {
		this.statusNum = statusNum;
	}
	public String getBodyStr() {
		return bodyStr;
	}
	public void setBodyStr(String bodyStr) {
		this.bodyStr = bodyStr;
	}
	public String getSendtime() {
		return sendtime;
	}
	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}
	public String getTypeStr() {
		return typeStr;
	}
	public void setTypeStr(String typeStr) {
		this.typeStr = typeStr;
	}
	public String getFromJID() {
		return fromJID;
	}
	public void setFromJID(String fromJID) {
		this.fromJID = fromJID;
	}
	public String getFromJIDStr() {
		return fromJIDStr;
	}
	public void setFromJIDStr(String fromJIDStr) {
		this.fromJIDStr = fromJIDStr;
	}
	public String getToJID() {
		return toJID;
	}
	public void setToJID(String toJID) {
		this.toJID = toJID;
	}
	public String getToJIDStr() {
		return toJIDStr;
	}
	public void setToJIDStr(String toJIDStr) {
		this.toJIDStr = toJIDStr;
	}
	public String getTimeString() {
		return timeString;
	}
	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}
	public String getMsgtype() {
		return msgtype;
	}
	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}
	public String getHeadimgurl() {
		return headimgurl;
	}
	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
	public String getLinkurl() {
		return linkurl;
	}
	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getIsread() {
		return isread;
	}
	public void setIsread(String isread) {
		this.isread = isread;
	}
	public String getMsgId() {
		return msgId;
	}
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
}
