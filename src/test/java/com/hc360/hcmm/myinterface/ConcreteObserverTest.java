package com.hc360.hcmm.myinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.hc360.hcmm.db.ChatMessageDB;
import com.hc360.hcmm.db.NearChatDB;
import com.hc360.hcmm.db.TypeListDB;
import com.hc360.hcmm.entity.ChatNearEntity;
import com.hc360.hcmm.entity.MessageEntity;
import com.hc360.hcmm.entity.UserChatEntity;
import com.hc360.hcmm.util.SharedPreferencesManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ConcreteObserverTest {

	private static MessageEntity reply(String items) {
		return new Gson().fromJson("{\"msg\":[" + items + "]}", MessageEntity.class);
	}

	@Test
	public void polledMessagesFillTheChatTablesAndAreBroadcast() {
		Application context = RuntimeEnvironment.getApplication();
		SharedPreferencesManager.setPreferenceLogin(context, "seller01", "pass123");
		ConcreteSubject subject = new ConcreteSubject();
		subject.attach(new ConcreteObserver());

		subject.change(context, reply(
				"{\"id\":\"1\",\"from\":\"buyerA\",\"to\":\"seller01\",\"message\":\"在吗\",\"time\":\"1500000000\",\"nickname\":\"A\"},"
				+ "{\"id\":\"2\",\"from\":\"buyerB\",\"to\":\"seller01\",\"message\":\"多少钱\",\"time\":\"1500000060\",\"nickname\":\"B\"}"),
				891L, "url");

		List<Intent> sent = Shadows.shadowOf(context).getBroadcastIntents();
		assertEquals(2, sent.size());
		UserChatEntity first = (UserChatEntity) sent.get(0).getSerializableExtra("userchat");
		assertEquals("wx", first.getType());
		assertEquals("1500000000000", first.getTimeString());

		// one summary row per channel, showing the last message
		List<ChatNearEntity> near = new NearChatDB(context).findNearChat();
		assertEquals(1, near.size());
		assertEquals("891", near.get(0).getSenderJid());
		assertEquals("多少钱", near.get(0).getBodyStr());
		assertEquals(1, near.get(0).getUnreadmessage());

		// one row per sender for the logged-in user
		TypeListDB typeListDB = new TypeListDB(context);
		List<ChatNearEntity> mine = typeListDB.findNearChat("seller01");
		assertEquals(2, mine.size());
		assertTrue(typeListDB.findNearChat("someoneelse").isEmpty());

		subject.change(context, reply(
				"{\"id\":\"3\",\"from\":\"buyerA\",\"to\":\"seller01\",\"message\":\"还有货吗\",\"time\":\"1500000120\"}"),
				891L, "url");
		near = new NearChatDB(context).findNearChat();
		assertEquals(1, near.size());
		assertEquals("还有货吗", near.get(0).getBodyStr());
		assertEquals(2, near.get(0).getUnreadmessage());
		assertEquals(2, typeListDB.findNearChat("seller01").size());

		typeListDB.deletNearMessge("buyerA");
		mine = typeListDB.findNearChat("seller01");
		assertEquals(1, mine.size());
		assertEquals("buyerB", mine.get(0).getJid());
	}

	@Test
	public void aSystemMessagePolledAgainIsStoredOnceAndStaysRead() {
		Application context = RuntimeEnvironment.getApplication();
		ConcreteSubject subject = new ConcreteSubject();
		subject.attach(new ConcreteObserver());
		MessageEntity sys = reply("{\"id\":\"m1\",\"from\":\"sys\",\"to\":\"\",\"message\":\"佣金每周一结算\",\"time\":\"1430000000\"}");
		subject.change(context, sys, 894L, "url");
		ChatMessageDB chatMessageDB = new ChatMessageDB(context);
		UserChatEntity read = new UserChatEntity();
		read.setIsread("1");
		chatMessageDB.UpdateIsread(read, "1430000000000");

		subject.change(context, sys, 894L, "url");
		List<UserChatEntity> stored = chatMessageDB.findSystemUserChat("sys", "sys");
		assertEquals(1, stored.size());
		assertEquals("1", stored.get(0).getIsread());
	}
}
