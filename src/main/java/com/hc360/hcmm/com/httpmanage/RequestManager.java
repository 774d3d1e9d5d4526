/*
 * Gives the app one shared entry point for network calls, with getInstance creating the instance
 * on first use and returning it afterwards. Each request method may first show a progress dialog,
 * then builds a new AsyncTaskMessage, attaches the caller's OnSuccessListener and starts it
 * through getAdressList with a method string of "get", "post" or "postimg". These methods differ
 * only in that string, the boolean that follows http, the broadcast flag, the subject, the form
 * pairs and whether a log name is passed. Login and WeChat pay use their own task classes instead.
 */
package com.hc360.hcmm.com.httpmanage;

import android.content.Context;

import com.hc360.hcmm.ActivityBase;
import com.hc360.hcmm.asynctask.AsyncTaskLogIn;
import com.hc360.hcmm.asynctask.AsyncTaskMessage;
import com.hc360.hcmm.asynctask.AsyncTaskPay;
import com.hc360.hcmm.model.OnSuccessListener;
import com.hc360.hcmm.myinterface.ConcreteSubject;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.UtilTools;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.NameValuePair;

public class RequestManager {
	private static  RequestManager instance;

	public static RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}
	
	AsyncTaskLogIn asyncTaskLogIn;
	/**
	 * The login dialog appears only when showdialog is true; both listeners are attached before
	 * getLogdata starts the task.
	 */
	public void login(String account, String pass, String username,AsyncTaskLogIn.OnLogSuccessListener onLogSuccessListener, AsyncTaskLogIn.OnLogFailListener onLogFailListener, boolean showdialog) {
		if(showdialog)	Common.showDialogLogin();
		AsyncTaskLogIn asyncTaskLogIn = new AsyncTaskLogIn();
		asyncTaskLogIn.setOnLogSuccessListener(onLogSuccessListener);
		asyncTaskLogIn.setOnLogFailListener(onLogFailListener);
		asyncTaskLogIn.getLogdata(account, pass, username);
	}
	/**
	 * Overwritten by each request method, so it refers only to the most recently started task.
	 */
	private AsyncTaskMessage asyncTaskMessage;
	
	/**
	 * GET without the cache flag; only this method and httpGetCache forward a subject and isbroad,
	 * and the log name is read from ActivityBase.currentActivity at call time.
	 */
	public void httpGetNoCache(ConcreteSubject subject,String url, Object object,long http, boolean isbroad, OnSuccessListener onSuccessListener) {
		asyncTaskMessage = new AsyncTaskMessage();
		asyncTaskMessage.setOnSuccessListener(onSuccessListener);
		asyncTaskMessage.getAdressList(subject, url, object,"get", null, http, false, isbroad,UtilTools.getLogname(ActivityBase.currentActivity));
		
	}
	
	/**
	 * Same as httpGetNoCache except that the boolean after http is true.
	 */
	public void httpGetCache(ConcreteSubject subject,String url, Object object,long http, boolean isbroad, OnSuccessListener onSuccessListener) {
		asyncTaskMessage = new AsyncTaskMessage();
		asyncTaskMessage.setOnSuccessListener(onSuccessListener);
		asyncTaskMessage.getAdressList(subject, url,object,"get", null, http, true, isbroad,UtilTools.getLogname(ActivityBase.currentActivity));
	}
	
	/**
	 * POST calls pass null for the subject and the log name and false for the broadcast flag.
	 */
	public void httpPostNoCache(String url, Object object, List<NameValuePair> nameValuePairs, long http,
								OnSuccessListener onSuccessListener) {
		asyncTaskMessage = new AsyncTaskMessage();
		asyncTaskMessage.setOnSuccessListener(onSuccessListener);
		asyncTaskMessage.getAdressList(null, url,object,"post", nameValuePairs, http, false, false,null);
	}
	
	public void httpPostCache(String url, Object object,List<NameValuePair> nameValuePairs, long http,
			OnSuccessListener onSuccessListener) {
		asyncTaskMessage = new AsyncTaskMessage();
		asyncTaskMessage.setOnSuccessListener(onSuccessListener);
		asyncTaskMessage.getAdressList(null, url,object,"post", nameValuePairs, http, true, false,null);
	}

	
	/**
	 * display only controls the dialog shown with the given context; the request starts either
	 * way.
	 */
	public void httpGetNoCacheWithDialog(String url, Object object, long http, OnSuccessListener onSuccessListener, boolean display, Context context) {
		if (display)
			Common.showHideDialog("\u6b63\u5728\u52a0\u8f7d\u4e2d...",context);
		asyncTaskMessage = new AsyncTaskMessage();
		asyncTaskMessage.setOnSuccessListener(onSuccessListener);
		asyncTaskMessage.getAdressList(null, url, object,"get", null, http, false, false,UtilTools.getLogname(ActivityBase.currentActivity));
	}

	public void httpGetCacheWithDialog(String url,Object object, long http, OnSuccessListener onSuccessListener, boolean display, Context context) {
		if (display)
			Common.showHideDialog("\u6b63\u5728\u52a0\u8f7d\u4e2d...",context);
		asyncTaskMessage = new AsyncTaskMessage();
		asyncTaskMessage.setOnSuccessListener(onSuccessListener);
		asyncTaskMessage.getAdressList(null, url,object,"get", null, http, true, false,UtilTools.getLogname(ActivityBase.currentActivity));

	}
	public void httpGetCacheListWithDialog(String url,Object object, long http,OnSuccessListener onSuccessListener, boolean display,Type Gsontype, Context context) {

		if (display)
			Common.showHideDialog("\u6b63\u5728\u52a0\u8f7d\u4e2d...",context);
		asyncTaskMessage = new AsyncTaskMessage();
		// Gsontype is set before getAdressList starts the task; no other method here sets it.
		asyncTaskMessage.Gsontype = Gsontype;
		asyncTaskMessage.setOnSuccessListener(onSuccessListener);
		asyncTaskMessage.getAdressList(null, url,object,"get", null, http, true, false,UtilTools.getLogname(ActivityBase.currentActivity));
		
	}
	public void httpPostNoCacheWithDialog(String url,Object object, List<NameValuePair> nameValuePairs, long http,
			OnSuccessListener onSuccessListener, boolean display, Context context) {
		if (display)
			 Common.showHideDialog("\u6b63\u5728\u52a0\u8f7d\u4e2d...",context);
		asyncTaskMessage = new AsyncTaskMessage();
		asyncTaskMessage.setOnSuccessListener(onSuccessListener);
		asyncTaskMessage.getAdressList(null, url, object,"post", nameValuePairs, http, false, false,null);
	}
	/**
	 * Uses "postimg" instead of "post" and a different dialog message, otherwise matching
	 * httpPostNoCacheWithDialog.
	 */
	public void httpPostImgNoCacheWithDialog(String url,Object object, List<NameValuePair> nameValuePairs, long http,
			OnSuccessListener onSuccessListener, boolean display, Context context) {

		if (display)
			 Common.showHideDialog("\u4e0a\u4f20\u4e2d...",context);
		asyncTaskMessage = new AsyncTaskMessage();
		asyncTaskMessage.setOnSuccessListener(onSuccessListener);
		asyncTaskMessage.getAdressList(null, url, object,"postimg", nameValuePairs, http, false, false,null);
	}

	public void httpPostCacheWithDialog(String url,Object object, List<NameValuePair> nameValuePairs, long http,
			OnSuccessListener onSuccessListener, boolean display, Context context) {
		if (display)
			Common.showHideDialog("\u6b63\u5728\u52a0\u8f7d\u4e2d...",context);
		asyncTaskMessage = new AsyncTaskMessage();
		asyncTaskMessage.setOnSuccessListener(onSuccessListener);
		asyncTaskMessage.getAdressList(null, url,object,"post", nameValuePairs, http, true, false,null);
	}
	
	/**
	 * The dialog uses context while the pay task is given mContext, so the two may be different
	 * objects.
	 */
	public void getWXPay(Context mContext,String url,boolean showdialog, Context context) {
		if(showdialog)Common.showHideDialog("\u6b63\u5728\u52a0\u8f7d\u4e2d...",context);
		AsyncTaskPay asyncTaskpay = new AsyncTaskPay();
		asyncTaskpay.setAsyncTaskPay(mContext,url);
	}
}
