/*
 * Base screen that every other screen extends. onCreate records itself in currentActivity and
 * creates the swipe-back layout, then calls initView and initData in that order; onPostCreate
 * attaches the layout once the content view exists. onResume and onPause report the screen to the
 * statistics manager under the logged-in name. The helpers fill the shared title bar, open screens
 * and offer sharing, and initShare must run before ShareInfo so the platform names exist.
 */
package com.hc360.hcmm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.frontia.api.FrontiaAuthorization.MediaType;
import com.hc360.hcmm.baidu.util.ShareManager;
import com.hc360.hcmm.stat.Statmanager;
import com.hc360.hcmm.swipeback.SwipeBackActivityBase;
import com.hc360.hcmm.swipeback.SwipeBackLayout;
import com.hc360.hcmm.util.UtilTools;
import com.hc360.hcmm.view.slideactivity.IntentUtils;
import com.hc360.hcmm.view.slideactivity.SlidingActivity;

/**
 * 所有界面的基类：onCreate里先initView()（设置布局、取控件）再initData()（填数据、发请求）。
 * currentActivity是最近创建或回到前台的界面，供没有Context的工具类使用。
 */
public abstract class ActivityBase extends SlidingActivity implements SwipeBackActivityBase {
	public static ActivityBase currentActivity;
	private SwipeBackLayout mSwipeBackLayout;
	/**
	 * initShare后才可分享，依次对应shareTypes
	 */
	private String[] shareNames;
	/**
	 * Index-matched with shareNames: the tapped dialog position picks the media type at the same
	 * index, so both arrays must keep the same seven entries in the same order.
	 */
	private static final MediaType[] shareTypes = { MediaType.SINAWEIBO, MediaType.QQFRIEND,
			MediaType.WEIXIN_FRIEND, MediaType.WEIXIN_TIMELINE, MediaType.QZONE, MediaType.SMS,
			MediaType.EMAIL };

	abstract void initView();

	abstract void initData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set again in onResume, so it follows whichever screen came back to the front and not
		// only the one created last.
		currentActivity = this;
		// Created before initView so that subclasses can call setSwipeBackEnable from their own
		// setup; it is attached only in onPostCreate, after the layout exists.
		mSwipeBackLayout = new SwipeBackLayout(this);
		initView();
		initData();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mSwipeBackLayout.attachToActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		currentActivity = this;
		Statmanager.getInstance(UtilTools.getLogname(this)).onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Statmanager.getInstance(UtilTools.getLogname(this)).onPause(this);
	}

	/**
	 * 标题栏（include_title）的标题
	 */
	public void setTitle(String title) {
		TextView titlename = (TextView) findViewById(R.id.titlename);
		if (titlename != null) {
			titlename.setText(title);
		}
	}

	/**
	 * 标题，并让返回按钮关闭本界面（界面自己设了返回的监听时用它的）
	 */
	public void setOnbackTitle(String title) {
		setTitle(title);
		View backbtn = findViewById(R.id.backbtn);
		// Because initData runs after initView, a back listener set in initView is kept, and this
		// default finish listener is not added.
		if (backbtn != null && !backbtn.hasOnClickListeners()) {
			backbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/**
	 * 带上本界面的图片打开新界面，新界面可滑动返回
	 */
	public void openActivity(Intent intent) {
		IntentUtils.startPreviewActivity(this, intent, false, 0, 0);
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		mSwipeBackLayout.setEnableGesture(enable);
	}

	@Override
	public void scrollToFinishActivity() {
		mSwipeBackLayout.scrollToFinishActivity();
	}

	/**
	 * 准备分享平台：新浪微博、QQ好友、微信好友、微信朋友圈、QQ空间、短信、邮件
	 */
	public void initShare() {
		shareNames = new String[] { "新浪微博", "QQ好友", "微信好友", "微信朋友圈", "QQ空间", "短信", "邮件" };
	}

	/**
	 * 标题栏右边显示"分享"，点击时分享这些内容
	 */
	public void setTitleShare(final String title, final String content, final String url,
			final Bitmap bitmap, final String imageUrl) {
		TextView rightbtn = (TextView) findViewById(R.id.rightbtn);
		rightbtn.setText("分享");
		rightbtn.setVisibility(View.VISIBLE);
		rightbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareInfo(title, content, url, bitmap, imageUrl);
			}
		});
	}

	/**
	 * 选择平台后分享，结果由ShareManager提示；bitmap优先于imageUrl
	 */
	public void ShareInfo(final String title, final String content, final String url,
			final Bitmap bitmap, final String imageUrl) {
		new AlertDialog.Builder(this).setTitle("分享到")
				.setItems(shareNames, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog position which picks from shareTypes, so a tap on the first
						// name shares to the first media type.
						new ShareManager.Builder().setContext(getApplicationContext())
								.setTitle(title).setContent(content).setUrl(url)
								.setBitmap(bitmap).setImageUrl(imageUrl)
								.addSocial(shareTypes[which]).build().share();
					}
				}).setNegativeButton("取消", null).show();
	}
}
