/*
 * Opens feedback from the settings screen and submits it twice. With only a contact number filled
 * in, the submit fails and the screen stays open. Once the feedback text is typed, the submit
 * succeeds and the screen finishes.
 */
package com.hc360.hcmm;

import static com.hc360.hcmm.ServerReplies.click;
import static com.hc360.hcmm.ServerReplies.toastAfter;
import static com.hc360.hcmm.ServerReplies.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Feedback from the settings screen, posted to the stub server. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	@Test
	public void sendFeedbackFromSettings() throws Exception {
		ActivitySeting settings = Robolectric.buildActivity(ActivitySeting.class).setup().get();
		settings.findViewById(R.id.layoutfeedback).performClick();
		// Built from the intent that settings started, because Robolectric does not run started
		// activities by itself.
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(settings).getNextStartedActivity())
				.setup().get();

		type(feedback, R.id.conedit, "13600000009");
		// Only the contact field holds text so far.
		assertEquals("提交失败", toastAfter(click(feedback, R.id.rightbtn)));
		assertFalse(feedback.isFinishing());

		type(feedback, R.id.feededit, "希望增加按佣金排序");
		assertEquals("提交成功", toastAfter(click(feedback, R.id.rightbtn)));
		assertTrue(feedback.isFinishing());
	}
}
