package com.hc360.hcmm;

import static com.hc360.hcmm.ActivityMainTest.offerOf;
import static com.hc360.hcmm.ServerReplies.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.hc360.hcmm.service.VersionService;
import com.hc360.hcmm.util.SharedPreferencesManager;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The version check on home and in the settings, the download and its background notice. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

	/** Runs the main looper's messages one at a time until done holds. */
	private static void step(Callable<Boolean> done) throws Exception {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 400 && !done.call(); i++) {
			if (main.isIdle()) {
				Thread.sleep(50);
			} else {
				main.runOneTask();
			}
		}
		assertTrue(done.call());
	}

	/** Waits for the server's new-version offer on the screen, checks it and takes it; gives the download's progress dialog. */
	private static AlertDialog acceptOffer(Activity screen) throws Exception {
		final AlertDialog offer = offerOf(screen);
		assertEquals("新版本更新内容", shadowOf(offer).getTitle());
		assertEquals("1.新增店铺预览\n2.商品详情支持规格选择\n3.修复已知问题", shadowOf(offer).getMessage());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		step(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本更新进度提示", shadowOf(progress).getTitle());
		return progress;
	}

	@Test
	public void homeSaysWhenTheAppIsCurrent() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0.0";
		Robolectric.buildActivity(ActivityMain.class).setup();
		waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void homeDownloadsTheNewVersionAndHandsItToTheBackground() throws Exception {
		MyApplication.loading_process = 0;
		ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
		AlertDialog progress = acceptOffer(home);
		assertFalse(SharedPreferencesManager.getPreferenceIsHelp(home));
		TextView tv = (TextView) progress.findViewById(R.id.tv);
		progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent background = shadowOf(home).getNextStartedService();
		assertEquals(VersionService.class.getName(), background.getComponent().getClassName());

		// the stub's package is not signed like the app: it is refused, and the toast says so
		waitFor(() -> "更新失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("已为您加载了：100%", tv.getText().toString());
		// the notice's service reads the progress where the download wrote it: done, it stops
		assertEquals(100, MyApplication.loading_process);
		VersionService service = Robolectric.buildService(VersionService.class, background).create().get();
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void settingsDownloadEndsItsBackgroundNoticeAndNamesItsFailure() throws Exception {
		MyApplication.loading_process = 0;
		ActivitySeting settings = Robolectric.buildActivity(ActivitySeting.class).setup().get();
		settings.findViewById(R.id.layoutversion).performClick();
		AlertDialog progress = acceptOffer(settings);
		final TextView tv = (TextView) progress.findViewById(R.id.tv);
		progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// one message at a time: the notice follows the progress and ends with the download
		final VersionService service = Robolectric.buildService(VersionService.class, shadowOf(settings).getNextStartedService()).create().get();
		NotificationManager notices = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
		step(() -> tv.getText().toString().endsWith("100%") && shadowOf(service).isStoppedBySelf());
		assertEquals(0, shadowOf(notices).size());

		// storage that can't take the file
		new File(Environment.getExternalStorageDirectory(), "hcmm.apk").mkdirs();
		ShadowToast.reset();
		settings.findViewById(R.id.layoutversion).performClick();
		AlertDialog failed = acceptOffer(settings);
		waitFor(() -> "更新失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(failed.isShowing());
	}
}
