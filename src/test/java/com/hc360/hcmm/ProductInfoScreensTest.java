/*
 * Opens the product page for id 100001, waits until the server's reply has filled in the company
 * name, then follows two of the page's exits. Tapping the company intro must open a screen that
 * shows the same name and intro text. Tapping the second picture must open the picture pager on
 * page 2 of 3, and its counter must follow later page changes. Both tests start from product(),
 * which returns only once the reply is on screen.
 */
package com.hc360.hcmm;

import static com.hc360.hcmm.ServerReplies.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.hc360.hcmm.view.BrowViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The screens a product page opens: its pictures (ShowWebImageActivity) and the company intro (ActivityComppanyContext). */
@RunWith(RobolectricTestRunner.class)
public class ProductInfoScreensTest {

	/** Product 100001 of the stub server, once its reply has arrived. */
	private static ActivityProductInfo product() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityProductInfo.class);
		intent.putExtra("resultId", "100001");
		ActivityProductInfo activity = Robolectric.buildActivity(ActivityProductInfo.class, intent).setup().get();
		// Polls at most 100 times, 100 ms apart, so about 10 s. The reply comes on a background
		// thread and reaches the view only when the main looper is idled, and an empty company
		// name means it has not arrived yet.
		for (int i = 0; i < 100 && text(activity, R.id.tv_company_name).isEmpty(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		// Fails here, before any test step, if the reply never came.
		assertEquals("义乌市星光工艺品有限公司", text(activity, R.id.tv_company_name));
		return activity;
	}

	@Test
	public void companyIntroShowsWhatTheProductPageShows() throws Exception {
		ActivityProductInfo product = product();
		product.findViewById(R.id.tvCommpanyContext).performClick();
		// Under Robolectric the click only records the Intent. The intro screen is built from that
		// Intent by hand, so it gets exactly the extras the product page sent.
		Intent intent = shadowOf(product).getNextStartedActivity();
		ActivityComppanyContext activity = Robolectric.buildActivity(ActivityComppanyContext.class, intent).setup().get();

		assertEquals("义乌市星光工艺品有限公司", text(activity, R.id.tvContextTitle));
		assertEquals(text(product, R.id.tvCommpanyContext), text(activity, R.id.tvContext));
		assertTrue(text(activity, R.id.tvContext).length() > 0);
	}

	@Test
	public void tappedPictureOpensThePicturePagerThere() throws Exception {
		ActivityProductInfo product = product();
		((ViewProductAD) product.findViewById(R.id.view_AD)).setOnItemClick().onItem(1);
		Intent intent = shadowOf(product).getNextStartedActivity();
		ShowWebImageActivity activity = Robolectric.buildActivity(ShowWebImageActivity.class, intent).setup().get();

		BrowViewPager pager = (BrowViewPager) activity.findViewById(R.id.web_image_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/3", text(activity, R.id.text_page));
		// Moving to position 2 must update the counter to 3/3 at once, with no looper idling.
		pager.setCurrentItem(2);
		assertEquals("3/3", text(activity, R.id.text_page));
	}
}
