/*
 * One message as the server sends it. Every field is a String with only a getter, so values come
 * from deserialization, and time must be parsed before any arithmetic. headimgurl, linkurl,
 * nickname and msgId share names with fields of UserChatEntity, so a message can be copied into it
 * field by field.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;

/**
 * 服务器返回的一条消息，time为秒。
 */
public class MessageItemEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String msgId;
	private String from;
	private String to;
	private String message;
	private String time;
	private String type;
	private String headimgurl;
	private String linkurl;
	private String nickname;

	public String getId() {
		return id;
	}
	public String getMsgId() {
		return msgId;
	}
	public String getFrom() {
		return from;
	}
	public String getTo() {
		return to;
	}
	public String getMessage() {
		return message;
	}
	public String getTime() {
		return time;
	}
	public String getType() {
		return type;
	}
	public String getHeadimgurl() {
		return headimgurl;
	}
	public String getLinkurl() {
		return linkurl;
	}
	public String getNickname() {
		return nickname;
	}
}
