package com.baidu.frontia.api;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Stand-in for the Baidu Frontia SDK's share content (no registry serves the SDK): it holds what
 * the app sets, for the stand-in share and for tests to read.
 */
public class FrontiaSocialShareContent {

	/** A media object a share may carry. */
	public interface FrontiaIMediaObject {
	}

	public String title;
	public String content;
	public String linkUrl;
	public Bitmap imageData;
	public Uri imageUri;
	public int qqFlagType;
	public int qqRequestType;
	public int wxMediaObjectType;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setImageData(Bitmap imageData) {
		this.imageData = imageData;
	}

	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}

	public void setQQFlagType(int qqFlagType) {
		this.qqFlagType = qqFlagType;
	}

	public void setQQRequestType(int qqRequestType) {
		this.qqRequestType = qqRequestType;
	}

	public void setWXMediaObjectType(int wxMediaObjectType) {
		this.wxMediaObjectType = wxMediaObjectType;
	}
}
