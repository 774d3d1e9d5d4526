package com.hc360.hcmm;

import static com.hc360.hcmm.ServerReplies.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.hc360.hcmm.db.ChatMessageDB;
import com.hc360.hcmm.entity.CarouselEntity;
import com.hc360.hcmm.entity.UserChatEntity;
import com.hc360.hcmm.util.SharedPreferencesManager;
import com.hc360.hcmm.viewflow.ViewFlow;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Home, message polling, and statistics and push, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

	/**
	 * The new-version offer the screen got from its version check, the last of its requests: the
	 * requests of screens before it (one queue for all) are answered by then.
	 */
	static AlertDialog offerOf(final Activity screen) throws Exception {
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			Context c = d == null || !"新版本更新内容".equals(shadowOf(d).getTitle()) ? null : d.getContext();
			while (c instanceof ContextWrapper && c != screen) {
				c = ((ContextWrapper) c).getBaseContext();
			}
			return c == screen;
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void logIn(String user) {
		SharedPreferencesManager.setPreferenceLogin(RuntimeEnvironment.getApplication(), user, "abc12345");
	}

	/** Taps the view and gives the screen it opened, null when none. */
	private static Intent tap(Activity home, int id) {
		home.findViewById(id).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	private static String name(Intent it) {
		return it.getComponent().getClassName().replace("com.hc360.hcmm.", "");
	}

	@Test
	public void carouselShowsTheServersAdsAndOpensTheTappedOne() throws Exception {
		final ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
		final ViewFlow flow = (ViewFlow) home.findViewById(R.id.viewflow);
		ViewGroup dots = (ViewGroup) home.findViewById(R.id.viewflowindic);
		waitFor(() -> flow.getAdapter() != null);
		assertEquals(View.VISIBLE, dots.getVisibility());
		assertEquals(1, dots.getChildCount());
		assertEquals(3000, flow.getSelectedItemPosition());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(3001, flow.getSelectedItemPosition());

		long t = SystemClock.uptimeMillis();
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
		Intent ad = shadowOf(home).getNextStartedActivity();
		assertEquals("ProInfoWebactivity", name(ad));
		assertEquals("http://app.shop.example/Maimai/FAQ.html", ad.getStringExtra("turl"));
		// a quick swipe to the right shows the page before
		for (int i = 0; i <= 4; i++) {
			flow.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN
					: i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 20 + 60 * i, 50, 0));
		}
		assertEquals(3000, flow.getSelectedItemPosition());

		// a single ad: no dots, the one page stays
		Field ads = ActivityMain.class.getDeclaredField("carouselEntity");
		ads.setAccessible(true);
		ads.set(home, new Gson().fromJson("{code:'200',adData:[{imgurl:'',url:'a'}]}", CarouselEntity.class));
		home.handler.sendEmptyMessage(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(View.GONE, dots.getVisibility());
		assertEquals(1, flow.getAdapter().getCount());
		assertEquals(0, flow.getSelectedItemPosition());
	}

	@Test
	public void tilesOpenTheirScreensAndReportTheirEvents() {
		ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
		assertTrue(PushManager.started);
		assertEquals("YOUR_BAIDU_PUSH_API_KEY", PushManager.apiKey);
		assertEquals(home, StatService.resumed);
		StatService.events.clear();

		assertEquals("LogWebActivity", name(tap(home, R.id.img1)));
		assertEquals("ActivityProMarket", name(tap(home, R.id.img3)));
		assertEquals("LogWebActivity", name(tap(home, R.id.img4)));
		Intent list = tap(home, R.id.img5);
		assertEquals("卖卖榜单", list.getStringExtra("titlename"));
		assertEquals("http://app.vendor.example/Maimai/list.html", list.getStringExtra("turl"));
		assertEquals("常见问题", tap(home, R.id.mybtn).getStringExtra("titlename"));
		assertEquals("MessageListActvity", name(tap(home, R.id.backbtn)));
		assertEquals("ActivitySeting", name(tap(home, R.id.rightbtn)));
		assertEquals(Arrays.asList("mshopevent,0,1", "promarketevent,0,1", "returnevent,0,1", "weblistevent,0,1",
				"faq,0,1", "msgevent,0,1"), StatService.events);

		logIn("mmtest");
		assertEquals("ActivityMyShop", name(tap(home, R.id.img1)));
		Intent income = tap(home, R.id.img4);
		assertEquals("我的收益", income.getStringExtra("titlename"));
		assertEquals("http://app.shop.example/Maimai/myincome.html?username=mmtest", income.getStringExtra("turl"));
	}

	@Test
	public void addProductPanelChecksThePapersFirst() throws Exception {
		final ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
		View panel = home.findViewById(R.id.btlayout);
		tap(home, R.id.img2);
		assertEquals(View.VISIBLE, panel.getVisibility());
		tap(home, R.id.imgnobtn);
		assertEquals(View.GONE, panel.getVisibility());
		tap(home, R.id.img2);
		assertEquals("LogWebActivity", name(tap(home, R.id.BtnText)));
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals("ActivityProMarket", name(tap(home, R.id.ButtonPhoto)));

		String[][] users = { { "mmtest", "ActivityPhotoInput" }, { "mmnew", "ActivityQualifications" } };
		for (String[] user : users) {
			logIn(user[0]);
			tap(home, R.id.BtnText);
			waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
			assertEquals(user[1], name(shadowOf(home).getNextStartedActivity()));
		}
		logIn("mmwait");
		tap(home, R.id.BtnText);
		waitFor(() -> "资质审核中，请耐心等待".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void pollStoresAndBroadcastsTheUsersSystemMessagesOnce() throws Exception {
		logIn("mmtest");
		ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
		offerOf(home);
		String order = "您代理的「新款手工编织草帽 夏季遮阳」有新订单";
		UserChatEntity mine = null;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			UserChatEntity m = (UserChatEntity) sent.getSerializableExtra("userchat");
			mine = m != null && order.equals(m.getBodyStr()) ? m : mine;
		}
		assertEquals("sys", mine.getType());
		// stored for the message center, newest first
		ChatMessageDB db = new ChatMessageDB(home);
		assertEquals(order, db.findSystemUserChat("sys", "sys").get(0).getBodyStr());

		// the next start asks for what came since: nothing is stored twice
		offerOf(Robolectric.buildActivity(ActivityMain.class).setup().get());
		int copies = 0;
		for (UserChatEntity m : db.findSystemUserChat("sys", "sys")) {
			copies += order.equals(m.getBodyStr()) ? 1 : 0;
		}
		assertEquals(1, copies);
	}

	@Test
	public void backHidesThePanelThenLeavesOnTheSecondPress() {
		ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// other keys are not back
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(home.isFinishing());
		tap(home, R.id.img2);
		home.dispatchKeyEvent(back);
		assertEquals(View.GONE, home.findViewById(R.id.btlayout).getVisibility());
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(back);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.dispatchKeyEvent(back);
		assertTrue(home.isFinishing());
	}
}
