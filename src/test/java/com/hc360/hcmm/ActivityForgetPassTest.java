package com.hc360.hcmm;

import static com.hc360.hcmm.ServerReplies.click;
import static com.hc360.hcmm.ServerReplies.smsCode;
import static com.hc360.hcmm.ServerReplies.toastAfter;
import static com.hc360.hcmm.ServerReplies.type;
import static com.hc360.hcmm.ServerReplies.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.hc360.hcmm.util.UtilTools;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Forgot password, from the login screen to a login with the new password, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ActivityForgetPassTest {

	@Test
	public void resetThenLogInWithTheNewPassword() throws Exception {
		final LogWebActivity login = Robolectric.buildActivity(LogWebActivity.class).setup().get();
		login.findViewById(R.id.layout_forget_pass).performClick();
		Intent forgetIntent = shadowOf(login).getNextStartedActivityForResult().intent;
		final ActivityForgetPass forget = Robolectric.buildActivity(ActivityForgetPass.class, forgetIntent).setup().get();

		type(forget, R.id.editphonum, "1390000000");
		assertEquals("手机号码错误", toastAfter(click(forget, R.id.btn_ok)));
		type(forget, R.id.editphonum, "13911112222");
		assertEquals("短信发送失败", toastAfter(click(forget, R.id.btn_ok)));

		type(forget, R.id.editphonum, "13900000003");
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
		String code = smsCode("13900000003");
		type(resetPass, R.id.et_sms, code);
		type(resetPass, R.id.et_pass, "20162016");
		assertEquals("密码不符合规则，请输入6-20位字母、数字或标点符号的组合，区分大小写，不能与手机号相同。", toastAfter(click(resetPass, R.id.btn_ok)));
		type(resetPass, R.id.et_pass, "ly2016abc");
		type(resetPass, R.id.et_sms, "12345");
		assertEquals("验证码错误", toastAfter(click(resetPass, R.id.btn_ok)));
		type(resetPass, R.id.et_sms, code.equals("000000") ? "000001" : "000000");
		assertEquals("验证码校验失败", toastAfter(click(resetPass, R.id.btn_ok)));
		assertFalse(resetPass.isFinishing());
		type(resetPass, R.id.et_sms, code);
		assertEquals("密码修改成功", toastAfter(click(resetPass, R.id.btn_ok)));
		assertTrue(resetPass.isFinishing());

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
