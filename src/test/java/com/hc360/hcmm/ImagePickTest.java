/*
 * Tests the picture pickers against a media store provider registered before each test. Its query
 * returns the same three rows of path and album name every time. The album screen groups the rows
 * into two albums and passes the tapped picture's path back. The multi-picker adds chosen album
 * pictures to the static Bimp.drr list, up to nine, and the photo viewer removes a picture from
 * that list. Every screen shares that list, so tearDown clears it after each test.
 */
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
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.hc360.hcmm.util.Bimp;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The picture screens: ImageGridActivity (from PicActivity), ActivityChoicePic and PhotoActivity (from ActivityPhotoInput). */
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
			// The cursor takes the caller's projection, but each row holds exactly two values, so
			// MatrixCursor.addRow throws for a projection of any other length. Selection,
			// arguments and sort order are ignored.
			MatrixCursor cursor = new MatrixCursor(projection);
			// Camera holds c and a, and hcmm holds b, listed newest first.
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
		// Registering under the media store authority sends the screens' content resolver queries
		// to Pictures.
		Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
	}

	@After
	public void tearDown() {
		// Bimp.drr is static, so without this, pictures would leak into the next test.
		Bimp.drr.clear();
	}

	@Test
	public void picActivityHandsOnThePictureTappedInAnAlbum() {
		Intent pick = new Intent(RuntimeEnvironment.getApplication(), PicActivity.class).putExtra("type", "card");
		PicActivity albums = Robolectric.buildActivity(PicActivity.class, pick).setup().get();
		GridView albumGrid = (GridView) albums.findViewById(R.id.gridview);
		// There are two albums, Camera and hcmm.
		assertEquals(2, albumGrid.getAdapter().getCount());
		albumGrid.performItemClick(null, 0, 0); // Camera
		ShadowActivity.IntentForResult request = shadowOf(albums).getNextStartedActivityForResult();
		// The type extra is passed on to the picture grid unchanged.
		assertEquals("card", request.intent.getStringExtra("type"));

		ImageGridActivity activity = Robolectric.buildActivity(ImageGridActivity.class, request.intent).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		// The Camera album holds c and a. Position 1 is a, whose path returns as imgpath.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 1, 1);
		assertTrue(activity.isFinishing());
		// The grid's result is handed back by hand, and the album screen then finishes with that
		// same path.
		shadowOf(albums).receiveResult(request.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());

		assertTrue(albums.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
		assertEquals("/sdcard/DCIM/a.jpg", shadowOf(albums).getResultIntent().getStringExtra("imgpath"));
	}

	@Test
	public void photoInputGetsAlbumPicturesUpToNine() {
		// Seven pictures are already chosen, which leaves room for two more.
		for (int i = 0; i < 7; i++) {
			Bimp.drr.add("/sdcard/hcmm/" + i + "_comp.JPEG");
		}
		ActivityController<ActivityPhotoInput> controller = Robolectric.buildActivity(ActivityPhotoInput.class).setup();
		ActivityPhotoInput input = controller.get();
		input.onClick(1); // the action sheet's 相册
		Intent intent = shadowOf(input).getNextStartedActivity();
		ActivityChoicePic activity = Robolectric.buildActivity(ActivityChoicePic.class, intent).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		// All three pictures are listed, grouped by album: c, a, then b.
		assertEquals(3, grid.getAdapter().getCount());
		// Trace: c is chosen (8), a is chosen (9) and then unchosen (8), b is chosen (9), and
		// tapping a again would make ten.
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		grid.performItemClick(null, 1, 1); // tapped again: no longer chosen
		grid.performItemClick(null, 2, 2);
		grid.performItemClick(null, 1, 1); // a tenth picture is refused
		assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.bt).performClick();
		assertTrue(activity.isFinishing());

		controller.pause().resume();
		// With nine pictures the grid shows nine cells, so no add cell is shown at the limit.
		assertEquals(9, ((GridView) input.findViewById(R.id.phorogrid)).getAdapter().getCount());
		assertEquals("/sdcard/DCIM/c.jpg", Bimp.drr.get(7));
		assertEquals("/sdcard/hcmm/b.jpg", Bimp.drr.get(8)); // albums keep their pictures together
	}

	@Test
	public void photoInputLosesThePictureRemovedInPhotoActivity() {
		// Position 1 holds the web address, so the viewer must handle a picture that is not a
		// local file.
		Bimp.drr.addAll(Arrays.asList("/sdcard/a.jpg", "http://img.example/b.jpg", "/sdcard/c.jpg"));
		ActivityController<ActivityPhotoInput> controller = Robolectric.buildActivity(ActivityPhotoInput.class).setup();
		GridView phorogrid = (GridView) controller.get().findViewById(R.id.phorogrid);
		assertEquals(4, phorogrid.getAdapter().getCount()); // three pictures and the add cell
		// Tapping picture 1 opens the viewer on that same page.
		phorogrid.performItemClick(null, 1, 1);
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
		activity.findViewById(R.id.photo_bt_del).performClick();
		assertTrue(activity.isFinishing());

		controller.pause().resume();
		// The viewer removed the picture from the shared list itself. On resume the grid shows the
		// two pictures that are left plus the add cell.
		assertEquals(Arrays.asList("/sdcard/a.jpg", "/sdcard/c.jpg"), Bimp.drr);
		assertEquals(3, phorogrid.getAdapter().getCount());
	}
}
