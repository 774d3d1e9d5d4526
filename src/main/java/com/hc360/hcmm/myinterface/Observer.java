/*
 * Declares the callback a subject calls with a context, a payload, a channel id and a text value.
 */
package com.hc360.hcmm.myinterface;

import android.content.Context;

public interface Observer {
	 public void update(Context context,Object obj,Long channel_id,String str);
}
