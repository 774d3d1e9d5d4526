/*
 * An animation step applied to a GestureImageView; update returns whether it should go on running.
 */
package com.hc360.hcmm.view;

public interface Animation {
	boolean update(GestureImageView view, long totalTime);
}
