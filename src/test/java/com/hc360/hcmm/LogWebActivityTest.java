/*
 * Tests the login screen against the SSO login replies; each test gets a fresh LogWebActivity. A
 * success finishes the screen with result 98 and the account as userId, stores the login name,
 * keeps the SSO cookies and binds the push channel. A phone number comes back as its user id.
 * Refusals and an unreachable address only toast and leave the screen open. The last test toggles
 * password visibility with the eye icon.
 */
package com.hc360.hcmm;

import static com.hc360.hcmm.ServerReplies.click;
import static com.hc360.hcmm.ServerReplies.toastAfter;
import static com.hc360.hcmm.ServerReplies.type;
import static com.hc360.hcmm.ServerReplies.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushManager;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.UtilTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log in against the stub server's SSO login. */
@RunWith(RobolectricTestRunner.class)
public class LogWebActivityTest {
	private LogWebActivity login;

	@Before
	public void open() {
		login = Robolectric.buildActivity(LogWebActivity.class).setup().get();
	}

	/**
	 * Types both fields and clicks log in, returning the toast text that each test compares.
	 */
	private String logIn(String account, String password) throws Exception {
		type(login, R.id.countedit, account);
		type(login, R.id.passedit, password);
		return toastAfter(click(login, R.id.logbtn));
	}

	@Test
	public void logInSavesTheLogin() throws Exception {
		assertEquals("登录成功", logIn("mmtest", "abc12345"));
		waitFor(() -> login.isFinishing());
		// The screen finishes with result code 98.
		assertEquals(98, shadowOf(login).getResultCode());
		assertEquals("mmtest", shadowOf(login).getResultIntent().getStringExtra("userId"));
		assertEquals("mmtest", UtilTools.getLogname(login));
		// the SSO cookies are kept for the web pages
		assertTrue(MyApplication.cokies.contains("SSOUser=mmtest"));
		// the push service's bind answer binds this device's channel to the user on the server
		waitFor(() -> ServerReplies.serverLog().contains("bind mmtest " + PushManager.userId + " " + PushManager.channelId));
	}

	@Test
	public void aPhoneNumberIsExchangedForTheUserId() throws Exception {
		assertEquals("登录成功", logIn("13800000002", "abc12345"));
		waitFor(() -> login.isFinishing());
		assertEquals("mmnew", shadowOf(login).getResultIntent().getStringExtra("userId"));
		assertEquals("mmnew", UtilTools.getLogname(login));
	}

	@Test
	public void refusalsAreToldAndNothingIsSaved() throws Exception {
		// All five refusals happen on the same screen instance. Each one leaves it open, and the
		// stored login name is checked to be empty once, at the end.
		assertEquals("登录名称与密码均不能为空，请您重新输入", logIn("mmtest", ""));
		assertEquals("用户名或密码错误", logIn("mmtest", "abc99999"));
		assertEquals("你的帐号未激活或被冻结，请您用其它帐号登录或前往电脑端激活或解冻", logIn("mmfrozen", "abc12345"));
		assertEquals("你的帐号未激活或被冻结，请您用其它帐号登录或前往电脑端激活或解冻", logIn("mmsleep", "abc12345"));
		assertEquals("你的密码过于简单 请重置密码", logIn("mmsimple", "12345678"));
		assertFalse(login.isFinishing());
		assertEquals("", UtilTools.getLogname(login));
	}

	@Test
	public void aFailedRequestSaysLoginFailed() throws Exception {
		String sso = Constant.Url;
		// Nothing answers on port 1 of the loopback address, so the request fails. Constant.Url is
		// static, which is why the finally block restores it; otherwise later tests would inherit
		// the dead address.
		Constant.Url = "https://127.0.0.1:1/ssologin?"; // nothing answers there
		try {
			assertEquals("登录失败", logIn("mmtest", "abc12345"));
		} finally {
			Constant.Url = sso;
		}
		assertFalse(login.isFinishing());
	}

	@Test
	public void theEyeShowsAndHidesThePassword() {
		ImageView eye = (ImageView) login.findViewById(R.id.iv_password);
		EditText pass = (EditText) login.findViewById(R.id.passedit);
		eye.performClick();
		assertEquals(R.drawable.pass_on, shadowOf(eye.getDrawable()).getCreatedFromResId());
		// Shown: plain text with the visible-password variation.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pass.getInputType());
		eye.performClick();
		assertEquals(R.drawable.pass_off, shadowOf(eye.getDrawable()).getCreatedFromResId());
		// Hidden again: the password variation bit is set.
		assertTrue((pass.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0);
	}
}
