package com.hc360.hcmm.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.hc360.hcmm.model.OnSuccessListener;
import com.hc360.hcmm.view.slidinglayer.SlidingLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductPagesTest {
	private final List<String> calls = new ArrayList<String>();

	private static void drag(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, 200 + dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 200 + dy, 0));
	}

	@Test
	public void pullingUpPastTheProductShowsThePictureAndTextPage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ScrollViewContainer container = new ScrollViewContainer(activity);
		ScrollView product = new ScrollView(activity);
		MyWebView web = new MyWebView(activity);
		container.addView(product, -1, -1);
		container.addView(web, -1, -1);
		activity.setContentView(container);
		container.setItem(web);
		container.setDownScrollListener(new OnSuccessListener() {
			public void onSuccess(Object object, long http, String jsonObject) {
				calls.add(http + (object instanceof String ? " error" : ""));
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		// as the product screen does on its first pre-draw
		container.setViewHeight(container.getHeight());

		// a pull of less than a fifth of the page springs back
		drag(container, -container.getHeight() / 6);
		assertEquals("[]", calls.toString());
		drag(container, -container.getHeight() / 4);
		assertEquals("[10010]", calls.toString());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, web.getTop());
		// back (as onKeyDown does) shows the product page again
		container.setVisibleDownScroll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, product.getTop());
	}

	@Test
	public void specSheetOpensFromTheBottomAndReportsEachStep() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SlidingLayer layer = new SlidingLayer(activity);
		activity.setContentView(layer);
		layer.setStickTo(-5);
		layer.setOnInteractListener(new SlidingLayer.OnInteractListener() {
			public void onOpen() {
				calls.add("open");
			}

			public void onOpened() {
				calls.add("opened");
			}

			public void onClose() {
				calls.add("close");
			}

			public void onClosed() {
				calls.add("closed");
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, layer.getVisibility());
		layer.openLayer(true);
		assertTrue(layer.isOpened());
		assertEquals(layer.getHeight(), (int) layer.getTranslationY());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, (int) layer.getTranslationY());
		layer.closeLayer(true);
		layer.closeLayer(true);
		assertFalse(layer.isOpened());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.INVISIBLE, layer.getVisibility());
		assertEquals("[open, opened, close, closed]", calls.toString());
	}
}
