package com.hc360.hcmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.hc360.hcmm.util.UtilTools;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 7: forgot password, from the login screen to a login with the new password, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ActivityForgetPassTest {

	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.call());
	}

	/** The code the stub server "sent": its log stands in for the SMS gateway. */
	private static String smsCode(String phone) throws Exception {
		List<String> lines = Files.readAllLines(Paths.get("target/stub-server/server.log"), StandardCharsets.UTF_8);
		String code = null;
		for (String line : lines) {
			if (line.contains("SMS " + phone + " ")) {
				code = line.substring(line.length() - 6);
			}
		}
		return code;
	}

	@Test
	public void resetThenLogInWithTheNewPassword() throws Exception {
		final LogWebActivity login = Robolectric.buildActivity(LogWebActivity.class).setup().get();
		login.findViewById(R.id.layout_forget_pass).performClick();
		Intent forgetIntent = shadowOf(login).getNextStartedActivityForResult().intent;
		final ActivityForgetPass forget = Robolectric.buildActivity(ActivityForgetPass.class, forgetIntent).setup().get();

		((EditText) forget.findViewById(R.id.editphonum)).setText("1390000000");
		forget.findViewById(R.id.btn_ok).performClick();
		assertEquals("手机号码错误", ShadowToast.getTextOfLatestToast());

		((EditText) forget.findViewById(R.id.editphonum)).setText("13900000003");
		forget.findViewById(R.id.btn_ok).performClick();
		final Intent[] reset = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent next = shadowOf(forget).peekNextStartedActivity();
				reset[0] = next;
				return next != null && ActivityResetPass.class.getName().equals(next.getComponent().getClassName());
			}
		});
		assertEquals("13900000003", reset[0].getStringExtra("phoneNum"));

		final ActivityResetPass resetPass = Robolectric.buildActivity(ActivityResetPass.class, reset[0]).setup().get();
		((EditText) resetPass.findViewById(R.id.et_sms)).setText(smsCode("13900000003"));
		((EditText) resetPass.findViewById(R.id.et_pass)).setText("ly2016abc");
		resetPass.findViewById(R.id.btn_ok).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return resetPass.isFinishing();
			}
		});

		// the reset's result goes back through the forgot-password screen to the login screen
		shadowOf(forget).receiveResult(reset[0], shadowOf(resetPass).getResultCode(), shadowOf(resetPass).getResultIntent());
		assertTrue(forget.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());
		shadowOf(login).receiveResult(forgetIntent, Activity.RESULT_OK, shadowOf(forget).getResultIntent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		assertEquals("lvyuan", UtilTools.getLogname(login));
	}
}
