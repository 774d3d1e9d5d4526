/*
 * Drives the product publishing and editing screen, ActivityPhotoInput, end to end under
 * Robolectric against the stub server. The first test starts at the home screen's publish button
 * and checks the refusals in the order submit reports them: no price tier, short description, no
 * picture. It then adds a tier through ActivityAddPrice, one camera photo and one album photo, and
 * follows the published product into My shop. The other tests cover a camera result that arrives
 * after the activity is recreated, editing a product fetched with detail, and a banned-word edit.
 * Bimp.drr is a static picture list read by the grid, so tearDown empties it after every test.
 */
package com.hc360.hcmm;

import static com.hc360.hcmm.ActivityQualificationsTest.sheet;
import static com.hc360.hcmm.ActivityQualificationsTest.submit;
import static com.hc360.hcmm.ServerReplies.picture;
import static com.hc360.hcmm.ServerReplies.type;
import static com.hc360.hcmm.ServerReplies.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hc360.hcmm.com.httpmanage.RequestManager;
import com.hc360.hcmm.entity.ProductInfoEntity;
import com.hc360.hcmm.model.OnSuccessListener;
import com.hc360.hcmm.util.Bimp;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.SharedPreferencesManager;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Publishing a product (ActivityPhotoInput) from the home panel, and editing one, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPhotoInputTest {

	/** The device's media store, holding the one picture the test put in its album. */
	public static class Album extends ImagePickTest.Pictures {
		/**
		 * Must be set before the provider is registered. Each query answers with this one row,
		 * whatever the selection, and MatrixCursor.addRow throws if the projection does not have
		 * exactly two columns.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The row's two values fill the first two requested columns: the picture path and the
			// bucket name "Camera".
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { path, "Camera" });
			return cursor;
		}
	}

	@After
	public void tearDown() {
		// Bimp.drr is static and outlives each activity. Without this, pictures left by one test
		// would be counted in the next test's grid.
		Bimp.drr.clear();
	}

	/** Whether a shown text view in the screen says text. */
	private static boolean shows(View view, String text) {
		// An invisible view hides its whole subtree, so the search stops here before it looks at
		// the view's text or its children.
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		// Depth-first: the first matching descendant ends the walk, and a group whose children all
		// fail falls through to false.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void publishesFromHomeWithPricesAndPicturesThenMyShopListsIt() throws Exception {
		// The login is stored before ActivityMain is built, so the home screen starts with this
		// account.
		SharedPreferencesManager.setPreferenceLogin(RuntimeEnvironment.getApplication(), "mmpub", "abc12345");
		final ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
		home.findViewById(R.id.img2).performClick();
		home.findViewById(R.id.BtnText).performClick();
		// The start does not happen at once after the clicks on img2 and BtnText. waitFor polls
		// until an intent is recorded, and the one-element array carries it out of the callable.
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(home).peekNextStartedActivity();
				return started[0] != null;
			}
		});
		assertEquals(ActivityPhotoInput.class.getName(), started[0].getComponent().getClassName());
		// The controller is kept for the pause and resume cycles below.
		ActivityController<ActivityPhotoInput> controller = Robolectric.buildActivity(ActivityPhotoInput.class, started[0]).setup();
		final ActivityPhotoInput input = controller.get();
		// With nothing filled in, the first refusal is the missing price tier, so the price check
		// runs before the name, description and picture checks.
		assertEquals("至少有一组价格", submit(input));

		input.findViewById(R.id.layoutprice).performClick();
		// The price editor is started for a result. That result is handed back by hand, using the
		// code and intent ActivityAddPrice set when rightbtn was clicked.
		ShadowActivity.IntentForResult prices = shadowOf(input).getNextStartedActivityForResult();
		ActivityAddPrice addPrice = Robolectric.buildActivity(ActivityAddPrice.class, prices.intent).setup().get();
		LinearLayout rows = (LinearLayout) addPrice.findViewById(R.id.listpriceadd);
		((EditText) rows.getChildAt(0).findViewById(R.id.editnum)).setText("10");
		((EditText) rows.getChildAt(0).findViewById(R.id.editprice)).setText("8.5");
		addPrice.findViewById(R.id.rightbtn).performClick();
		shadowOf(input).receiveResult(prices.intent, shadowOf(addPrice).getResultCode(), shadowOf(addPrice).getResultIntent());
		// The tier of 10 pieces at 8.5 is listed as 起批量10--￥8.5.
		assertEquals("起批量10--￥8.5", ((ListView) input.findViewById(R.id.listprice)).getAdapter().getItem(0));

		type(input, R.id.editproname, "小李家手工竹篮");
		type(input, R.id.editdescription, "老竹手工编织");
		// The short description is refused. The longer one below passes that check, and the next
		// refusal is the missing picture.
		assertEquals("描述至少输入15字", submit(input));
		type(input, R.id.editdescription, "选用三年老竹，手工编织，结实耐用，可装果蔬杂物。");
		assertEquals("至少有一张图片", submit(input));

		// a photo from the camera, then one from the album
		GridView grid = (GridView) input.findViewById(R.id.phorogrid);
		// In an empty grid, position 0 is the add cell. Picking R.id.title in the sheet leads to
		// the camera intent read next.
		grid.performItemClick(null, 0, 0);
		sheet(input, R.id.title);
		ShadowActivity.IntentForResult camera = shadowOf(input).getNextStartedActivityForResult();
		// The photo file is written at the camera intent's EXTRA_OUTPUT path before RESULT_OK
		// arrives with null data, so the screen has only that path to find the photo.
		picture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(input).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// Album.path is set, and the provider registered for MediaStore.AUTHORITY, before
		// ActivityChoicePic queries the album. The pause and resume then takes the input screen
		// through onResume.
		Album.path = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/basket.jpg"));
		Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
		controller.pause().resume();
		// After one photo the add cell has moved to position 1. R.id.title2 opens the album
		// picker, ActivityChoicePic.
		grid.performItemClick(null, 1, 1);
		sheet(input, R.id.title2);
		ActivityChoicePic choice = Robolectric.buildActivity(ActivityChoicePic.class, shadowOf(input).getNextStartedActivity()).setup().get();
		((GridView) choice.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		choice.findViewById(R.id.bt).performClick();
		controller.pause().resume();
		// The three cells are the camera photo, the album photo and the add cell.
		assertEquals(3, grid.getAdapter().getCount());

		// A successful publish starts ActivityMyShop and finishes the input screen.
		assertEquals("发布成功", submit(input));
		Intent shop = shadowOf(input).getNextStartedActivity();
		assertEquals(ActivityMyShop.class.getName(), shop.getComponent().getClassName());
		assertTrue(input.isFinishing());

		// My shop lists it among the own products, waiting for review
		final ActivityMyShop myShop = Robolectric.buildActivity(ActivityMyShop.class, shop).setup().get();
		((ViewPager) myShop.findViewById(R.id.tabmain_viewPager)).setCurrentItem(1);
		// Pager page 1 holds the own products and loads later, so the whole window is polled until
		// the new title appears. 审核中 must then be shown as well.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shows(myShop.getWindow().getDecorView(), "小李家手工竹篮");
			}
		});
		assertTrue(shows(myShop.getWindow().getDecorView(), "审核中"));
	}

	@Test
	public void aPhotoTakenWhileTheScreenIsRecreatedIsAdded() throws Exception {
		// Without a productInfo extra the screen starts a new product, so its grid holds only the
		// add cell.
		ActivityController<ActivityPhotoInput> controller = Robolectric.buildActivity(ActivityPhotoInput.class).setup();
		((GridView) controller.get().findViewById(R.id.phorogrid)).performItemClick(null, 0, 0);
		sheet(controller.get(), R.id.title);
		ShadowActivity.IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
		picture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// The activity is recreated after the camera was started but before its result arrives.
		// The result goes to controller.get(), which is the new instance, and that instance must
		// still add the photo.
		controller.recreate();
		shadowOf(controller.get()).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// Idling runs posted work before the count is read. The two cells are the photo and the
		// add cell.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((GridView) controller.get().findViewById(R.id.phorogrid)).getAdapter().getCount());
	}

	/** The product's detail, fetched as My shop fetches it before opening the editor. */
	private static ProductInfoEntity detail(String bcid) throws Exception {
		// The one-element array lets the anonymous listener hand out the parsed entity. waitFor
		// polls until onSuccess has filled it.
		final ProductInfoEntity[] got = new ProductInfoEntity[1];
		RequestManager.getInstance().httpGetNoCacheWithDialog(Constant.getProductInfo(bcid), new ProductInfoEntity(), 0,
				new OnSuccessListener() {
					public void onSuccess(Object object, long http, String result) {
						got[0] = (ProductInfoEntity) object;
					}
				}, false, RuntimeEnvironment.getApplication());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return got[0] != null;
			}
		});
		return got[0];
	}

	@Test
	public void editsAProductKeepingItsPicturesAndAddingOne() throws Exception {
		SharedPreferencesManager.setPreferenceLogin(RuntimeEnvironment.getApplication(), "mmrevise", "abc12345");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPhotoInput.class);
		// The fetched detail is passed whole as the productInfo extra, which puts the screen into
		// editing with this product's fields.
		ProductInfoEntity before = detail("300021");
		intent.putExtra("productInfo", before);
		ActivityController<ActivityPhotoInput> controller = Robolectric.buildActivity(ActivityPhotoInput.class, intent).setup();
		ActivityPhotoInput input = controller.get();
		assertEquals("小赵家手工香皂", ((EditText) input.findViewById(R.id.editproname)).getText().toString());
		ListView prices = (ListView) input.findViewById(R.id.listprice);
		// Item 1 is the second stored tier: 50 pieces at 10.
		assertEquals("起批量50--￥10", prices.getAdapter().getItem(1));
		GridView grid = (GridView) input.findViewById(R.id.phorogrid);
		// After setup, Bimp.drr holds the product's existing pictures, so the grid shows them plus
		// the add cell at index pictures.
		int pictures = Bimp.drr.size();
		assertEquals(pictures + 1, grid.getAdapter().getCount());

		grid.performItemClick(null, pictures, pictures);
		sheet(input, R.id.title);
		ShadowActivity.IntentForResult camera = shadowOf(input).getNextStartedActivityForResult();
		picture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(input).receiveResult(camera.intent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(pictures + 2, grid.getAdapter().getCount());
		type(input, R.id.editproname, "小赵家手工香皂(礼盒装)");
		assertEquals("修改成功", submit(input));
		assertTrue(input.isFinishing());
		// An edit ends with RESULT_OK and finish, where a publish starts My shop instead.
		assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());

		// The detail is read again from the server to check what was saved.
		ProductInfoEntity saved = detail("300021");
		assertEquals("小赵家手工香皂(礼盒装)", saved.product.title);
		// One more path than before. The new one is at index pictures and contains "/up".
		assertEquals(pictures + 1, saved.product.picpath.length);
		// in the grid's order: the cover stays first, the new picture comes last
		assertEquals(before.product.picpath[0], saved.product.picpath[0]);
		assertTrue(saved.product.picpath[pictures].contains("/up"));
		// The untouched second tier keeps its price of 10.
		assertEquals("10", saved.rangePrices.get(1).price);
	}

	@Test
	public void anEditWithABannedWordIsRefusedByTheServer() throws Exception {
		SharedPreferencesManager.setPreferenceLogin(RuntimeEnvironment.getApplication(), "mmrevise", "abc12345");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPhotoInput.class);
		// The product is fetched here so that the final check rereads the same product.
		intent.putExtra("productInfo", detail("300021"));
		ActivityPhotoInput input = Robolectric.buildActivity(ActivityPhotoInput.class, intent).setup().get();
		type(input, R.id.editproname, "高仿手工香皂");
		// the update's own code: -3 here, where a new product's -3 would be its price tiers
		assertEquals("商机标题或简介有违禁词", submit(input));
		// The refused edit leaves the screen open and the stored title unchanged.
		assertFalse(input.isFinishing());
		assertFalse(detail("300021").product.title.contains("高仿"));
	}
}
