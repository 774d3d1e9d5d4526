/*
 * Registers a new account, starting from the login screen. The login screen's right button starts
 * registration for a result, and that same intent builds the registration screen, so its result
 * can be handed back later. The test steps through the phone, password and code rejections, then
 * lets a fresh number succeed. Finally it passes the result back and waits for the login screen to
 * finish logged in.
 */
package com.hc360.hcmm;

import static com.hc360.hcmm.ServerReplies.click;
import static com.hc360.hcmm.ServerReplies.smsCode;
import static com.hc360.hcmm.ServerReplies.toastAfter;
import static com.hc360.hcmm.ServerReplies.type;
import static com.hc360.hcmm.ServerReplies.waitFor;
import static org.junit.Assert.assertEquals;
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

/** Register from the login screen with the stub server's SMS code, then the login screen logs in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRegistTest {
	/**
	 * The expected toast for a password that breaks the rule, as with the all-digit 20162016
	 * below.
	 */
	private static final String BAD_PASS = "密码不符合规则，请输入6-20位字母、数字或标点符号的组合，区分大小写，不能与手机号相同。";

	@Test
	public void registerThenTheLoginScreenLogsIn() throws Exception {
		final LogWebActivity login = Robolectric.buildActivity(LogWebActivity.class).setup().get();
		login.findViewById(R.id.rightbtn).performClick();
		// This intent is kept so that receiveResult can later match the request the login screen
		// made.
		Intent registIntent = shadowOf(login).getNextStartedActivityForResult().intent;
		ActivityRegist regist = Robolectric.buildActivity(ActivityRegist.class, registIntent).setup().get();

		type(regist, R.id.et_phone, "1370000010");
		assertEquals("手机号码错误", toastAfter(click(regist, R.id.btn_sms)));
		type(regist, R.id.et_phone, "13800000001");
		assertEquals("该手机号已注册", toastAfter(click(regist, R.id.btn_sms)));
		type(regist, R.id.et_pass, "20162016");
		type(regist, R.id.et_sms, "123456");
		// A code is filled in, so the toast comes from the password rule and not from a missing
		// code.
		assertEquals(BAD_PASS, toastAfter(click(regist, R.id.btn_ok)));
		type(regist, R.id.et_pass, "mm2016abc");
		type(regist, R.id.et_sms, "1234");
		assertEquals("验证码错误", toastAfter(click(regist, R.id.btn_ok)));
		type(regist, R.id.et_sms, "123456");
		// With a well-formed code the already registered number still fails, this time at submit.
		assertEquals("用户名已存在", toastAfter(click(regist, R.id.btn_ok)));

		type(regist, R.id.et_phone, "13700000101");
		assertEquals("验证码已发送", toastAfter(click(regist, R.id.btn_sms)));
		type(regist, R.id.et_sms, smsCode("13700000101"));
		assertEquals("注册成功", toastAfter(click(regist, R.id.btn_ok)));
		// the passwords go over https
		assertTrue(ServerReplies.serverLog().contains("GET https /openapi/v1/buy/VendorReg?"));
		assertTrue(regist.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());

		// The registration's own result intent is passed on, so the login screen gets whatever
		// extras it set.
		shadowOf(login).receiveResult(registIntent, Activity.RESULT_OK, shadowOf(regist).getResultIntent());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		// The stored login name is the new phone number with mm in front.
		assertEquals("mm13700000101", UtilTools.getLogname(login));
	}
}
