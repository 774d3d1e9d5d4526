/*
 * Tests the message center. The first test starts home, waits for two system messages to be
 * stored, and follows the unread dot into the list. There it expands one message, opens the
 * other's link, deletes one by long press, and sees the dot disappear. The second test starts from
 * an older chat table and checks that the personal tab needs a login. It then runs the message
 * poll, whose broadcast fills both lists, deletes a personal message, and checks that the
 * destroyed screen no longer listens. The helpers count adapter rows, read a row's text after
 * idling the looper, and pick the first long-press dialog item.
 */
package com.hc360.hcmm;

import static com.hc360.hcmm.ServerReplies.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hc360.hcmm.asynctask.AsyncTaskMessage;
import com.hc360.hcmm.db.ChatMessageDB;
import com.hc360.hcmm.db.DBHelper;
import com.hc360.hcmm.entity.MessageEntity;
import com.hc360.hcmm.myinterface.ConcreteObserver;
import com.hc360.hcmm.myinterface.ConcreteSubject;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.SharedPreferencesManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The message center with the messages the stub server answered and the app stored. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

	private static int count(ListView list) {
		// A list with no adapter yet counts as empty, so waits can poll before the first load.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	private static String text(ListView list, int row, int id) {
		// Idles first, so pending adapter updates reach the row views before they are read.
		ShadowLooper.idleMainLooper();
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	private static void longPress(ListView list, int row) {
		// Calls the listener directly, with the row index as both position and id. It then picks
		// item 0 of the dialog that opened, which deletes the row.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(0);
	}

	@Test
	public void systemMessagesFromHomeReadOpenAndDelete() throws Exception {
		ActivityController<ActivityMain> homeScreen = Robolectric.buildActivity(ActivityMain.class).setup();
		final ActivityMain home = homeScreen.get();
		final View dot = home.findViewById(R.id.myisread);
		final ChatMessageDB db = new ChatMessageDB(home);
		// Home's fetch stores the two system messages asynchronously, so the test waits on the
		// database rather than on the screen.
		waitFor(() -> db.findSystemUserChat("sys", "sys").size() == 2);
		// Pause and resume make home check for unread messages again, which shows the dot.
		homeScreen.pause().resume();
		waitFor(() -> dot.getVisibility() == View.VISIBLE);

		home.findViewById(R.id.backbtn).performClick();
		// Paused as if leaving home, so the later resume runs the unread check again.
		homeScreen.pause();
		MessageListActvity center = Robolectric.buildActivity(MessageListActvity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		ListView sys = (ListView) center.findViewById(R.id.sysmessagelist);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, sys.getVisibility());
		assertEquals(2, count(sys));
		assertEquals("代销佣金每周一结算，请留意收益页面", text(sys, 0, R.id.body));
		assertEquals(View.VISIBLE, sys.getChildAt(0).findViewById(R.id.unreadtext).getVisibility());

		// no link: the text expands; a link opens in the web page
		sys.performItemClick(sys.getChildAt(0), 0, 0);
		ShadowLooper.idleMainLooper();
		// Expanded: the body's max lines becomes Integer.MAX_VALUE, and the unread marker is
		// hidden.
		assertEquals(Integer.MAX_VALUE, ((TextView) sys.getChildAt(0).findViewById(R.id.body)).getMaxLines());
		assertEquals(View.GONE, sys.getChildAt(0).findViewById(R.id.unreadtext).getVisibility());
		sys.performItemClick(sys.getChildAt(1), 1, 1);
		Intent web = shadowOf(center).getNextStartedActivity();
		assertEquals(ProInfoWebactivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://app.shop.example/Maimai/act1.html", web.getStringExtra("turl"));
		assertEquals("卖卖小助手", web.getStringExtra("titlename"));
		// The stored read state for sys is checked after both rows have been opened.
		assertEquals("0", db.findIsread("sys"));

		longPress(sys, 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The delete removes the row from both the list and the database.
		assertEquals(1, count(sys));
		assertEquals(1, db.findSystemUserChat("sys", "sys").size());

		// back home, nothing unread: no dot
		homeScreen.resume();
		waitFor(() -> dot.getVisibility() == View.GONE);
	}

	@Test
	public void personalTabAfterLoginAndTheBroadcastRefreshingBothLists() throws Exception {
		// an install from before version 6, whose chat table lacks linkurl, nickname, isread and msgId
		SQLiteDatabase old = new DBHelper(RuntimeEnvironment.getApplication(), DBHelper.DBNAME, 5).getWritableDatabase();
		old.execSQL("drop table hc_chatmessage");
		old.execSQL("create table hc_chatmessage(id String,type String,idStr String,status String,statusNum String,bodyStr varchar,sendtime Date,"
				+ "typeStr String,fromJID String,fromJIDStr String,toJID String,toJIDStr String,timeString String,msgtype String,headimgurl TEXT)");
		// Closing the database leaves it at version 5 with the old table, so the screens below
		// meet the older schema.
		old.close();
		ActivityController<MessageListActvity> screen = Robolectric.buildActivity(MessageListActvity.class).setup();
		final MessageListActvity center = screen.get();
		final ListView sys = (ListView) center.findViewById(R.id.sysmessagelist);
		final ListView mine = (ListView) center.findViewById(R.id.messagelist);
		center.findViewById(R.id.layoutpersonmessage).performClick();
		// Without a login, the personal tab opens the login screen and the system list stays
		// shown.
		assertEquals(LogWebActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.VISIBLE, sys.getVisibility());

		SharedPreferencesManager.setPreferenceLogin(center, "mmchat", "abc12345");
		center.findViewById(R.id.layoutpersonmessage).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, mine.getVisibility());
		// Nothing is listed yet, because the recreated table is empty.
		assertEquals(0, count(mine));
		assertEquals(0, count(sys));

		// the home screen's poll for the logged-in user; its broadcast refreshes both lists
		ConcreteSubject subject = new ConcreteSubject();
		subject.attach(new ConcreteObserver());
		new AsyncTaskMessage().getAdressList(subject, Constant.getMessagelist("mmchat", "002", "1", "30"),
				new MessageEntity(), "get", null, 894, false, true, "mmchat");
		// After the reply there are three personal rows and five system rows; the order of the
		// personal rows is checked by nickname.
		waitFor(() -> count(mine) == 3);
		assertEquals(5, count(sys));
		assertEquals("广州宏达服饰有限公司", text(mine, 0, R.id.nickname));
		assertEquals("夏季新款连衣裙已上架，欢迎代销", text(mine, 0, R.id.body));
		assertEquals("义乌市星光工艺品有限公司", text(mine, 1, R.id.nickname));
		assertEquals("卖卖小助手", text(mine, 2, R.id.nickname));

		longPress(mine, 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		ShadowLooper.idleMainLooper();
		// Deleting the first personal row moves the next one up to row 0.
		assertEquals(2, count(mine));
		assertEquals("义乌市星光工艺品有限公司", text(mine, 0, R.id.nickname));

		// left, the screen hears no more broadcasts
		screen.pause().stop().destroy();
		// After destroy, no receiver is registered for GETMESSAGE, so a later broadcast cannot
		// reach the finished screen.
		assertTrue(shadowOf(center.getApplication()).getReceiversForIntent(new Intent(Constant.GETMESSAGE)).isEmpty());
	}
}
