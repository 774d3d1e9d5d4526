/*
 * Checks SmsBtnUtil's countdown on a button. Setting the countdown disables the button and shows a
 * 重新发送( counter that updates through the main looper. ResetSmsButton brings back 获取验证码 and enables
 * the button again.
 */
package com.hc360.hcmm.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SmsBtnUtilTest {

	private static void waitFor(Button btn, String text) throws InterruptedException {
		// Polls at most 40 times, 100 ms apart, so about 4 s, idling the main looper each time so
		// the countdown's updates reach the button.
		for (int i = 0; i < 40 && !btn.getText().toString().startsWith(text); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		// If the prefix never appears, the failure message gives the button's actual text.
		assertTrue(btn.getText().toString(), btn.getText().toString().startsWith(text));
	}

	@Test
	public void countsDownAndResetRestoresTheButton() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Button btn = new Button(activity);
		activity.setContentView(btn);
		SmsBtnUtil.setSmsButton(btn);
		assertFalse(btn.isEnabled());
		// The prefix matches any count that starts with 5, for example 重新发送(59.
		waitFor(btn, "重新发送(5");

		// a disabled button starts no second countdown
		SmsBtnUtil.setSmsButton(btn);

		SmsBtnUtil.ResetSmsButton();
		waitFor(btn, "获取验证码");
		assertTrue(btn.isEnabled());
	}
}
