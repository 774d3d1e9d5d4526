package com.baidu.frontia.api;

/**
 * Stand-in for the Baidu Frontia SDK's share callback (no registry serves the SDK).
 */
public interface FrontiaSocialShareListener {

	void onSuccess();

	void onFailure(int errCode, String errMsg);

	void onCancel();
}
