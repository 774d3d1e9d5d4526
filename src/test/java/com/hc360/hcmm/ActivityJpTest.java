package com.hc360.hcmm;

import static com.hc360.hcmm.ServerReplies.toastAfter;
import static com.hc360.hcmm.ServerReplies.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hc360.hcmm.entity.ProductEntity;
import com.hc360.hcmm.util.SharedPreferencesManager;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Gold products from page 2 on, more pages down to 没有更多了, a product's detail, applying. */
@RunWith(RobolectricTestRunner.class)
public class ActivityJpTest {

	@Test
	public void pagesToTheEndOpensAProductAndApplies() throws Exception {
		SharedPreferencesManager.setPreferenceLogin(RuntimeEnvironment.getApplication(), "mmmarket", "abc12345");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityJp.class).putExtra("mianid", "999");
		ActivityJp jp = Robolectric.buildActivity(ActivityJp.class, intent).setup().get();
		final GridView grid = (GridView) jp.findViewById(R.id.progrid);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter().getCount() == 20;
			}
		});
		// the market shows page 1: this screen begins with the 21st
		assertEquals("100021", ((ProductEntity.SearchResautlItem) grid.getAdapter().getItem(0)).getSearchResultfoId());
		final TextView footer = (TextView) jp.findViewById(R.id.footer_hint_text);
		assertEquals("上拉加载更多", footer.getText().toString());

		final ScrollView scroll = (ScrollView) jp.findViewById(R.id.xscrollview);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				scroll.scrollTo(0, 100000);
				return grid.getAdapter().getCount() == 22 && footer.getText().toString().equals("没有更多了");
			}
		});

		grid.performItemClick(null, 21, 21);
		assertEquals("100042", shadowOf(jp).getNextStartedActivity().getStringExtra("resultId"));
		final GridView cells = grid;
		assertEquals("该商品需提交代理申请", toastAfter(new Runnable() {
			public void run() {
				cells.getChildAt(3).findViewById(R.id.layoutshenqing).performClick();
			}
		}));
	}
}
