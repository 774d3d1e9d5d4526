package com.hc360.hcmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.hc360.hcmm.entity.AddPriceEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityAddPriceTest {

	/** Opens the screen as ActivityPhotoInput does, with the tiers it holds as "prolist". */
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
	@SuppressWarnings("unchecked")
	public void returnsTheCompleteTiersInOrder() {
		AddPriceEntity first = new AddPriceEntity();
		first.setPronum("10");
		first.setProprice("5");
		ArrayList<AddPriceEntity> prolist = new ArrayList<AddPriceEntity>();
		prolist.add(first);
		ActivityAddPrice activity = open(prolist);
		LinearLayout rows = (LinearLayout) activity.findViewById(R.id.listpriceadd);
		assertEquals(3, rows.getChildCount());
		assertEquals("10", ((EditText) rows.getChildAt(0).findViewById(R.id.editnum)).getText().toString());

		fill(activity, 1, "50", "4.5");
		fill(activity, 2, "100", "");
		activity.findViewById(R.id.rightbtn).performClick();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		List<AddPriceEntity> proprice = (List<AddPriceEntity>) shadowOf(activity).getResultIntent()
				.getSerializableExtra("proprice");
		assertEquals(2, proprice.size());
		assertEquals("50", proprice.get(1).getPronum());
		assertEquals("4.5", proprice.get(1).getProprice());
	}

	@Test
	public void quantityMustRiseFromTierToTier() {
		ActivityAddPrice activity = open(null);
		fill(activity, 0, "50", "5");
		fill(activity, 1, "50", "4");
		activity.findViewById(R.id.rightbtn).performClick();

		assertFalse(activity.isFinishing());
		assertEquals("起批量须大于上一档", ShadowToast.getTextOfLatestToast());
	}
}
