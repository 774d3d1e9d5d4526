package com.baidu.frontia.api;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Stand-in for the Baidu Frontia SDK's share content (no registry serves the SDK). The stand-in
 * share reaches no platform, so nothing is kept of what the app sets.
 */
public class FrontiaSocialShareContent {

	/** A media object a share may carry. */
	public interface FrontiaIMediaObject {
	}

	public void setTitle(String title) {
	}

	public void setContent(String content) {
	}

	public void setLinkUrl(String linkUrl) {
	}

	public void setImageData(Bitmap imageData) {
	}

	public void setImageUri(Uri imageUri) {
	}

	public void setQQFlagType(int qqFlagType) {
	}

	public void setQQRequestType(int qqRequestType) {
	}

	public void setWXMediaObjectType(int wxMediaObjectType) {
	}
}
