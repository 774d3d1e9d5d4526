package com.hc360.hcmm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityAboutTest {

	@Test
	public void settingsOpensTheAppsNameAndVersion() {
		ActivitySeting settings = Robolectric.buildActivity(ActivitySeting.class).setup().get();
		settings.findViewById(R.id.layoutabout).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		ActivityAbout activity = Robolectric.buildActivity(ActivityAbout.class, intent).setup().get();

		assertEquals("卖卖 V1.0", ((TextView) activity.findViewById(R.id.abouttext)).getText().toString());
		assertEquals("关于", ((TextView) activity.findViewById(R.id.titlename)).getText().toString());
	}
}
