package com.hc360.hcmm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.hc360.hcmm.util.UtilTools;
import com.hc360.hcmm.view.BrowViewPager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShowWebImageActivityTest {

	@Test
	public void showsTheProductPicturesFromTheTappedOne() {
		// what ViewProductAD sends when the second carousel picture is tapped
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowWebImageActivity.class);
		intent.putExtra("image_urls", UtilTools.converToString(Arrays.asList(
				"http://img.example/1.jpg", "http://img.example/2.jpg", "http://img.example/3.jpg")));
		intent.putExtra("position", 1);
		ShowWebImageActivity activity = Robolectric.buildActivity(ShowWebImageActivity.class, intent).setup().get();

		BrowViewPager pager = (BrowViewPager) activity.findViewById(R.id.web_image_viewpager);
		TextView page = (TextView) activity.findViewById(R.id.text_page);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/3", page.getText().toString());
		pager.setCurrentItem(2);
		assertEquals("3/3", page.getText().toString());
	}
}
