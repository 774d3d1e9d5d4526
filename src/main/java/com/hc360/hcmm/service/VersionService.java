/*
 * Shows an ongoing progress notification for a download whose percentage is read from the shared
 * MyApplication.loading_process. onCreate runs the handler once directly. Each pass at 99 or below
 * redraws the notification if the value rose, then starts a thread that posts another message
 * back, so the handler keeps polling. Above 99 it removes notification 0 and stops the service.
 */
package com.hc360.hcmm.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.hc360.hcmm.MyApplication;
import com.hc360.hcmm.R;

public class VersionService extends Service {
	private NotificationManager notificationMrg;
	private int old_process = 0;
	private boolean isFirstStart = false;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		isFirstStart = true;
		notificationMrg = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The handler is called directly, not posted, so the first check runs on the main thread
		// before onCreate returns.
		mHandler.handleMessage(new Message());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	/**
	 * 相关信息更新通知
	 * @param number 当前下载进度
	 */
	private void displayNotificationMessage(int number) {
		Intent notificationIntent = new Intent(this, getClass());
		
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Tapping the notification starts this same service again with the intent built above.
		PendingIntent contentIntent = PendingIntent.getService(this, 0, notificationIntent, 0);
		Notification notification = new Notification(R.drawable.ic_launcher, "卖卖", System.currentTimeMillis());
		
		// The first notification shown, and any update at 98 percent or more, plays a sound and
		// vibrates; all other updates are silent.
		if (isFirstStart) {
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		} else {
			if (MyApplication.loading_process > 97) {
				notification.defaults |= Notification.DEFAULT_SOUND;
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}
		}
		
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_version);
		contentView.setTextViewText(R.id.n_title, "升级提示");
		contentView.setTextViewText(R.id.n_text, "当前进度：" + number + "% ");
		contentView.setProgressBar(R.id.n_progress, 100, number, false);
		notification.contentView = contentView;
		notification.contentIntent = contentIntent;
		// Using id 0 makes each call replace the previous notification, and it is the same id
		// cancelled on completion.
		notificationMrg.notify(0, notification);
	}
	
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (MyApplication.loading_process > 99) {
				notificationMrg.cancel(0);
				stopSelf();
			} else {
				if (MyApplication.loading_process > old_process) {
	      			displayNotificationMessage(MyApplication.loading_process);
				}
				
				// The thread only posts a new message, with no delay, so passes follow one another
				// as fast as the queue delivers them until progress passes 99.
				new Thread() {
					@Override
					public void run() {
						isFirstStart = false;
						Message message = mHandler.obtainMessage();
						mHandler.sendMessage(message);
					}
				}.start();
				
				// Keeping the last value seen means an unchanged percentage is not redrawn on the
				// next pass.
				old_process = MyApplication.loading_process;
			}
		};
	};
}
