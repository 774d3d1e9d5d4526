/*
 * Runs a bind request in the background and reports the outcome through optional success and fail
 * listeners. getBindResult stores the context, URL, caller's BindEntity and username in fields,
 * then starts the inner AsyncTask. That task fetches the URL, parses the JSON reply with Gson and
 * copies the code and bind time into the caller's entity. On success it also queues three
 * message-list refreshes through AsyncTaskMessage before calling onSuccess; otherwise it calls
 * onFail.
 */
package com.hc360.hcmm.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.hc360.hcmm.entity.BindEntity;
import com.hc360.hcmm.entity.MessageEntity;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.UtilTools;

public class AsyncTaskBindPush {

	private Context context;
	private BindEntity bindEntity;
	/**
	 * Holds the parsed reply; the caller's bindEntity only receives copies of its fields, not this
	 * object itself.
	 */
	private BindEntity loadBindEntity;
	private String myresult;
	private String url;
	private String username;
	private OnSuccessListener onSuccessListener;
	private OnFailListener onFailListener;
	
	public interface OnSuccessListener{
		public void onSuccess();
	}
	
	public interface OnFailListener{
		public void onFail();
	}	
	
	public AsyncTaskBindPush() {
		super();
	}
	
	private class AsyncTaskBindWeixin extends AsyncTask<Boolean, Boolean, Boolean>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Boolean doInBackground(Boolean... arg0) {
			boolean result = false;
			
			try {
				myresult = com.hc360.hcmm.com.httpmanage.HttpUtils.getByHttpClient(false,false,url, null,username);
				if(myresult!=null){
					Gson gson = new Gson();
					loadBindEntity = gson.fromJson(myresult, BindEntity.class);	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Success is judged only by whether a parsed entity is present; neither the HTTP
			// status nor the value of the code field is checked.
			if(loadBindEntity==null){
				result = false;
			}else{
				result = true;
				// Writes into the entity passed to getBindResult, so the caller reads the new code
				// and bind time from its own object once onSuccess fires.
				bindEntity.setCode(loadBindEntity.getCode());
				bindEntity.setBindTime(loadBindEntity.getBindTime());
			}
			return result;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			
			if(result==true){
				// Refresh the wx, app and sys message lists after a successful bind
				MessageEntity messageEntity = new MessageEntity();
				AsyncTaskMessage asyncTaskMessage = new AsyncTaskMessage();
				asyncTaskMessage.setIstimecache(true);
				// All three lists share one MessageEntity instance as the parse template and the
				// logged-in name from the context; wx and app both use Constant.WXID while sys
				// uses Constant.SYSID.
				asyncTaskMessage.getAdressList(null, Constant.getMessagelist(UtilTools.getLogname(context),"wx","1","2"), messageEntity, "get",null, Constant.WXID,false,true,UtilTools.getLogname(context));
				asyncTaskMessage.getAdressList(null, Constant.getMessagelist(UtilTools.getLogname(context),"app","1","2"), messageEntity, "get",null, Constant.WXID,false,true,UtilTools.getLogname(context));
				asyncTaskMessage.getAdressList(null, Constant.getMessagelist(UtilTools.getLogname(context),"sys","1","2"), messageEntity, "get",null, Constant.SYSID,false,true,UtilTools.getLogname(context));
				onSuccess();
			}else{
				onFail();
			}
			
			super.onPostExecute(result);
		}
	}

	public void getBindResult(Context context,String url,BindEntity bindEntity,String username){
		this.context = context;
		this.bindEntity = bindEntity;
		this.url = url;
		this.username = username;
		new AsyncTaskBindWeixin().execute(new Boolean[]{});
	}
	
	public void onSuccess(){
		if(onSuccessListener!=null){
			onSuccessListener.onSuccess();
		}
	}
	
	public void onFail(){
		if(onFailListener!=null){
			onFailListener.onFail();
		}
	}
	
	public void setOnFailListener(OnFailListener onFailListener) {
		this.onFailListener = onFailListener;
	}

	public void setOnSuccessListener(OnSuccessListener onSuccessListener){
		this.onSuccessListener = onSuccessListener;
	}
}
