package com.hc360.hcmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hc360.hcmm.entity.AddPriceEntity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class ActivityAddPriceTest {

	/** Opens the screen with the tiers that ActivityPhotoInput holds as "prolist". */
	private static ActivityAddPrice open(ArrayList<AddPriceEntity> prolist) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAddPrice.class);
		intent.putExtra("prolist", prolist);
		return Robolectric.buildActivity(ActivityAddPrice.class, intent).setup().get();
	}

	private static void fill(Activity activity, int row, String num, String price) {
		LinearLayout rows = (LinearLayout) activity.findViewById(R.id.listpriceadd);
		((EditText) rows.getChildAt(row).findViewById(R.id.editnum)).setText(num);
		((EditText) rows.getChildAt(row).findViewById(R.id.editprice)).setText(price);
	}

	@Test
	public void photoInputShowsTheTiersItGetsBack() {
		ActivityPhotoInput input = Robolectric.buildActivity(ActivityPhotoInput.class).setup().get();
		input.findViewById(R.id.layoutprice).performClick();
		ShadowActivity.IntentForResult request = shadowOf(input).getNextStartedActivityForResult();
		assertEquals(111, request.requestCode);
		ActivityAddPrice activity = Robolectric.buildActivity(ActivityAddPrice.class, request.intent).setup().get();
		assertEquals(3, ((LinearLayout) activity.findViewById(R.id.listpriceadd)).getChildCount());

		fill(activity, 0, "10", "5");
		fill(activity, 1, "50", "4.5");
		fill(activity, 2, "100", "");
		activity.findViewById(R.id.rightbtn).performClick();
		assertTrue(activity.isFinishing());
		shadowOf(input).receiveResult(request.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());

		// only complete tiers come back, in their order
		ListView listprice = (ListView) input.findViewById(R.id.listprice);
		assertEquals(2, listprice.getAdapter().getCount());
		assertEquals("起批量10--￥5", listprice.getAdapter().getItem(0));
		assertEquals("起批量50--￥4.5", listprice.getAdapter().getItem(1));

		// opened again from a price line, the screen shows the tiers it handed back
		listprice.performItemClick(null, 0, 0);
		ActivityAddPrice again = open((ArrayList<AddPriceEntity>) shadowOf(input).getNextStartedActivityForResult().intent
				.getSerializableExtra("prolist"));
		LinearLayout rows = (LinearLayout) again.findViewById(R.id.listpriceadd);
		assertEquals("50", ((EditText) rows.getChildAt(1).findViewById(R.id.editnum)).getText().toString());
		assertEquals("", ((EditText) rows.getChildAt(2).findViewById(R.id.editnum)).getText().toString());
	}
}
