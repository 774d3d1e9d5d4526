/*
 * Fetches payment parameters from a URL and, if they parse, hands a payment request to an IWXAPI
 * instance. setAsyncTaskPay stores the context and URL and starts the task. The task downloads and
 * parses the JSON off the main thread, and onPostExecute creates the API object and calls
 * sendPayReq before calling Common.cancelLoad.
 */
package com.hc360.hcmm.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.hc360.hcmm.entity.PayInfoEntity;
import com.hc360.hcmm.util.Common;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class AsyncTaskPay{
	
	private static final String TAG = "AsyncTaskPay";
	private Context mContext;
	private IWXAPI api;
	private String url;
	
	public synchronized void setAsyncTaskPay(Context mContext,String url){
		this.url = url;
		this.mContext = mContext;
		new PayTask().execute();
	}
	
	private class PayTask extends AsyncTask<Void, Void, PayInfoEntity>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}

		@Override
		protected PayInfoEntity doInBackground(Void... params) {
			
			PayInfoEntity entity = null;
			try {
				HttpClient httpClient = new DefaultHttpClient();
				// The connection waits up to 20 seconds and each read up to 30 seconds; a timeout
				// lands in the catch and yields null.
				httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
				httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
				HttpGet hGet = new HttpGet(url);			
				HttpResponse httpResp = httpClient.execute(hGet);
				// Any status other than 200 also leaves entity null.
				if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {			
					String json = EntityUtils.toString(httpResp.getEntity());
					PayInfoEntity payInfo = new PayInfoEntity();		
					entity =payInfo.JsonStrToObject(json);
				}		
	        } catch (Exception e) {
	            e.printStackTrace();
	            entity = null;
	        }
			
			return entity;
		}

		@Override
		protected void onPostExecute(PayInfoEntity result) {
			// A null result only leads to Common.cancelLoad, with no toast.
			if(result != null){
				api = WXAPIFactory.createWXAPI(mContext, "YOUR_WEIXIN_APP_ID");
				sendPayReq(result);
			}	
			Common.cancelLoad();
		}
	}
	
	private void sendPayReq(PayInfoEntity result) {
		// Parsed info without a prepay id shows a failure toast and sends nothing.
		if(result == null || TextUtils.isEmpty(result.getPrepay())){
			Common.toast("获取支付ID失败");
			return;
		}
		
		PayReq req = new PayReq();
		req.appId = "YOUR_WEIXIN_APP_ID";
		req.partnerId = "YOUR_WEIXIN_PARTNER_ID";
		req.prepayId  = result.getPrepay();
		req.nonceStr  = result.getNoncestr();
		req.timeStamp = result.getTimestamp();
		// The package value is fixed; only the prepay id, nonce, timestamp and signature come from
		// the server reply.
		req.packageValue = "Sign=WXPay";
		req.sign = result.getPaySign();		
		api.sendReq(req);
	}
}
