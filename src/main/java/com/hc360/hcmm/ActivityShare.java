/*
 * Shows a product preview from intent extras, lets the user toggle share targets in a grid, then
 * shares to every selected target at once. Each grid tap flips one MediaType entry in shareMap and
 * swaps that cell's icon between its selected and unselected picture; the share button collects
 * the map's values into a queue for ShareManager. Title, content, link and image for the share all
 * come from the same extras read in initData.
 */
package com.hc360.hcmm;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.frontia.api.FrontiaAuthorization;
import com.hc360.hcmm.adapter.ShareAdapter;
import com.hc360.hcmm.baidu.util.ShareManager;
import com.hc360.hcmm.util.UtilTools;
import com.hc360.hcmm.view.MygridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.util.TextUtils;

//分享界面
public class ActivityShare extends ActivityBase implements View.OnClickListener {
	private MygridView gridshare;
	private ImageView Image_Pro;
	private TextView proname, nowbuy;
	private String picurl, strproname, prourl, proprice, compname;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ShareAdapter shareAdapter;
	/**
	 * A key's presence means that target is selected; key and value are the same MediaType string,
	 * so the map holds at most the seven grid targets.
	 */
	private Map<String, String> shareMap = new HashMap<String, String>();
	private Button btn_share;
	
	private String _shareContent;
	/**
	 * Extra key for optional share text; when absent the product name is shared instead.
	 */
	public static String INTENTSTRING_SHARECONTENT="sharecontent";

	@Override
	void initView() {
		setContentView(R.layout.share, R.layout.include_title);
		proname = (TextView) findViewById(R.id.proname);
		nowbuy = (TextView) findViewById(R.id.nowbuy);
		Image_Pro = (ImageView) findViewById(R.id.Image_Pro);
		btn_share = (Button) findViewById(R.id.btn_share);
		gridshare = (MygridView) findViewById(R.id.gridshare);
		btn_share.setOnClickListener(this);
	}

