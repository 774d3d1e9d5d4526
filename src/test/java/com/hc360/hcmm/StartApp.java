/*
 * Drives the app from its launcher as a user would, printing each screen's visible texts instead
 * of asserting. It finds the launcher activity in the manifest, lets the splash's two seconds
 * pass, and pages through the guide printing which dot is lit. After pressing start, it waits on
 * home until both the carousel's adapter and a dialog exist. It then prints home, each carousel
 * ad's URL once, and the dialog's title and message. Robolectric only records activity starts, so
 * open builds each next screen from the Intent the previous one started.
 */
package com.hc360.hcmm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hc360.hcmm.entity.CarouselEntity;
import com.hc360.hcmm.viewflow.ViewFlow;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start command (README): starts the manifest's launcher under Robolectric against the stub
 * server, follows it through the guide to home and prints what each screen shows. Not a test: run
 * it by name, mvn -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	private static void show(String screen, View root) {
		System.out.println("== " + screen);
		texts(root);
	}

	/** The visible texts, top to bottom. */
	private static void texts(View v) {
		// A hidden or gone view is skipped together with all its children, so texts on pages the
		// user cannot see are left out.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// The walk is depth-first with children in index order, which prints texts in layout
		// order. Empty texts print nothing.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("   " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	private static String ad(ViewFlow flow, int position) {
		// Each carousel item must be a CarouselEntity.AdData; any other item type throws
		// ClassCastException.
		return ((CarouselEntity.AdData) flow.getAdapter().getItem(position)).getUrl();
	}

	private static Activity open(Intent it) throws Exception {
		// The Intent must name a component. The class is loaded by that name, and asSubclass
		// throws if it is not an Activity.
		Class<? extends Activity> cls = Class.forName(it.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, it).setup().get();
	}

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The query is limited to the app's own package, and the first match is taken.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		Activity splash = open(launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name));
		show(splash.getClass().getSimpleName(), splash.getWindow().getDecorView());
		// Advances the main looper's clock by 2 s so the splash's delayed start runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		HelpActivity help = (HelpActivity) open(shadowOf(splash).getNextStartedActivity());
		ViewPager pager = (ViewPager) help.findViewById(R.id.whatsnew_viewpager);
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page);
			show("HelpActivity, 第" + (page + 1) + "页", help.getWindow().getDecorView());
			String dots = "";
			for (int id : new int[] { R.id.page0, R.id.page1, R.id.page2, R.id.page3 }) {
				ImageView dot = (ImageView) help.findViewById(id);
				// A dot counts as lit when its drawable was created from ico_s; every other
				// drawable prints as hollow.
				dots += shadowOf(dot.getDrawable()).getCreatedFromResId() == R.drawable.ico_s ? "● " : "○ ";
			}
			System.out.println("   " + dots);
		}
		help.findViewById(R.id.startbtn).performClick();

		ActivityMain home = (ActivityMain) open(shadowOf(help).getNextStartedActivity());
		ViewFlow flow = (ViewFlow) home.findViewById(R.id.viewflow);
		// Runs at most 200 rounds of 50 ms, about 10 s. Home's replies arrive on background
		// threads, so idling alone is not enough. The loop ends once the adapter is set and some
		// dialog has been shown.
		for (int i = 0; i < 200 && (flow.getAdapter() == null || ShadowAlertDialog.getLatestAlertDialog() == null); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		show("ActivityMain", home.getWindow().getDecorView());
		// the carousel's pages go round: each ad once
		int first = flow.getSelectedItemPosition(), i = first;
		do {
			System.out.println("   广告 " + ad(flow, i++));
		} while (i - first < flow.getAdapter().getCount() && !ad(flow, i).equals(ad(flow, first)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Indents the message's continuation lines to line up with the rest of the output.
		System.out.println("== " + shadowOf(dialog).getTitle() + "\n   " + shadowOf(dialog).getMessage().toString().replace("\n", "\n   "));
	}
}
