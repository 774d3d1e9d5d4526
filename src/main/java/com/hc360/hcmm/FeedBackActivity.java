/*
 * Collects a feedback text and a contact field and submits them to the feedback endpoint. Tapping
 * send shows a dialog, puts the fields into a JSON object, URL-encodes it into a single pair named
 * "v" and posts it through AsyncTaskMessage. The listener built in initView closes the dialog and
 * toasts, closing the screen only when the reply is "0".
 */
package com.hc360.hcmm;

import android.view.View;
import android.widget.TextView;

import com.hc360.hcmm.asynctask.AsyncTaskMessage;
import com.hc360.hcmm.entity.BindEntity;
import com.hc360.hcmm.model.OnSuccessListener;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.UtilTools;
import com.hc360.hcmm.view.ClearEditText;
import com.hc360.hcmm.view.MyDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends ActivityBase implements
		View.OnClickListener{
	private TextView backbtn,titlename,rightbtn;
	private ClearEditText feededit,conedit;
	private List<NameValuePair> nameValuePairs;
	private List<NameValuePair> jsonPairs;
	private BindEntity bindEntity;
	private AsyncTaskMessage asyncTaskMessage;
	private OnSuccessListener onSuccessListener;
	private MyDialog dialog;
	@Override
	public void initView() {
		setContentView(R.layout.feedback, R.layout.include_title);
		backbtn=(TextView) findViewById(R.id.backbtn);
		titlename=(TextView) findViewById(R.id.titlename);
		rightbtn=(TextView) findViewById(R.id.rightbtn);
		feededit=(ClearEditText) findViewById(R.id.feededit);
		conedit=(ClearEditText) findViewById(R.id.conedit);
		rightbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(this);
		rightbtn.setOnClickListener(this);
		// A String result means the request failed. Otherwise only a myresult of "0" counts as
		// success; a null myresult just closes the dialog with no toast.
		onSuccessListener=new OnSuccessListener() {
			
			@Override
			public void onSuccess(Object result,long http,String myresult) {
				
				// The dialog is created in onClick before the request starts, so it is set by the
				// time this runs.
				dialog.dismiss();
				if (result instanceof String) {
					UtilTools.ShowToast(FeedBackActivity.this,"提交失败");
				}else {
					
					if (myresult!=null) {
						if (myresult.equals("0")) {
							UtilTools.ShowToast(FeedBackActivity.this,"提交成功");
							finish();
						}else{
							
							UtilTools.ShowToast(FeedBackActivity.this,"提交失败");
							
						}
					}
				}
				
				
				
			}
		};
		
	}

	@Override
	public void initData() {
		titlename.setText("意见反馈");
		rightbtn.setText("发送");
	}

	private static JSONObject createJSONObject() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("name", "demo_user");
		jo.put("Max.score", new Integer(100));
		jo.put("Min.score", new Integer(50));
		jo.put("nickname", "demo_nick");
		return jo;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backbtn:
			finish();
			break;
		case R.id.rightbtn:
			// A new dialog, entity and task are made on each tap, so every send has its own
			// listener wiring and reply object.
			dialog = new MyDialog(this, R.style.MyDialog, "正在提交...");
			dialog.show();
			bindEntity=new BindEntity();
			asyncTaskMessage=new AsyncTaskMessage();
			asyncTaskMessage.setOnSuccessListener(onSuccessListener);
			nameValuePairs=new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("systype", "11"));
			nameValuePairs.add(new BasicNameValuePair("usertype", "0"));
			nameValuePairs.add(new BasicNameValuePair("businessvalue", ""));
			nameValuePairs.add(new BasicNameValuePair("suggestion", feededit.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("typeid", "5"));
			nameValuePairs.add(new BasicNameValuePair("productline", "11"));
			// The username field carries the device ID; the login name goes separately as the last
			// argument of getAdressList.
			nameValuePairs.add(new BasicNameValuePair("username", UtilTools.GetDeviceID(this)));
			nameValuePairs.add(new BasicNameValuePair("email", conedit.getText().toString()));
			nameValuePairs.add(new BasicNameValuePair("ssoid", ""));
			nameValuePairs.add(new BasicNameValuePair("title", "卖卖反馈"));
			
			jsonPairs=new ArrayList<NameValuePair>();
			JSONObject jsonObject;
			String json = null;
			try {
				// Same fields and values as the pair list above. Only this JSON form is sent, in
				// jsonPairs.
				jsonObject = new JSONObject();
				 jsonObject.put("systype", "11");
				 jsonObject.put("usertype", "0");
				 jsonObject.put("businessvalue", "");
				 jsonObject.put("suggestion", feededit.getText().toString());
				 jsonObject.put("typeid", "5");
				 jsonObject.put("productline", "11");
				 jsonObject.put("username", UtilTools.GetDeviceID(this));
				 jsonObject.put("email", conedit.getText().toString());
				 jsonObject.put("ssoid", "");
				 jsonObject.put("title", "卖卖反馈");
				 json = jsonObject.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// UTF-8 encoding keeps the braces, quotes and non-ASCII text of the JSON intact as
				// one form value.
				jsonPairs.add(new BasicNameValuePair("v", URLEncoder.encode(json, "utf-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			// The reply is parsed into bindEntity and reaches onSuccessListener, which decides
			// between the success and failure toasts.
			asyncTaskMessage.getAdressList(null, Constant.postFeedBackResult(), 
					bindEntity, "post", jsonPairs, 
					980L, false, false, UtilTools.getLogname(this));
			
			break;
		default:
			break;
		}
		
	}

}
