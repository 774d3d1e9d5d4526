/*
 * Starts the next screen with a JPEG snapshot of the current window stored in its extras under
 * KEY_PREVIEW_IMAGE. The sliding screen can then show the snapshot beneath itself. Contexts that
 * are not activities start the screen in a new task, without a snapshot. In mode 1 the intent is
 * handed back as the result, and nothing is started.
 */
package com.hc360.hcmm.view.slideactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * 打开新界面时带上当前界面的图片，新界面（SlidingActivity）滑动返回时显示在下面
 */
public class IntentUtils {
	public static final String KEY_PREVIEW_IMAGE = "preview_image";

	/**
	 * @param forResult mode 0时是否用requestCode等待结果
	 * @param mode 0 打开intent指定的界面；1 把intent作为结果交回打开本界面的界面，并关闭本界面
	 */
	public static void startPreviewActivity(Context context, Intent intent,
			boolean forResult, int mode, int requestCode) {
		if (!(context instanceof Activity)) {
			// Starting from a non-activity context needs a new task; forResult, mode and
			// requestCode play no part on this path.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return;
		}
		Activity activity = (Activity) context;
		if (mode == 1) {
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			return;
		}
		// The extra is null if the window has no size yet.
		intent.putExtra(KEY_PREVIEW_IMAGE, getPreview(activity));
		if (forResult) {
			activity.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivity(intent);
		}
	}

	/**
	 * 当前界面的JPEG图片，界面还没有大小时为null
	 */
	private static byte[] getPreview(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
				Bitmap.Config.RGB_565);
		decor.draw(new Canvas(bitmap));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Compressed at quality 70, then the bitmap is recycled, since only the bytes are
		// returned.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
		bitmap.recycle();
		return out.toByteArray();
	}
}
