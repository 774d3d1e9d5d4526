/*
 * Drives the identity-papers screen under Robolectric. Each test first stores a user as logged in,
 * then builds the screen, taps its views and reads the toasts that ServerReplies catches. The main
 * test walks the submit checks in the order the screen raises them. It feeds one photo from the
 * camera and one from the album back through the results the screen asked for. It then shows that
 * the home screen refuses publishing while the papers wait. The second test shows that a number
 * already bound to another user stays editable and gets no code.
 */
package com.hc360.hcmm;

import static com.hc360.hcmm.ServerReplies.click;
import static com.hc360.hcmm.ServerReplies.picture;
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
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;

import com.hc360.hcmm.util.SharedPreferencesManager;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Identity papers (ActivityQualifications) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ActivityQualificationsTest {

	/** Taps a choice of the photo action sheet: R.id.title 拍照, R.id.title2 从相册选择. */
	static void sheet(Activity activity, int choice) {
		// The sheet is found as the most recent dialog, so call this straight after the tap that
		// shows it; a later dialog would be searched instead.
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
	}

	private static ActivityQualifications open(String user) {
		// The login has to be stored before the build, because setup() runs the screen's start-up,
		// which reads it; every user here shares one password.
		SharedPreferencesManager.setPreferenceLogin(RuntimeEnvironment.getApplication(), user, "abc12345");
		// setup() carries the activity through create, start and resume, so its views exist when
		// this returns.
		return Robolectric.buildActivity(ActivityQualifications.class).setup().get();
	}

	/** Taps 提交 and gives the toast it leads to. */
	static String submit(Activity activity) throws Exception {
		return toastAfter(click(activity, R.id.subbtn));
	}

	@Test
	public void filesThePapersWithBothPhotosAndTheCodeSentToTheBoundPhone() throws Exception {
		final ActivityQualifications activity = open("mmpaper");
		final EditText phone = (EditText) activity.findViewById(R.id.editphonum);
		// The bound number arrives in a reply after start-up, so the test polls until the field
		// shows it instead of reading it at once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "13800000024".equals(phone.getText().toString());
			}
		});
		// A number taken from the account is locked, unlike the open field in the other test.
		assertFalse(phone.isEnabled());
		// The code is requested before the checks; its value is only fetched with smsCode when the
		// last submit needs it.
		activity.findViewById(R.id.btn_sms).performClick();

		// the checks, in their order
		assertEquals("姓名不能为空", submit(activity));
		type(activity, R.id.editname, "李明");
		assertEquals("身份证不能为空", submit(activity));
		type(activity, R.id.editcardnum, "440300199003071235");
		// This number differs from the accepted one below only in its last digit, and that is
		// enough to fail the ID check.
		assertEquals("身份证无效，不是合法的身份证号码。", submit(activity));
		type(activity, R.id.editcardnum, "440300199003071234");
		assertEquals("身份证正面照不能为空", submit(activity));

		// the front from the camera, which writes where it was told
		activity.findViewById(R.id.cardzheng).performClick();
		sheet(activity, R.id.title);
		// Choosing 拍照 starts the camera for a result, and the request's intent carries the
		// EXTRA_OUTPUT path the screen expects.
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The picture is written to that path before the result is delivered, as a real camera
		// would do.
		picture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the picture is shrunk a second later
		assertEquals("身份证背面照不能为空", submit(activity));

		// the back from the albums (PicActivity → ImageGridActivity), whose choice comes back as imgpath
		activity.findViewById(R.id.cardhou).performClick();
		sheet(activity, R.id.title2);
		ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PicActivity.class.getName(), album.intent.getComponent().getClassName());
		assertEquals("card", album.intent.getStringExtra("type"));
		String back = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/back.jpg"));
		// The album's choice comes back as the imgpath extra in the result data, not as a path the
		// screen chose.
		shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("imgpath", back));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("请输入验证码", submit(activity));

		type(activity, R.id.et_sms, smsCode("13800000024"));
		assertEquals("提交成功", submit(activity));
		// A successful filing closes the screen.
		assertTrue(activity.isFinishing());

		// the papers now wait for checking: publishing from home says so
		SharedPreferencesManager.setPreferenceLogin(RuntimeEnvironment.getApplication(), "mmpaper", "abc12345");
		final ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
		home.findViewById(R.id.img2).performClick();
		// Publishing through BtnText is refused with this toast while the filed papers wait.
		assertEquals("资质审核中，请耐心等待", toastAfter(new Runnable() {
			public void run() {
				home.findViewById(R.id.BtnText).performClick();
			}
		}));
	}

	@Test
	public void aPhoneBoundToAnotherUserGetsNoCode() throws Exception {
		// This user has no bound number, so the field starts empty and can be typed into.
		final ActivityQualifications activity = open("mmnophone");
		type(activity, R.id.editphonum, "13800000001");
		assertTrue(activity.findViewById(R.id.editphonum).isEnabled());
		assertEquals("该手机已经绑定，请输入其他手机号码", toastAfter(new Runnable() {
			public void run() {
				activity.findViewById(R.id.btn_sms).performClick();
			}
		}));
	}
}
