package com.hc360.hcmm;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenTextTest {

	@Test
	public void aboutShowsNameAndVersion() {
		ActivityAbout activity = Robolectric.buildActivity(ActivityAbout.class).setup().get();
		assertEquals("卖卖 V1.0", ((TextView) activity.findViewById(R.id.abouttext)).getText().toString());
		assertEquals("关于", ((TextView) activity.findViewById(R.id.titlename)).getText().toString());
	}

	@Test
	public void companyContextShowsWhatTheProductPageSends() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityComppanyContext.class);
		intent.putExtra("CONTEXT", "专业生产五金工具");
		intent.putExtra("TITLE", "永康五金有限公司");
		ActivityComppanyContext activity = Robolectric.buildActivity(ActivityComppanyContext.class, intent).setup().get();
		assertEquals("永康五金有限公司", ((TextView) activity.findViewById(R.id.tvContextTitle)).getText().toString());
		assertEquals("专业生产五金工具", ((TextView) activity.findViewById(R.id.tvContext)).getText().toString());
	}
}
