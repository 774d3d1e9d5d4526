package com.baidu.frontia.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Baidu Frontia SDK's social share (no registry serves the SDK). It keeps the
 * client ids and names it is given, but no share platform can be reached from here: every share
 * is answered with a failure that says so.
 */
public class FrontiaSocialShare {
	public final Map<String, String> clientIds = new HashMap<String, String>();
	public final Map<String, String> clientNames = new HashMap<String, String>();

	public void setClientId(String mediaType, String clientId) {
		clientIds.put(mediaType, clientId);
	}

	public void setClientName(String mediaType, String clientName) {
		clientNames.put(mediaType, clientName);
	}

	public void share(FrontiaSocialShareContent content, String mediaType, FrontiaSocialShareListener listener) {
		listener.onFailure(-1, "分享失败，无法连接分享平台");
	}
}
