package com.hc360.hcmm.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.hc360.hcmm.ServerReplies;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilTest {

	@Test
	public void decodesHalvedUntilItFitsAndTurnsByTheDegree() throws Exception {
		String path = ServerReplies.picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.JPEG"));

		assertEquals(0, BitmapUtil.readPictureDegree(path)); // no EXIF orientation
		Bitmap bitmap = BitmapUtil.getBitmapByPath(path, BitmapUtil.getOptions(path), 150, 150);
		assertEquals(100, bitmap.getWidth());
		assertEquals(75, bitmap.getHeight());
		Bitmap turned = BitmapUtil.rotateBitmap(bitmap, 90);
		assertEquals(75, turned.getWidth());
		assertEquals(100, turned.getHeight());
		assertEquals(bitmap, BitmapUtil.rotateBitmap(bitmap, 0));
	}
}
