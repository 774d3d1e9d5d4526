/*
 * A Weixin share entry activity whose handleIntent only defers to the Frontia superclass.
 */
package com.hc360.hcmm.wxapi;

import com.baidu.frontia.activity.share.FrontiaWeixinShareActivity;

public class WXEntryActivity extends FrontiaWeixinShareActivity {

	@Override
	protected boolean handleIntent() {
		return super.handleIntent();
	}
}
