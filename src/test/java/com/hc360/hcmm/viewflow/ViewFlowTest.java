package com.hc360.hcmm.viewflow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.hc360.hcmm.adapter.ImageAdapter;
import com.hc360.hcmm.entity.CarouselEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ViewFlowTest {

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
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
		CarouselEntity ads = new Gson().fromJson("{code:'200',adData:[{imgurl:'',url:'a'},{imgurl:'',url:'b'},{imgurl:'',url:'c'}]}",
				CarouselEntity.class);
		ImageAdapter adapter = new ImageAdapter(activity, ads);
		// as the home screen does for 3 ads: selection first, then the adapter at offset 0
		adapter.setcount(Integer.MAX_VALUE);
		flow.setmSideBuffer(3);
		flow.setSelection(3 * 1000);
		flow.startAutoFlowTimer();
		CircleFlowIndicator indic = new CircleFlowIndicator(activity);
		flow.setFlowIndicator(indic);
		flow.setTimeSpan(3000);
		flow.setAdapter(adapter, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3000, flow.getSelectedItemPosition());

		long t = SystemClock.uptimeMillis();
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		assertEquals(3000, clicked[0]);
		// a quick swipe to the right shows the page before: the last ad
		for (int i = 0; i <= 4; i++) {
			flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN
					: i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 20 + 60 * i, 50, 0));
		}
		assertEquals(2999, flow.getSelectedItemPosition());
		assertEquals("c", ((CarouselEntity.AdData) adapter.getItem(2999)).getUrl());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(3000, flow.getSelectedItemPosition());

		// a single ad: the deep selection is held to the only page there is
		adapter.setcount(1);
		flow.setSelection(1000);
		flow.setAdapter(adapter, 0);
		assertEquals(0, flow.getSelectedItemPosition());
	}
}
