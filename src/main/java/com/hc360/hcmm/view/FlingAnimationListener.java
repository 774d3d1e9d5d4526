/*
 * Receives each fling step's offset, then onComplete when the fling ends.
 */
package com.hc360.hcmm.view;

public interface FlingAnimationListener {
	void onMove(float dx, float dy);
	void onComplete();
}
