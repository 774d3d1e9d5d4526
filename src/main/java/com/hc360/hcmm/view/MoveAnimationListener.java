package com.hc360.hcmm.view;

/**
 * Gets the x and y offset of each step of a move.
 */
public interface MoveAnimationListener {
	void onMove(float dx, float dy);
}
