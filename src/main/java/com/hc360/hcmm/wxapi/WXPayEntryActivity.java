package com.hc360.hcmm.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.hc360.hcmm.MyApplication;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付的回调页：记下支付结果（成功1，其它-1）后关闭，回到网页时ProInfoWebactivity据此打开结果页。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		MyApplication.PAY_STATE = resp.errCode == 0 ? 1 : -1;
		finish();
	}
}
