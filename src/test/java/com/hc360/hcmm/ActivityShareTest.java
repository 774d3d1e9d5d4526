package com.hc360.hcmm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityShareTest {

	/**
	 * Share asks for a platform first; then each chosen platform is tried in turn and its
	 * outcome, from the share stand-in that reaches none, is shown.
	 */
	@Test
	public void shareButtonReportsEachPlatformsOutcome() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityShare.class)
				.putExtra("proname", "保温杯").putExtra("proprice", "9.9")
				.putExtra("prourl", "http://m.hc360.com/p/1").putExtra("compname", "某某公司");
		ActivityShare activity = Robolectric.buildActivity(ActivityShare.class, intent).setup().get();

		activity.findViewById(R.id.btn_share).performClick();
		assertEquals("请选择分享平台", ShadowToast.getTextOfLatestToast());

		GridView grid = (GridView) activity.findViewById(R.id.gridshare);
		grid.getChildAt(1).performClick(); // QQ
		grid.getChildAt(2).performClick(); // 微信
		activity.findViewById(R.id.btn_share).performClick();
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("分享失败，无法连接分享平台", ShadowToast.getTextOfLatestToast());
	}
}
