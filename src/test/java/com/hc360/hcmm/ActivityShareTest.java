/*
 * Drives the share screen under Robolectric. It opens ActivityShare with the extras a product page
 * sends and checks the title and price text. It shows that sharing with no platform chosen is
 * refused with a toast, toggles grid cells to choose two platforms, and checks that a second press
 * of share gives one failure toast per chosen platform.
 */
package com.hc360.hcmm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Sharing a product to the chosen platforms, each answered by the share stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityShareTest {

	/**
	 * Returns the resource id that a cell's Image_Share drawable was created from. Comparing it
	 * with the two share_weixin drawables shows whether a click toggled the cell.
	 */
	private static int icon(GridView grid, int position) {
		return shadowOf(((ImageView) grid.getChildAt(position).findViewById(R.id.Image_Share)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void choosePlatformsThenShareToEach() {
		// what the product page hands on for a product its reseller sells
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityShare.class);
		intent.putExtra("compname", "义乌市星光工艺品有限公司");
		intent.putExtra(ActivityShare.INTENTSTRING_SHARECONTENT, "新款手工编织草帽 夏季遮阳");
		intent.putExtra("prourl", "http://app.shop.example/m.html?pid=100001,uid=xingguang,a=mm,orderSource=mmshare,twittername=mmtest");
		intent.putExtra("proprice", "25");
		ActivityShare a = Robolectric.buildActivity(ActivityShare.class, intent).setup().get();
		// Runs the work posted to the main looper, so the views hold their final text before they
		// are read.
		ShadowLooper.idleMainLooper();
		assertEquals("分享商品", ((TextView) a.findViewById(R.id.titlename)).getText().toString());
		assertEquals("现价:￥25", ((TextView) a.findViewById(R.id.nowbuy)).getText().toString());

		// Nothing is chosen yet, so pressing share only toasts.
		a.findViewById(R.id.btn_share).performClick();
		assertEquals("请选择分享平台", ShadowToast.getTextOfLatestToast());

		GridView grid = (GridView) a.findViewById(R.id.gridshare);
		// The grid has seven platform cells.
		assertEquals(7, grid.getChildCount());
		// Cell 2 is clicked three times, so it ends in the same state as after its first click.
		// Cell 1 is then clicked once, which leaves two platforms chosen.
		grid.getChildAt(2).performClick();
		assertEquals(R.drawable.share_weixin, icon(grid, 2));
		grid.getChildAt(2).performClick();
		assertEquals(R.drawable.share_weixinn, icon(grid, 2));
		grid.getChildAt(2).performClick();
		grid.getChildAt(1).performClick();

		// no platform can be reached from here: each of the two says so, one after the other
		ShadowToast.reset();
		a.findViewById(R.id.btn_share).performClick();
		// There is one failure toast per chosen platform, so two in all; only the later toast's
		// text is checked.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("分享失败，无法连接分享平台", ShadowToast.getTextOfLatestToast());
	}
}
