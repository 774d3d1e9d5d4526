package com.baidu.frontia.api;

import java.util.Locale;

/**
 * Stand-in for the Baidu Frontia SDK's authorization class (no registry serves the SDK): only the
 * share platforms, whose string form names the platform in share calls.
 */
public class FrontiaAuthorization {

	public enum MediaType {
		SINAWEIBO, QQFRIEND, QZONE, WEIXIN, WEIXIN_FRIEND, WEIXIN_TIMELINE, SMS, EMAIL;

		@Override
		public String toString() {
			return name().toLowerCase(Locale.US);
		}
	}
}
