/*
 * Wraps a list of MessageItemEntity; the list is null when the reply has none.
 */
package com.hc360.hcmm.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 一个频道的新消息列表。
 */
public class MessageEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<MessageItemEntity> msg;

	public List<MessageItemEntity> getMsg() {
		return msg;
	}
}
