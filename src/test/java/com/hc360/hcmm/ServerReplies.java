package com.hc360.hcmm;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Waiting for the stub server's replies, which arrive on background threads and then on the main looper;
 * reading and typing the screens' text; the pictures a camera or an album would leave.
 */
public final class ServerReplies {

	private ServerReplies() {
	}

	/** Idles the main looper until done holds, for at most 20 s. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 400 && !done.call(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.call());
	}

	/** Clicks, then waits for the toast the click leads to and returns its text. */
	public static String toastAfter(Runnable click) throws Exception {
		ShadowToast.reset();
		click.run();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > 0;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	/** A click on the view with the id, for toastAfter. */
	public static Runnable click(final Activity activity, final int id) {
		return new Runnable() {
			public void run() {
				activity.findViewById(id).performClick();
			}
		};
	}

	/** What the text view with the id under root shows. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** What the stub server has logged so far. */
	public static String serverLog() throws Exception {
		return new String(Files.readAllBytes(Paths.get("target/stub-server/server.log")), StandardCharsets.UTF_8);
	}

	/** The last code the stub server "sent" to the phone: its log stands in for the SMS gateway. */
	public static String smsCode(String phone) throws Exception {
		String code = null;
		for (String line : serverLog().split("\n")) {
			if (line.contains("SMS " + phone + " ")) {
				code = line.substring(line.length() - 6);
			}
		}
		return code;
	}

	/** A JPEG where the camera or the album would leave one; gives its path. */
	public static String picture(File file) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getPath();
	}
}
