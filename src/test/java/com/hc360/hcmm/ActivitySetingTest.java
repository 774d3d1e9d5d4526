/*
 * Exercises the settings screen: the version and cache size it shows, clearing the cache, dialing
 * the support number, and the version check dialog. It also logs out and back in. The log-out
 * button's label follows the stored login. After the login screen finishes, settings is paused and
 * resumed before the label is checked again.
 */
package com.hc360.hcmm;

import static com.hc360.hcmm.ServerReplies.click;
import static com.hc360.hcmm.ServerReplies.text;
import static com.hc360.hcmm.ServerReplies.toastAfter;
import static com.hc360.hcmm.ServerReplies.type;
import static com.hc360.hcmm.ServerReplies.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.hc360.hcmm.util.SharedPreferencesManager;
import com.hc360.hcmm.util.UtilTools;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings, against the stub server where it asks one. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySetingTest {

	@Test
	public void versionCacheAndDial() throws Exception {
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.jpg");
		// The file holds 1536 bytes, exactly 1.5 KB, which the screen shows with two decimals as
		// 1.50KB.
		Files.write(cached.toPath(), new byte[1536]);
		ActivitySeting settings = Robolectric.buildActivity(ActivitySeting.class).setup().get();
		assertEquals("1.0", text(settings, R.id.tvversion));
		assertEquals("1.50KB", text(settings, R.id.textallcache));

		// Clearing deletes the cached file and resets the shown size to 0KB.
		assertEquals("缓存清除成功", toastAfter(click(settings, R.id.layoutcache)));
		assertEquals("0KB", text(settings, R.id.textallcache));
		assertFalse(cached.exists());

		settings.findViewById(R.id.layoutcall).performClick();
		Intent dial = shadowOf(settings).getNextStartedActivity();
		// ACTION_DIAL only fills in the dialer with the number; it places no call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:010-55501234"), dial.getData());
	}

	@Test
	public void versionCheckOffersTheServersNewerVersion() throws Exception {
		ActivitySeting settings = Robolectric.buildActivity(ActivitySeting.class).setup().get();
		settings.findViewById(R.id.layoutversion).performClick();
		// The update dialog appears only once the version reply arrives, so the test polls for it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("新版本更新内容", dialog.getTitle().toString());
		// The dialog's message is the server's change list, line by line.
		assertEquals("1.新增店铺预览\n2.商品详情支持规格选择\n3.修复已知问题", dialog.getMessage().toString());
	}

	@Test
	public void logOutThenLogInAgain() throws Exception {
		SharedPreferencesManager.setPreferenceLogin(RuntimeEnvironment.getApplication(), "mmwait", "abc12345");
		ActivityController<ActivitySeting> controller = Robolectric.buildActivity(ActivitySeting.class).setup();
		ActivitySeting settings = controller.get();
		Button button = (Button) settings.findViewById(R.id.logoutButton);
		assertEquals("退出登录", button.getText().toString());
		button.performClick();
		assertEquals("登录", button.getText().toString());
		// An empty log name stands for being logged out.
		assertEquals("", UtilTools.getLogname(settings));

		// The second tap, now labelled 登录, opens the login screen, and that started intent is used
		// to build it.
		button.performClick();
		final LogWebActivity login = Robolectric.buildActivity(LogWebActivity.class, shadowOf(settings).getNextStartedActivity())
				.setup().get();
		type(login, R.id.countedit, "mmwait");
		type(login, R.id.passedit, "abc12345");
		login.findViewById(R.id.logbtn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		// Settings is paused and resumed, as it would be on coming back from the login screen,
		// before its label is checked.
		controller.pause().resume();
		assertEquals("退出登录", button.getText().toString());
		assertEquals("mmwait", UtilTools.getLogname(settings));
	}
}
