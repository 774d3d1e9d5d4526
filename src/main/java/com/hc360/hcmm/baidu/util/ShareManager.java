/*
 * Shares one piece of content to several social platforms in turn through the Baidu Frontia SDK. A
 * Builder gathers the text, link, image and an ordered list of platform names, and build() hands
 * them to the private constructor, which calls initShare to start the SDK, register client ids and
 * fill one FrontiaSocialShareContent. share() sends that content to the platform at the head of
 * the list. ShareListener then removes the head on success, failure or cancel and calls share()
 * again, so platforms run one at a time until the list is empty.
 */
package com.hc360.hcmm.baidu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.baidu.frontia.Frontia;
import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaAuthorization.MediaType;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.baidu.frontia.api.FrontiaSocialShareContent.FrontiaIMediaObject;
import com.baidu.frontia.api.FrontiaSocialShareListener;
import com.hc360.hcmm.util.UtilTools;
import com.hc360.http.HttpLog;

import java.util.ArrayList;

import org.apache.http.util.TextUtils;

/**
 * 百度分享
 */
public class ShareManager {
	private final String APIKEY = "YOUR_BAIDU_API_KEY";
	private final String WXAPPID = "YOUR_WEIXIN_APP_ID";
	private final String SINAAPPID="YOUR_SINA_APP_ID";
	private final String QQFRIENDID="YOUR_QQ_APP_ID";
	/**
	 * Holds the builder's own list object, not a copy, so this is the live queue that
	 * ShareListener shrinks; its head is the platform currently being shared to.
	 */
	private final ArrayList<String> _queue;
	private final String title;
	private final FrontiaIMediaObject mediaObject;
	private final String url;
	private final Bitmap bitmap;
	private final String imageUrl;
	private final Context context;
	private final String content;
	
	private FrontiaSocialShare _socialShare;
	private FrontiaSocialShareContent _shareContent;

	/**
	 * Every field initShare reads is assigned before it runs, since the share content is built
	 * from them right here.
	 */
	private ShareManager(Builder builder) {
		_queue = builder.queue;
		title = builder.title;
		mediaObject = builder.mediaObject;
		url=builder.url;
		bitmap=builder.bitmap;
		imageUrl=builder.imageUrl;
		context=builder.context;
		content=builder.content;
		initShare();

	}

	public static class Builder {
		private ArrayList<String> queue = new ArrayList<String>();
		private String title;
		private FrontiaIMediaObject mediaObject;
		private String url;
		private Bitmap bitmap;
		private String imageUrl;
		private Context context;
		private String content;

		public ShareManager build() {
			return new ShareManager(this);
		}

		/**
		 * Appends names in call order, without the QQFRIEND reordering that setQueue applies.
		 */
		public Builder addSocial(FrontiaAuthorization.MediaType socialType) {
			queue.add(socialType.toString());
			return this;
		}

		public ArrayList<String> getQueue() {
			return queue;
		}

		/**
		 * Adopts the caller's list and moves QQFRIEND to the end, so [QQFRIEND, WEIXIN] becomes
		 * [WEIXIN, QQFRIEND]; remove takes out only the first match, so with duplicate entries
		 * just one is moved.
		 */
		public Builder setQueue(ArrayList<String> queue) {
			this.queue = queue;
			if(this.queue.contains(FrontiaAuthorization.MediaType.QQFRIEND.toString())){
				this.queue.remove(FrontiaAuthorization.MediaType.QQFRIEND.toString());
				//移到最后执行
				this.queue.add(FrontiaAuthorization.MediaType.QQFRIEND.toString());
				
			}
			return this;
		}

		public String getTitle() {
			return title;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public FrontiaIMediaObject getMediaObject() {
			return mediaObject;
		}

		public Builder setMediaObject(FrontiaIMediaObject mediaObject) {
			this.mediaObject = mediaObject;
			return this;
		}

		public String getUrl() {
			return url;
		}

		public Builder setUrl(String url) {
			this.url = url;
			return this;
		}
		
		public Bitmap getBitmap() {
			return bitmap;
		}

		public Builder setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
			return this;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public Builder setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
			return this;
		}

		public Context getContext() {
			return context;
		}

		public Builder setContext(Context context) {
			this.context = context;
			return this;
		}

		public String getContent() {
			return content;
		}

		public Builder setContent(String content) {
			this.content = content;
			return this;
		}
	}

