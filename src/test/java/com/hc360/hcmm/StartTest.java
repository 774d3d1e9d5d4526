/*
 * Checks the start sequence. On a first run the splash leads to the guide, whose four pages each
 * light one dot and show the start button only on the last page. Start leads to home, and a second
 * splash run in the same test goes to home. Both splash runs share the app's state within the
 * test, so the order of these steps matters.
 */
package com.hc360.hcmm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher's splash, the four-page guide on the first start, and home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The screen the splash opens once its moment has passed. */
	private static Intent afterSplash() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The splash starts its next screen after a delay. Idling 2 s of looper time lets that
		// start fire, so getNextStartedActivity can return its Intent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return shadowOf(splash).getNextStartedActivity();
	}

	private static int dot(HelpActivity help, int id) {
		return shadowOf(((ImageView) help.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void firstStartShowsTheGuideThenHomeNextStartGoesHome() {
		Intent guide = afterSplash();
		assertEquals(HelpActivity.class.getName(), guide.getComponent().getClassName());
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, guide).setup().get();
		ViewPager pager = (ViewPager) help.findViewById(R.id.whatsnew_viewpager);
		View start = help.findViewById(R.id.startbtn);
		assertEquals(4, pager.getAdapter().getCount());
		int[] dots = { R.id.page0, R.id.page1, R.id.page2, R.id.page3 };
		// Starts at page 1 so that each setCurrentItem is a real page change; page 0, the initial
		// state, is not checked.
		for (int page = 1; page < 4; page++) {
			pager.setCurrentItem(page);
			for (int i = 0; i < 4; i++) {
				// Only the current page's dot uses ico_s. For example, on page 2 the dots read
				// ico_n, ico_n, ico_s, ico_n.
				assertEquals(i == page ? R.drawable.ico_s : R.drawable.ico_n, dot(help, dots[i]));
			}
			assertEquals(page == 3 ? View.VISIBLE : View.GONE, start.getVisibility());
		}
		start.performClick();
		Intent home = shadowOf(help).getNextStartedActivity();
		assertEquals(ActivityMain.class.getName(), home.getComponent().getClassName());
		// Home is set up before the second splash run, so that run sees whatever state the first
		// start and home have left.
		Robolectric.buildActivity(ActivityMain.class, home).setup();

		assertEquals(ActivityMain.class.getName(), afterSplash().getComponent().getClassName());
	}
}
