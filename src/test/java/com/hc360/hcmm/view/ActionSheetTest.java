package com.hc360.hcmm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.hc360.hcmm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetTest {

	@Test
	public void choicesAreNumberedFromTheTopAndCancelGoesToTheCancelListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> calls = new ArrayList<String>();
		ActionSheet.OnActionSheetSelected selected = new ActionSheet.OnActionSheetSelected() {
			public void onClick(int whichButton) {
				calls.add("choice" + whichButton);
			}
		};
		DialogInterface.OnCancelListener cancel = new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				calls.add("cancel");
			}
		};

		Dialog copy = ActionSheet.showSheet1(activity, selected, cancel);
		assertEquals("复制店铺链接", ((TextView) copy.findViewById(R.id.content)).getText().toString());
		copy.findViewById(R.id.content).performClick();
		assertFalse(copy.isShowing());

		Dialog photo = ActionSheet.showSheet(activity, selected, cancel);
		assertEquals(View.GONE, photo.findViewById(R.id.content).getVisibility());
		photo.findViewById(R.id.title2).performClick();
		ActionSheet.showSheet(activity, selected, cancel).findViewById(R.id.cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[choice2, choice1, cancel]", calls.toString());
	}
}
