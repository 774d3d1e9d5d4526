package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu mobile statistics SDK (no registry serves it). It sends nothing: the
 * events it is given are kept in order ("id,label,count") and the screen last resumed is kept,
 * so a test can see them.
 */
public class StatService {
	public static final List<String> events = new ArrayList<String>();
	public static Context resumed;

	public static void onEvent(Context context, String eventId, String label, int acc) {
		events.add(eventId + "," + label + "," + acc);
	}

	public static void onResume(Context context) {
		resumed = context;
	}

	public static void onPause(Context context) {
		resumed = null;
	}
}