	@Override
	void initData() {
		setOnbackTitle("分享商品");
		// 获取图片加载实例
		imageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disc, decoded as RGB_565 at two bytes per pixel
		// without alpha, cleared from the view before loading, and faded in over 100 ms.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).displayer(new FadeInBitmapDisplayer(100)).build();
		picurl = getIntent().getStringExtra("picurl");
		strproname = getIntent().getStringExtra("proname");
		// A missing name falls back to a default label, which also becomes the share text when no
		// share content is passed.
		if (strproname == null) {
			strproname = "卖卖";
		}
		prourl = getIntent().getStringExtra("prourl");
		proprice = getIntent().getStringExtra("proprice");
		compname = getIntent().getStringExtra("compname");
		_shareContent =getIntent().getStringExtra(INTENTSTRING_SHARECONTENT);
		imageLoader.displayImage(picurl, Image_Pro, options);
		proname.setText(strproname);
		nowbuy.setText("现价:￥" + proprice);
		shareAdapter = new ShareAdapter(this);
		gridshare.setAdapter(shareAdapter);
		// Positions 0 to 6 map in order to SINAWEIBO, QQFRIEND, WEIXIN_FRIEND, WEIXIN_TIMELINE,
		// QZONE, SMS and EMAIL; any other position is ignored. An empty lookup means unselected,
		// so the first tap adds the entry and shows the highlighted icon, and a second tap removes
		// it and shows the icon whose name ends in n.
		shareAdapter.setOnShareClickListener(new ShareAdapter.OnShareClickListener() {

			@Override
			public void onClick(int position, ImageView v) {
				if (position == 0) {
					if (TextUtils.isEmpty(shareMap.get(FrontiaAuthorization.MediaType.SINAWEIBO.toString()))) {
						shareMap.put(FrontiaAuthorization.MediaType.SINAWEIBO.toString(),FrontiaAuthorization.MediaType.SINAWEIBO.toString());
						v.setImageResource(R.drawable.share_sina);
					} else {
						shareMap.remove(FrontiaAuthorization.MediaType.SINAWEIBO.toString());
						v.setImageResource(R.drawable.share_sinan);
					}
				} else if (position == 1) {

					if (TextUtils.isEmpty(shareMap.get(FrontiaAuthorization.MediaType.QQFRIEND.toString()))) {
						shareMap.put(FrontiaAuthorization.MediaType.QQFRIEND.toString(), FrontiaAuthorization.MediaType.QQFRIEND.toString());
						v.setImageResource(R.drawable.share_qq);
					} else {
						shareMap.remove(FrontiaAuthorization.MediaType.QQFRIEND.toString());
						v.setImageResource(R.drawable.share_qqn);
					}

				} else if (position == 2) {

					if (TextUtils.isEmpty(shareMap.get(FrontiaAuthorization.MediaType.WEIXIN_FRIEND.toString()))) {
						shareMap.put(FrontiaAuthorization.MediaType.WEIXIN_FRIEND.toString(), FrontiaAuthorization.MediaType.WEIXIN_FRIEND.toString());
						v.setImageResource(R.drawable.share_weixin);
					} else {
						shareMap.remove(FrontiaAuthorization.MediaType.WEIXIN_FRIEND.toString());
						v.setImageResource(R.drawable.share_weixinn);
					}
				} else if (position == 3) {
					if (TextUtils.isEmpty(shareMap.get(FrontiaAuthorization.MediaType.WEIXIN_TIMELINE.toString()))) {
						shareMap.put(FrontiaAuthorization.MediaType.WEIXIN_TIMELINE.toString(), FrontiaAuthorization.MediaType.WEIXIN_TIMELINE.toString());
						v.setImageResource(R.drawable.share_pyq);
					} else {
						shareMap.remove(FrontiaAuthorization.MediaType.WEIXIN_TIMELINE.toString());
						v.setImageResource(R.drawable.share_pyqn);
					} 
				} else if (position == 4) {
					if (TextUtils.isEmpty(shareMap.get(FrontiaAuthorization.MediaType.QZONE.toString()))) {
						shareMap.put(FrontiaAuthorization.MediaType.QZONE.toString(), FrontiaAuthorization.MediaType.QZONE.toString());
						v.setImageResource(R.drawable.share_qqkj);
					} else {
						shareMap.remove(FrontiaAuthorization.MediaType.QZONE.toString());
						v.setImageResource(R.drawable.share_qqkjn);
					}
				} else if (position == 5) {
					if (TextUtils.isEmpty(shareMap.get(FrontiaAuthorization.MediaType.SMS.toString()))) {
						shareMap.put(FrontiaAuthorization.MediaType.SMS.toString(), FrontiaAuthorization.MediaType.SMS.toString());
						v.setImageResource(R.drawable.share_duanxin);
					} else {
						shareMap.remove(FrontiaAuthorization.MediaType.SMS.toString());
						v.setImageResource(R.drawable.share_duanxinn);
					}
				} else if (position == 6) {
					if (TextUtils.isEmpty(shareMap.get(FrontiaAuthorization.MediaType.EMAIL.toString()))) {
						shareMap.put(FrontiaAuthorization.MediaType.EMAIL.toString(), FrontiaAuthorization.MediaType.EMAIL.toString());
						v.setImageResource(R.drawable.share_emial);
					} else {
						shareMap.remove(FrontiaAuthorization.MediaType.EMAIL.toString());
						v.setImageResource(R.drawable.share_emialn);
					}
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_share:
			try {
				ArrayList<String> listValue = new ArrayList<String>();
				// Values equal their keys, so the queue lists the selected MediaType names in
				// HashMap order, not in tap order.
				Iterator it = shareMap.keySet().iterator();
				while (it.hasNext()) {
					String key = it.next().toString();
					listValue.add(shareMap.get(key));
				}
				// With nothing selected the user is prompted and no share runs.
				if(listValue.size()<=0){
					UtilTools.ShowToast(ActivityShare.this, "请选择分享平台");
					break;
				}
				// The content joins price and text, so price 9.9 with name Cup gives "仅售￥9.9,Cup";
				// the title is the company name extra.
				String strshare=_shareContent==null?strproname:_shareContent;
				ShareManager sm = new ShareManager.Builder()
						.setContext(getApplicationContext())
						.setTitle(compname)
						.setContent("仅售￥" + proprice + "," + strshare)
						.setUrl(prourl).setImageUrl(picurl)
						.setQueue(listValue).build();
				sm.share();

			} catch (Exception e) {
				// A failure while building or sharing is only printed, and the screen stays as it
				// is.
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

}
