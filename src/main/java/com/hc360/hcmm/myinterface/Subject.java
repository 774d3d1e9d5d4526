/*
 * Keeps an ordered list of observers and passes the same four arguments to each one in turn.
 */
package com.hc360.hcmm.myinterface;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 被观察者：保存观察者，有新数据时依次通知
 */
public abstract class Subject {
	private List<Observer> list = new ArrayList<Observer>();

	/**
	 * No duplicate check: an observer added twice is notified twice, and this class offers no way
	 * to remove one.
	 */
	public void attach(Observer observer) {
		list.add(observer);
	}

	/**
	 * 按加入的顺序通知每个观察者
	 */
	public void nodifyObservers(Context context, Object obj, Long channel_id, String str) {
		// A fail-fast ArrayList iterator, so attaching an observer from inside update throws
		// ConcurrentModificationException.
		for (Observer observer : list) {
			observer.update(context, obj, channel_id, str);
		}
	}
}
