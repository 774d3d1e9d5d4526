/*
 * Sends a GET, POST, DELETE or image POST, parses the reply with Gson into the caller's object
 * type, and reports to one success listener through a Handler. getAdressList copies its arguments
 * into inherited fields and queues a job on a static single-thread executor. For GET requests with
 * caching on, that job first parses and delivers any stored copy, then posts the network task to
 * the handler. The network task checks connectivity, runs the request, may cache the reply and
 * notify a subject, and the handler turns the outcome into one listener call.
 */
package com.hc360.hcmm.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.hc360.hcmm.ActivityBase;
import com.hc360.hcmm.db.HttpCacheDBManager;
import com.hc360.hcmm.model.RequestEntity;
import com.hc360.hcmm.myinterface.ConcreteSubject;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.ResultCode;
import com.hc360.hcmm.util.UtilTools;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;

public class AsyncTaskMessage extends RequestEntity{

	/**
	 * Separate target for the cached parse, so the cached copy does not overwrite object, which
	 * the network result fills.
	 */
	private Object myobject;
	/**
	 * Static, so cache reads from every instance run one at a time in submission order.
	 */
	private static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();  
	 /**
	  * Built with no Looper, so it runs on the thread that created this instance, and every
	  * listener call arrives on that thread.
	  */
	 private Handler handler = new Handler() {   
	        @Override   
	        public void handleMessage(Message msg) {   
	            // 0: cached result, 1: network result, 2: no network, 3: request failed
	            switch(msg.what){
	            case 0:
	            	if(onSuccessListener != null){
		            	onSuccessListener.onSuccess(myobject,http,"");
						}
	            	break;
	            case 1:
	            	if(onSuccessListener != null){
						onSuccessListener.onSuccess(object,http,myresult);
					}
	            	break;
	            case 2:
	            	if(onSuccessListener != null){
						onSuccessListener.onSuccess(null,http,ResultCode.NO_NET_WORK);
					}
	            	break;
	            case 3:
	            	if(onSuccessListener != null){
						onSuccessListener.onSuccess(null,http,ResultCode.NET_TIME_OUT);
					}
	            	break;
	            }
	        }   
	    };
	public AsyncTaskMessage() {
		super();
	}
	
	private class AsyncTaskgetAdressListResult extends AsyncTask<Boolean, Boolean, Boolean>{
		boolean hasNetwork;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Checked before the background step so that an offline device skips the request and
			// later gets code 2.
			hasNetwork = isNetworkConnected(ActivityBase.currentActivity);
		}
		@Override
		protected Boolean doInBackground(Boolean... arg0) {
			boolean result=false;
			
				if(hasNetwork == false){
					result = false;
				}else{
					try {
						if (type.equals("get")) {
							myresult = com.hc360.hcmm.com.httpmanage.HttpUtils.getByHttpClient(iscache,istimecache,url, null,username);
						} else if (type.equals("post")) {
							myresult = com.hc360.hcmm.com.httpmanage.HttpUtils.postByHttpClient(url,nameValuePairs);
						}else if (type.equals("delet")) {
							myresult = com.hc360.hcmm.com.httpmanage.HttpUtils.deletByHttpClient(url,null);
						}else if (type.equals("postimg")) {
							myresult = com.hc360.hcmm.com.httpmanage.HttpUtils.postImageByHttpClient(url,nameValuePairs);
						}
						Common.log("result = "+myresult);
						// A purely numeric body is not parsed, so object keeps the caller's
						// template, for example a passed-in new MessageEntity().
						if (myresult!=null&& !UtilTools.isNumeric(myresult) ) {
							myresult = Common.getJson(myresult);
							Gson gson = new Gson();
							// When Gsontype is set, it overrides the template object's class as
							// the parse target.
							if(Gsontype !=null){
								object = gson.fromJson(myresult,Gsontype);
							}else{
								object  = gson.fromJson(myresult,object.getClass());	
							}
						}
						if(object==null){
							result = false;
						}else{
							result = true;
							// Only replies that parsed are cached, keyed by URL, so the next GET
							// with iscache can be answered from the store first.
							if(iscache == true){
								HttpCacheDBManager.getInstance().setLastModified(url, myresult, null);
							}
							if(isbroad==true && subject!=null){
								subject.change(ActivityBase.currentActivity.getApplicationContext(),object,http,url);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						result = false;
					}
				}
			return result;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			// Image uploads leave the Common.cancelLoad call to the caller.
			if (!type.equals("postimg")) {
				Common.cancelLoad();
			}
			if(result == true){
				handler.sendEmptyMessage(1);
			}else{
				if(hasNetwork == false){
					handler.sendEmptyMessage(2);
				}else{
					handler.sendEmptyMessage(3);
				}
			}
			super.onPostExecute(result);
		}
	}
	
	public void setIstimecache(boolean istimecache) {
		this.istimecache = istimecache;
	}

	public synchronized void getAdressList(final ConcreteSubject subject, final String url, Object object, final String type,
			List<NameValuePair> nameValuePairs,long http, boolean iscache,boolean isbroad,String username) {

		this.subject = subject;
		this.url = url;
		this.username = username;
		this.object = object;
		this.myobject = object;
		this.type = type;
		this.nameValuePairs = nameValuePairs;
		this.http = http;
		this.iscache=iscache;
		this.isbroad = isbroad;
		
		singleThreadExecutor.execute(new Runnable(){
			@Override
			public void run() {
				// Deliver the cached copy first, then fetch from the network
				if(type.equals("get")){
					Common.log("request="+url);
					String cache = HttpCacheDBManager.getInstance(AsyncTaskMessage.this).isHaveModified(url);
					// A numeric cache entry is skipped, the same way as a numeric network reply.
					if(iscache == true && cache!=null && !UtilTools.isNumeric(cache)){
						Common.log("result="+cache);
						cache = Common.getJson(cache);
						Gson gson = new Gson();
						if(Gsontype !=null){
							myobject = gson.fromJson(cache,Gsontype);
						}else{
							myobject  = gson.fromJson(cache,myobject.getClass());	
						}
					if(myobject!=null){
						handler.sendEmptyMessage(0);
							if(subject!=null && isbroad==true){
								subject.change(ActivityBase.currentActivity,myobject,http,url);
							}
						}
					  }
					}
				// The AsyncTask is created and executed on the handler's thread rather than the
				// executor thread. Because this post is queued after message 0, a cached result
				// reaches the listener before the network one.
				handler.post(new Runnable(){
					@Override
					public void run() {
						new AsyncTaskgetAdressListResult().execute(new Boolean[]{});
					}
				});
			}
		});
		
	}
}
