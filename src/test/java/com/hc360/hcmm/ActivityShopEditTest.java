/*
 * Exercises the shop editor against the server replies. The first test opens the editor from my
 * shop, changes name, notice and city, takes a photo and crops it, saves, and checks that my shop
 * shows the saved values and an uploaded picture path once resumed. The second test shows that a
 * refused name fails to save both before and after a cropped gallery picture is uploaded, and that
 * the preview button opens the shop's page. The picture and crop helpers play the camera, gallery
 * and crop apps: they write the file a started intent names, then hand back a result.
 */
package com.hc360.hcmm;

import static com.hc360.hcmm.ServerReplies.text;
import static com.hc360.hcmm.ServerReplies.click;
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
import android.provider.MediaStore;
import android.widget.ListView;

import com.hc360.hcmm.util.SharedPreferencesManager;
import com.hc360.http.HttpUrlManager;

import java.io.File;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing the shop, against the stub server; my shop shows what was saved. */
@RunWith(RobolectricTestRunner.class)
public class ActivityShopEditTest {

	/** What the camera or the crop screen writes: a small picture, or nothing at all. */
	private static void picture(Uri uri, boolean empty) throws Exception {
		// Deletes any earlier file first, so an empty picture really has zero bytes; createNewFile
		// does nothing when the file already exists.
		File file = new File(uri.getPath());
		file.delete();
		if (empty)
			file.createNewFile();
		else
			ServerReplies.picture(file);
	}

	/** The crop screen ActivityShopEdit starts on a picture, giving back its crop. */
	private static void crop(ActivityShopEdit edit) throws Exception {
		// The crop request is the activity the edit screen starts after it receives a picture. Its
		// output extra names the file where the screen expects the crop.
		Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Uri output = crop.getParcelableExtra("output");
		// Writes a real picture at that path before replying, because the result only carries the
		// same uri back.
		picture(output, false);
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("output", output));
	}

	@Test
	public void savedShopIsWhatMyShopShows() throws Exception {
		// Stores the mmedit login before either screen is built.
		SharedPreferencesManager.setPreferenceLogin(RuntimeEnvironment.getApplication(), "mmedit", "abc12345");
		ActivityController<ActivityMyShop> controller = Robolectric.buildActivity(ActivityMyShop.class).setup();
		final ActivityMyShop shop = controller.get();
		// Waits for the shop reply to fill in the old name before clicking edit, so the editor is
		// opened with the loaded shop.
		waitFor(() -> text(shop, R.id.compname).equals("旧店名"));
		shop.findViewById(R.id.layoutedit).performClick();
		// Robolectric records started activities without running them, so the editor is built from
		// the intent my shop started.
		final ActivityShopEdit edit = Robolectric.buildActivity(ActivityShopEdit.class,
				shadowOf(shop).getNextStartedActivityForResult().intent).setup().get();
		assertEquals("旧公告", text(edit, R.id.shopbroad));
		assertEquals("北京", text(edit, R.id.tvaddress));
		type(edit, R.id.shoopname, "新店名");
		type(edit, R.id.shopbroad, "新公告，欢迎光临");

		edit.findViewById(R.id.layoutcomaddress).performClick();
		Intent cityIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
		// The city list runs as its own activity. Its result is handed back by hand, and choosing
		// row 0 gives the city that my shop later shows.
		ActivityCityList cityList = Robolectric.buildActivity(ActivityCityList.class, cityIntent).setup().get();
		((ListView) cityList.findViewById(R.id.country_lvcountry)).performItemClick(null, 0, 0);
		shadowOf(edit).receiveResult(cityIntent, shadowOf(cityList).getResultCode(), shadowOf(cityList).getResultIntent());

		edit.findViewById(R.id.headlayout).performClick();
		// In this dialog the title view starts the camera; title2 in the other test starts the
		// document picker.
		ShadowDialog.getLatestDialog().findViewById(R.id.title).performClick();
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		picture((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), false);
		// The camera result carries no data. The picture is read from the output uri written just
		// before, and that leads to the crop request.
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		crop(edit);

		edit.findViewById(R.id.rightbtn).performClick();
		// The editor finishes only once the save is accepted, so waiting for that lets the async
		// reply arrive.
		waitFor(() -> edit.isFinishing());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		// Pausing and resuming my shop makes it fetch the shop again, so the new values must come
		// back from the server.
		controller.pause().resume();
		waitFor(() -> text(shop, R.id.compname).equals("新店名"));
		assertEquals("鞍山", text(shop, R.id.compaddress));
		assertEquals("新公告，欢迎光临", shop.getShopInfo().getShopPublic());
		assertTrue(shop.getShopInfo().getShopPic().contains("/img/up"));
	}

	@Test
	public void refusedNameIsNotSavedWithTheCroppedPicture() throws Exception {
		SharedPreferencesManager.setPreferenceLogin(RuntimeEnvironment.getApplication(), "mmedit", "abc12345");
		final ActivityShopEdit edit = Robolectric.buildActivity(ActivityShopEdit.class).setup().get();
		type(edit, R.id.shoopname, "高仿名表店");
		// The server refuses this name: the save toasts failure and the editor stays open.
		assertEquals("保存失败", toastAfter(click(edit, R.id.rightbtn)));

		// a picture from the gallery that has no bytes: its crop is what goes up
		edit.findViewById(R.id.headlayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.title2).performClick();
		Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
		// An empty file in the cache directory is the chosen picture. The crop helper then writes
		// the real picture, which is what gets uploaded.
		Uri chosen = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.jpg"));
		picture(chosen, true);
		shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(chosen));
		crop(edit);
		// the save's reply may come within the same idle as the upload's: both toasts are checked
		ShadowToast.reset();
		edit.findViewById(R.id.rightbtn).performClick();
		waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowToast.showedToast("上传成功"));
		// The upload succeeded, but the refused save still leaves the editor open.
		assertFalse(edit.isFinishing());

		edit.findViewById(R.id.btnsee).performClick();
		Intent preview = shadowOf(edit).getNextStartedActivity();
		assertEquals(ProInfoWebactivity.class.getName(), preview.getComponent().getClassName());
		// Preview opens the web screen on the shop page of the logged-in account.
		assertEquals(HttpUrlManager.getSeeMyShop("mmedit"), preview.getStringExtra("turl"));
	}
}