	/**
	 * Public, so a second call re-runs Frontia.init and replaces both _socialShare and
	 * _shareContent; share() sends whatever _shareContent holds at that moment.
	 */
	public void initShare() {
		Frontia.init(context, APIKEY);
		_socialShare = Frontia.getSocialShare();
		_shareContent = new FrontiaSocialShareContent();
		
		//设置微博applid
		_socialShare.setClientId(MediaType.SINAWEIBO.toString(), SINAAPPID);
		//设置APPID
		_socialShare.setClientId(MediaType.WEIXIN.toString(), WXAPPID);
		//设置APPID
		_socialShare.setClientId(MediaType.WEIXIN_FRIEND.toString(), WXAPPID);
		//设置APPID
		_socialShare.setClientId(MediaType.WEIXIN_TIMELINE.toString(), WXAPPID);
		// QZONE reuses the QQ id, as the three WeChat targets above share WXAPPID.
		_socialShare.setClientId(MediaType.QQFRIEND.toString(),QQFRIENDID);
		_socialShare.setClientId(MediaType.QZONE.toString(),QQFRIENDID);
		//QQ分享的默认名称
		_socialShare.setClientName(MediaType.QQFRIEND.toString(), "\u5356\u5356");
        
		_shareContent.setQQFlagType(0);
		
		// 有标题与无标题时使用不同的分享类型
		if (title != null) {
			_shareContent.setTitle(title);
			_shareContent.setWXMediaObjectType(5);
			_shareContent.setQQRequestType(1);
		} else {
			_shareContent.setWXMediaObjectType(2);
			_shareContent.setQQRequestType(5);
		}
		
		// Set even when null, unlike the link and image below, which are skipped when empty.
		_shareContent.setContent(content);
		
		if (!TextUtils.isEmpty(url)) {
			_shareContent.setLinkUrl(url);
		}
		// A bitmap wins over imageUrl; the URI is used only when no bitmap was given, and with
		// neither set no image is attached.
		if (bitmap != null) {
			_shareContent.setImageData(bitmap);
		} else if (!TextUtils.isEmpty(imageUrl)) {
			_shareContent.setImageUri(Uri.parse(imageUrl));
		}
	}

	/**
	 * 开始分享
	 */
	public void share() {
		// A null or empty queue makes this do nothing, which is also how the chain in
		// ShareListener ends.
		if(_queue != null && _queue.size()>0){
				try {
					// Only the head is shared and it stays queued until a callback removes it; an
					// exception is printed here and this method does not advance the queue.
					_socialShare.share(_shareContent, _queue.get(0),new ShareListener(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			
		}
	}
	
	public ArrayList<String> get_queue() {
		return _queue;
	}

	public String getTitle() {
		return title;
	}

	public FrontiaIMediaObject getMediaObject() {
		return mediaObject;
	}

	public String getUrl() {
		return url;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public String getImageUrl() {
		return imageUrl;
	}


	public FrontiaSocialShare get_socialShare() {
		return _socialShare;
	}

	public void set_socialShare(FrontiaSocialShare _socialShare) {
		this._socialShare = _socialShare;
	}

	public FrontiaSocialShareContent get_imageContent() {
		return _shareContent;
	}

	public void set_imageContent(FrontiaSocialShareContent _imageContent) {
		this._shareContent = _imageContent;
	}

	public String getContent() {
		return content;
	}

	/**
	 * 分享结果回调，完成后继续队列中的下一个
	 */
	private class ShareListener implements FrontiaSocialShareListener {
		ShareManager _manger = null;

		public ShareListener(ShareManager manger) {
			_manger = manger;
		}

		@Override
		public void onSuccess() {
			UtilTools.ShowToast(context, "\u5206\u4eab\u6210\u529f");
			nextShare();

		}

		@Override
		public void onFailure(int errCode, String errMsg) {
			HttpLog.Log("share fail:" + errMsg);
			UtilTools.ShowToast(context, errMsg);
			nextShare();
		}

		@Override
		public void onCancel() {
			nextShare();

		}

		/**
		 * For [SINAWEIBO, WEIXIN], the first callback removes SINAWEIBO and shares to WEIXIN; the
		 * second removes WEIXIN, and share() then finds the list empty and stops.
		 */
		private void nextShare() {
			// 队列中有
			if (_manger.get_queue().size() > 0) {
				// 删除执行完的
				_manger.get_queue().remove(0);
				_manger.share();
			}
		}
	}

}
