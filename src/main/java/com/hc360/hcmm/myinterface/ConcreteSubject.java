/*
 * Passes each change, with its arguments unchanged, straight to the nodifyObservers call inherited
 * from Subject.
 */
package com.hc360.hcmm.myinterface;

import android.content.Context;

public class ConcreteSubject extends Subject {
	public void change(Context context,Object obj,Long channel_id,String str) {
		 nodifyObservers(context,obj,channel_id,str);
	}
	 
}
