package com.hc360.hcmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.hc360.hcmm.util.Bimp;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The picture pickers: ImageGridActivity (from PicActivity), ActivityChoicePic and PhotoActivity (from ActivityPhotoInput). */
@RunWith(RobolectricTestRunner.class)
public class ImagePickTest {

	/** The device's media store with two albums, newest picture first. */
	public static class Pictures extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "/sdcard/DCIM/c.jpg", "Camera" });
			cursor.addRow(new Object[] { "/sdcard/hcmm/b.jpg", "hcmm" });
			cursor.addRow(new Object[] { "/sdcard/DCIM/a.jpg", "Camera" });
			return cursor;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
	}

	@After
	public void tearDown() {
		Bimp.drr.clear();
	}

	@Test
	public void imageGridHandsBackTheTappedPicture() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageGridActivity.class);
		intent.putExtra("imagelist", new ArrayList<String>(Arrays.asList("/sdcard/DCIM/c.jpg", "/sdcard/DCIM/a.jpg")));
		intent.putExtra("type", "card");
		ImageGridActivity activity = Robolectric.buildActivity(ImageGridActivity.class, intent).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		grid.performItemClick(null, 1, 1);

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("/sdcard/DCIM/a.jpg", shadowOf(activity).getResultIntent().getStringExtra("imgpath"));
	}

	@Test
	public void choicePicAddsThePicturesUpToNine() {
		for (int i = 0; i < 7; i++) {
			Bimp.drr.add("/sdcard/hcmm/" + i + "_comp.JPEG");
		}
		ActivityChoicePic activity = Robolectric.buildActivity(ActivityChoicePic.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		grid.performItemClick(null, 1, 1); // tapped again: no longer chosen
		grid.performItemClick(null, 2, 2);
		grid.performItemClick(null, 1, 1); // a tenth picture is refused
		assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.bt).performClick();

		assertTrue(activity.isFinishing());
		assertEquals(9, Bimp.drr.size());
		assertEquals("/sdcard/DCIM/c.jpg", Bimp.drr.get(7));
		assertEquals("/sdcard/hcmm/b.jpg", Bimp.drr.get(8)); // albums keep their pictures together
	}

	@Test
	public void photoActivityRemovesTheShownPicture() {
		Bimp.drr.addAll(Arrays.asList("/sdcard/a.jpg", "http://img.example/b.jpg", "/sdcard/c.jpg"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class);
		intent.putExtra("ID", 1);
		PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
		activity.findViewById(R.id.photo_bt_del).performClick();

		assertTrue(activity.isFinishing());
		assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/c.jpg"), Bimp.drr);
	}
}
