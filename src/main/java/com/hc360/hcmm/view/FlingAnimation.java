/*
 * A fling that slows down: each update moves by velocity times elapsed seconds, then multiplies
 * both velocities by factor.
 */
package com.hc360.hcmm.view;

public class FlingAnimation implements Animation {
	private FlingAnimationListener listener;
	private float velocityX;
	private float velocityY;
	
	private float factor = 0.95f;
	private float threshold = 10;
	
	@Override
	public boolean update(GestureImageView view, long totalTime) {
		// For example, totalTime 16 gives s 0.016, so vx 1000 gives dx 16, and vx then drops to
		// 950.
		float s = ((float) totalTime) / 1000;
		float dx = velocityX * s;
		float dy = velocityY * s;
		velocityX *= factor;
		velocityY *= factor;
		// The fling ends when either axis reaches threshold; vy at 8 ends it even with a large vx.
		// The final onMove still comes before onComplete.
		boolean moving = Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold;
		if (listener != null) {
			listener.onMove(dx, dy);
			if (!moving) {
				listener.onComplete();
			}
		}
		return moving;
	}

	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}

	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}

	public void setFactor(float factor) {
		this.factor = factor;
	}

	public void setListener(FlingAnimationListener listener) {
		this.listener = listener;
	}
}
