/*
 * Shows one screen with two switchable lists: recent personal chats read from TypeListDB and
 * system messages read from ChatMessageDB. initView wires the views and row listeners and
 * registers the broadcast receiver, and initData creates both databases and then simulates a tap
 * on the system tab. Every reload goes through the handler: tab taps, the "com.hczw.messagebrod"
 * broadcast and delete actions post to it, while onResume repeats the personal-list reload
 * directly. Long-pressing a row opens a delete dialog that removes the record from its database
 * and removes the entry from the in-memory list at that row's position.
 */
package com.hc360.hcmm;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hc360.hcmm.adapter.MessageListAdapter;
import com.hc360.hcmm.adapter.SysMessageListAdapter;
import com.hc360.hcmm.db.ChatMessageDB;
import com.hc360.hcmm.db.TypeListDB;
import com.hc360.hcmm.entity.ChatNearEntity;
import com.hc360.hcmm.entity.UserChatEntity;
import com.hc360.hcmm.stat.Statmanager;
import com.hc360.hcmm.util.ContentComparator;
import com.hc360.hcmm.util.SharedPreferencesManager;
import com.hc360.hcmm.util.UtilTools;

import java.util.Collections;
import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * 消息列表
 *
 */
public class MessageListActvity extends ActivityBase implements
		View.OnClickListener {
	private TextView titlename;
	private MessageListAdapter messageListAdapter;
	private SysMessageListAdapter sysMessageListAdapter;
	/**
	 * Backing list for messagelist, handed to the adapter by reference, so row positions from
	 * clicks and long presses index straight into it.
	 */
	private List<ChatNearEntity> chatNearEntities;
	/**
	 * System-message list; it stays null until the first UPDATESYSLIST runs, and system row
	 * positions index into it.
	 */
	private List<UserChatEntity> userChatEntities;
	private ListView messagelist, sysmessagelist;
	private TypeListDB typeListDB;
	private ChatMessageDB chatMessageDB;
	private ImageView personline, sysline;
	private Button personbtn, sysbtn;
	private RelativeLayout layoutpersonmessage, layoutsytemmessage;
	/**
	 * Value of Message.what that tells the handler to reload the personal list.
	 */
	public final static int UPDATENEARLIST = 1;
	public final static int UPDATENEARSYSLIST = 2;
	public final static int UPDATESYSLIST = 3;
	/**
	 * The dialogs show this single item, so index 0 is the only "which" value that triggers
	 * deletion.
	 */
	private String[] items = {"删除该消息"};

	@Override
	public void initView() {
		setContentView(R.layout.messagelist, R.layout.include_title);
		titlename = (TextView) findViewById(R.id.titlename);
		messagelist = (ListView) findViewById(R.id.messagelist);
		sysmessagelist = (ListView) findViewById(R.id.sysmessagelist);
		personline = (ImageView) findViewById(R.id.personline);
		sysline = (ImageView) findViewById(R.id.sysline);
		personbtn = (Button) findViewById(R.id.personbtn);
		sysbtn = (Button) findViewById(R.id.sysbtn);
		layoutpersonmessage = (RelativeLayout) findViewById(R.id.layoutpersonmessage);
		layoutsytemmessage = (RelativeLayout) findViewById(R.id.layoutsytemmessage);
		messagelist.setVisibility(View.VISIBLE);
		// The personal list starts visible, but initData later switches to the system tab.
		sysmessagelist.setVisibility(View.GONE);

		// Resets the stored message flag to false when the screen opens; every personal-list
		// refresh in the handler resets it again.
		SharedPreferencesManager.setPreferenceMessage(MessageListActvity.this, false);

		messagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Tapping a personal row does nothing.
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		messagelist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				showNearDialog(position);
				// Returning true consumes the long press, so the row's click listener does not
				// also fire.
				return true;
			}
		});
		sysmessagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Records a "msgdetail" statistics event under the logged-in name.
				Statmanager.getInstance(UtilTools.getLogname(MessageListActvity.this)).onEvent(MessageListActvity.this, "msgdetail", "0");

				TextView textView=(TextView) view.findViewById(R.id.body);

				// readEntity only carries isread "1", and UpdateIsread applies it to the stored
				// record matching this row's time string. The in-memory entry is marked as well,
				// so the adapter shows the row as read without running a new query.
				UserChatEntity readEntity = new UserChatEntity();
				readEntity.setIsread("1");
				userChatEntities.get(position).setIsread("1");
				chatMessageDB.UpdateIsread(readEntity, userChatEntities.get(position).getTimeString());
				sysMessageListAdapter.setuserChatEntities(userChatEntities);
				sysMessageListAdapter.notifyDataSetChanged();

				// A row with a link opens ProInfoWebactivity, using the nickname as the title. A
				// row without a link expands its body text in place by removing the ellipsis and
				// the single-line limit.
				if(!TextUtils.isEmpty(userChatEntities.get(position).getLinkurl())) {
					Intent cintent = new Intent();
					cintent.putExtra("titlename",userChatEntities.get(position).getNickname());
					cintent.putExtra("turl",userChatEntities.get(position).getLinkurl());
					cintent.setClass(MessageListActvity.this,
							ProInfoWebactivity.class);
					startActivity(cintent);

				}else {
					textView.setEllipsize(null);
					textView.setSingleLine(false);
				}
			}
		});
		sysmessagelist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				showSysDialog(position);

				return true;
			}
		});
		titlename.setText("消息列表");
		layoutpersonmessage.setOnClickListener(this);
		layoutsytemmessage.setOnClickListener(this);
		registerBoradcastReceiver();
	}

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// This action string must match the one checked in onReceive.
		myIntentFilter.addAction("com.hczw.messagebrod");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver that initView registered, so the two calls stay paired over the
		// activity's lifetime.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	public void initData() {
		setOnbackTitle("消息中心");
		typeListDB = new TypeListDB(this);
		chatMessageDB = new ChatMessageDB(this);
		// The databases are created on the lines above because the UPDATESYSLIST message queued by
		// this simulated tap reads chatMessageDB when the handler runs.
		layoutsytemmessage.performClick();

	}

	@Override
	public void onResume() {
		NotificationManager notificationManger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes any notification shown under id 5555 each time the screen comes back to the
		// foreground.
		notificationManger.cancel(5555);

		// Both branches query, sort with ContentComparator and then reverse, so rows appear in the
		// opposite of the comparator's order. The first pass creates the adapter and later passes
		// hand it the new list. On any exception the stack trace is printed and the displayed list
		// is left as it was.
		try {
			if (messageListAdapter == null) {
				chatNearEntities = typeListDB.findNearChat(UtilTools
						.getLogname(getApplicationContext()));
				Collections.sort(chatNearEntities, new ContentComparator());
				Collections.reverse(chatNearEntities);
				messageListAdapter = new MessageListAdapter(MessageListActvity.this,
						chatNearEntities);
				messagelist.setAdapter(messageListAdapter);
			} else {
				chatNearEntities = typeListDB.findNearChat(UtilTools
						.getLogname(getApplicationContext()));
				Collections.sort(chatNearEntities, new ContentComparator());
				Collections.reverse(chatNearEntities);
				messageListAdapter.setchatNearEntities(chatNearEntities);
				messageListAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	/**
	 * Created on the main thread along with the activity, so handleMessage runs there and can
	 * touch views even when a message is posted from the receiver or a dialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case UPDATENEARLIST:
					try {
						// Repeats the onResume reload and also resets the message flag, since this
						// path runs after new messages arrive or a row is deleted.
						SharedPreferencesManager.setPreferenceMessage(MessageListActvity.this, false);
						if (messageListAdapter == null) {
							chatNearEntities = typeListDB.findNearChat(UtilTools
									.getLogname(getApplicationContext()));

							Collections.sort(chatNearEntities,
									new ContentComparator());
							Collections.reverse(chatNearEntities);
							messageListAdapter = new MessageListAdapter(
									MessageListActvity.this, chatNearEntities);
							messagelist.setAdapter(messageListAdapter);
						} else {
							chatNearEntities = typeListDB.findNearChat(UtilTools
									.getLogname(getApplicationContext()));

							Collections.sort(chatNearEntities,
									new ContentComparator());
							Collections.reverse(chatNearEntities);
							messageListAdapter.setchatNearEntities(chatNearEntities);
							messageListAdapter.notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				case UPDATESYSLIST:
					// If the query returns null, the adapter keeps whatever it showed before.
					userChatEntities = chatMessageDB.findSystemUserChat("sys","sys");
					if (userChatEntities != null) {
						if (sysMessageListAdapter == null) {
 							sysMessageListAdapter = new SysMessageListAdapter(MessageListActvity.this,userChatEntities);
							sysmessagelist.setAdapter(sysMessageListAdapter);
						} else {
							sysMessageListAdapter.setuserChatEntities(userChatEntities);
							sysMessageListAdapter.notifyDataSetChanged();
						}
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.backbtn:
				finish();
				break;
			case R.id.layoutpersonmessage:

				String strUserName= UtilTools.getLogname(MessageListActvity.this);

				// Without a login name the tab does not switch; the login page opens instead.
				if(strUserName.isEmpty()) {
					startActivity(new Intent().setClass(MessageListActvity.this, LogWebActivity.class));
				}else {
					messagelist.setVisibility(View.VISIBLE);
					sysmessagelist.setVisibility(View.GONE);
					personline.setVisibility(View.VISIBLE);
					sysline.setVisibility(View.GONE);
					// The selected tab label is drawn red (0xffd80000) and the other black; the
					// system case below mirrors this.
					personbtn.setTextColor(0xffd80000);
					sysbtn.setTextColor(0xff000000);
					handler.sendEmptyMessage(UPDATENEARLIST);
				}

				break;

			case R.id.layoutsytemmessage:
				sysmessagelist.setVisibility(View.VISIBLE);
				messagelist.setVisibility(View.GONE);
				personline.setVisibility(View.GONE);
				sysline.setVisibility(View.VISIBLE);
				personbtn.setTextColor(0xff000000);
				sysbtn.setTextColor(0xffd80000);
				handler.sendEmptyMessage(UPDATESYSLIST);
				break;
			default:
				break;
		}

	}


	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.hczw.messagebrod")) {
				// Both lists are refreshed whichever tab is visible.
				handler.sendEmptyMessage(UPDATENEARLIST);
				handler.sendEmptyMessage(UPDATESYSLIST);

			}

		}

	};

	/**
	 * id is the row position captured at the long press. The record is deleted by its jid and
	 * removed from memory, and UPDATENEARLIST then reloads the list from the database anyway. Any
	 * exception, including a position no longer in the list, shows the failure toast instead.
	 */
	private void showNearDialog(final int id) {
		new AlertDialog.Builder(this).setTitle("删除消息").setItems(items,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:
								try {
									typeListDB.deletNearMessge(chatNearEntities
											.get(id).getJid());
									chatNearEntities.remove(id);
									handler.sendEmptyMessage(UPDATENEARLIST);
									UtilTools.ShowToast(
											MessageListActvity.this, "删除成功");
								} catch (Exception e) {
									UtilTools.ShowToast(
											MessageListActvity.this, "删除失败");
								}
								break;

							default:
								break;
						}

					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}



	/**
	 * Deletes by the row's time string. Unlike the personal dialog it does not reload from the
	 * database; the adapter is handed the shortened list directly.
	 */
	private void showSysDialog(final int id) {
		new AlertDialog.Builder(this).setTitle("删除消息").setItems(items,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:
								try {
									chatMessageDB.deletNearMessge(userChatEntities
											.get(id).getTimeString());
									userChatEntities.remove(id);
									sysMessageListAdapter.setuserChatEntities(userChatEntities);
									sysMessageListAdapter.notifyDataSetChanged();
									UtilTools.ShowToast(
											MessageListActvity.this, "删除成功");
								} catch (Exception e) {
									UtilTools.ShowToast(
											MessageListActvity.this, "删除失败");
								}
								break;

							default:
								break;
						}

					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

}
