package com.hc360.hcmm.viewflow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ViewFlowTest {

	private static BaseAdapter pages(final int count) {
		return new BaseAdapter() {
			public int getCount() {
				return count;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				return convertView != null ? convertView : new View(parent.getContext());
			}
		};
	}

	@Test
	public void carouselStartsDeepInsideTheEndlessCountAndReportsRawPositions() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewFlow flow = new ViewFlow(activity);
		activity.setContentView(flow);
		final int[] clicked = { -1 };
		flow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clicked[0] = position;
			}
		});
		// as the home screen does for 3 ads: selection first, then the adapter at offset 0
		flow.setmSideBuffer(3);
		flow.setSelection(3 * 1000);
		flow.startAutoFlowTimer();
		CircleFlowIndicator indic = new CircleFlowIndicator(activity);
		flow.setFlowIndicator(indic);
		flow.setTimeSpan(3000);
		flow.setAdapter(pages(Integer.MAX_VALUE), 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3000, flow.getSelectedItemPosition());
		assertEquals(3, flow.getViewsCount());

		long t = SystemClock.uptimeMillis();
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		assertEquals(3000, clicked[0]);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(3001, flow.getSelectedItemPosition());

		// a single ad: the deep selection is held to the only page there is
		flow.setSelection(1000);
		flow.setAdapter(pages(1), 0);
		assertEquals(0, flow.getSelectedItemPosition());
	}
}
