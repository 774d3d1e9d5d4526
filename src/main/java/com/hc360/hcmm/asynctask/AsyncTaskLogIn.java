/*
 * Logs a user in off the main thread and maps the server's reply to listener callbacks or toasts.
 * getLogdata stores the account, password and username, clears the previous result and starts the
 * inner task. The task requests Constant.LogUrl, extracts the JSON and reduces it to one result
 * string. onPostExecute calls Common.cancelLoad, shows a toast for the Error.Login case, calls
 * onSuccess only for "yes", and calls onFail for anything else, including null.
 */
package com.hc360.hcmm.asynctask;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.hc360.hcmm.ActivityBase;
import com.hc360.hcmm.com.httpmanage.HttpUtils;
import com.hc360.hcmm.entity.LogInSucEntity;
import com.hc360.hcmm.entity.LoginEntity;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.CommonUtil;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.UtilTools;

public class AsyncTaskLogIn{
	private String logresult;
	private String pass;
	private String account;
	private String username;
	private LoginEntity loginEntity;
	private LogInSucEntity logInSucEntity;
	private OnLogSuccessListener onLogSuccessListener;
	private OnLogFailListener onLogFailListener;
	
	public interface OnLogSuccessListener{
		public void onSuccess();
	}
	
	public interface OnLogFailListener{
		public void onFail();
	}
	
	private class AsyncTaskLog extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				String result = HttpUtils.getByHttpClient(false,false,Constant.LogUrl(account, pass), null,username);
				Common.log("result =" + result);
				if (result!=null) {
					String jsonString = UtilTools.getJson(result);
					if (jsonString != null) {
						Gson gson = new Gson();
						loginEntity = gson.fromJson(jsonString,	LoginEntity.class);
						// A reply without a key is read again as LogInSucEntity, and its success
						// value becomes the result. A reply with a key returns that key instead,
						// for example "Error.Login".
						if (loginEntity.getKey()==null) {
							logInSucEntity = gson.fromJson(jsonString,LogInSucEntity.class);
							if (loginEntity != null) {
								logresult = logInSucEntity.getSuccess();
							}
						} else {
							logresult = loginEntity.getKey();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return logresult;
		}

		@Override
		protected void onPostExecute(String result) {
			Common.cancelLoad();
			if (result!=null) {
				
				if (result.equals("Error.Login")) {
					// The value field carries a state code: 3 asks for a password reset, and 1 or
					// 0 reports an inactive or frozen account. Any other value is shown as it is,
					// and one that CommonUtil.isNull accepts falls back to a generic login-failed
					// text.
					String state = loginEntity.getValue();
					if("3".equals(state)){
						Common.toast("你的密码过于简单 请重置密码");
					}else if("1".equals(state) || "0".equals(state)){
						Common.toast("你的帐号未激活或被冻结，请您用其它帐号登录或前往电脑端激活或解冻");
					}else{
						UtilTools.ShowToast(ActivityBase.currentActivity, CommonUtil.isNull(state) ? "登录失败" : state);
					}
				} else if(result.equals("yes")){
					onSuccess();
				} else {
					onFail();
				}
			}else{
				onFail();
			}
			super.onPostExecute(result);
		}
	}
	
	public void getLogdata(String account, String pass,String username) {
		this.pass = pass;
		this.account = account;
		this.username = username;
		// Cleared so that a reply yielding no result reports failure rather than the previous
		// call's outcome. The task reads these fields, not the arguments passed to execute.
		this.logresult = null;
		AsyncTaskLog asyncTask = new AsyncTaskLog();
		asyncTask.execute(account, pass);
	}
	
	public void onSuccess(){
		if(onLogSuccessListener!=null){
			onLogSuccessListener.onSuccess();
		}
	}
	
	public void onFail(){
		if(onLogFailListener!=null){
			onLogFailListener.onFail();
		}
	}
	
	public void setOnLogFailListener(OnLogFailListener onLogFailListener){
		this.onLogFailListener = onLogFailListener;
	}
	
	public void setOnLogSuccessListener(OnLogSuccessListener onLogSuccessListener){
		this.onLogSuccessListener = onLogSuccessListener;
	}
}
