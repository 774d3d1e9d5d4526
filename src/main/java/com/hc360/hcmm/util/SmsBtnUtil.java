/*
 * Runs a 60-step resend countdown on an SMS button. A background thread posts a label update to
 * the button about every 988 ms, and at zero it restores the button.
 */
package com.hc360.hcmm.util;

import android.widget.Button;

import com.hc360.hcmm.R;

public class SmsBtnUtil {

	static boolean running = false;

	public static void ResetSmsButton() {
		running = false;
	}

	public static void setSmsButton(final Button btn) {

		if (btn.isEnabled()) {
			btn.setEnabled(false);
			btn.setBackgroundResource(R.color.gray);

			running = true;
			new Thread(new Runnable() {
				public void run() {
					for (int t = 59; t >= 0; t--) {
						// ResetSmsButton clears running, which jumps the countdown to zero so the
						// next posted update re-enables the button at once.
						if (!running) {
							t = 0;
						}
						final int temp = t;
						btn.post(new Runnable() {

							@Override
							public void run() {
								if (temp == 0) {
									btn.setBackgroundResource(R.drawable.bindbtn);
									btn.setEnabled(true);
									btn.setText("获取验证码");
								} else {
									btn.setText("重新发送" + "(" + temp + ")");
								}
							}
						});
						try {
							Thread.sleep(988);
						} catch (Exception e) {
						}
					}
				}
			}).start();
		}
	}

}
