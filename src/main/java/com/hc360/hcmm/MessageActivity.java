/*
 * Lists recent chats read from the local NearChatDB and lets the user open the message list or go
 * back. initView binds the list and back button, and initData sets the title and fills the
 * adapter, so it relies on titlename already being found.
 */
package com.hc360.hcmm;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hc360.hcmm.adapter.MessageManageAdapter;
import com.hc360.hcmm.db.NearChatDB;
import com.hc360.hcmm.entity.ChatNearEntity;
import com.hc360.hcmm.view.MyListview;

import java.util.List;

public class MessageActivity extends ActivityBase implements View.OnClickListener{
	
	private MyListview messagemanagelist;
	private MessageManageAdapter messageManageAdapter;
	private List<ChatNearEntity> chatNearEntities;
	private NearChatDB nearChatDB;
	
	private TextView backbtn,titlename;//返回按钮

	@Override
	public void initView() {
		setContentView(R.layout.messagemanage);
		messagemanagelist = (MyListview) findViewById(R.id.messagemanagelist);
		// Every row opens the same MessageListActvity; the clicked position is ignored and no
		// extras are passed.
		messagemanagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				startActivity(new Intent().setClass(MessageActivity.this, MessageListActvity.class));
			}
		});
		backbtn = (TextView) findViewById(R.id.backbtn);
		titlename = (TextView) findViewById(R.id.titlename);
		backbtn.setOnClickListener(this);
		
	}

	@Override
	public void initData() {
		titlename.setText("我的消息");
		nearChatDB = new NearChatDB(this);
	    // Read once here; onResume only calls super, so the list is not reloaded on return.
	    chatNearEntities = nearChatDB.findNearChat();
		messageManageAdapter = new MessageManageAdapter(this,chatNearEntities);
		messagemanagelist.setAdapter(messageManageAdapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			// Finishing pops this screen and returns to whichever activity started it.
			MessageActivity.this.finish();
			break;

		default:
			break;
		}
	}
}
