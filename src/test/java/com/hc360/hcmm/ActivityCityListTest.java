package com.hc360.hcmm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityCityListTest {

	@Test
	public void shopEditGetsTheChosenCity() {
		ActivityShopEdit shopEdit = Robolectric.buildActivity(ActivityShopEdit.class).setup().get();
		shopEdit.findViewById(R.id.layoutcomaddress).performClick();
		Intent intent = shadowOf(shopEdit).getNextStartedActivityForResult().intent;
		ActivityCityList cityList = Robolectric.buildActivity(ActivityCityList.class, intent).setup().get();

		// ChoiceCity.txt's cities by the first letter of their pinyin, whatever their province
		ListView list = (ListView) cityList.findViewById(R.id.country_lvcountry);
		assertEquals("鞍山", list.getAdapter().getItem(0));
		assertEquals("澳门", list.getAdapter().getItem(1));
		assertEquals("北京", list.getAdapter().getItem(2));
		list.performItemClick(null, 2, 2);

		shadowOf(shopEdit).receiveResult(intent, shadowOf(cityList).getResultCode(), shadowOf(cityList).getResultIntent());
		assertEquals(Activity.RESULT_OK, shadowOf(cityList).getResultCode());
		assertEquals("北京", ((TextView) shopEdit.findViewById(R.id.tvaddress)).getText().toString());
	}
}
