package com.baidu.frontia.api;

/**
 * Stand-in for the Baidu Frontia SDK's social share (no registry serves the SDK). No share platform
 * can be reached from here: every share is answered with a failure that says so.
 */
public class FrontiaSocialShare {
	public void setClientId(String mediaType, String clientId) {
	}

	public void setClientName(String mediaType, String clientName) {
	}

	public void share(FrontiaSocialShareContent content, String mediaType, FrontiaSocialShareListener listener) {
		listener.onFailure(-1, "分享失败，无法连接分享平台");
	}
}
