/*
 * Login screen that takes an account and a password, sends them through RequestManager, and on
 * success finishes with result code 98 and a userId extra. initView binds the views and builds the
 * click handlers and three callbacks; initData then sets the title texts and prefills the fields
 * from intent extras, so it depends on initView having run first. After a successful login, an
 * 11-digit numeric account is looked up through AsyncTaskMessage under request tag 7894, and
 * onSuccessListener saves the user id from that record. Any other account is saved exactly as
 * typed. Both success paths store the credentials in shared preferences and copy
 * MyApplication.cokies into the web cookie store before finishing.
 */
package com.hc360.hcmm;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.hc360.hcmm.asynctask.AsyncTaskLogIn;
import com.hc360.hcmm.asynctask.AsyncTaskMessage;
import com.hc360.hcmm.baidu.util.Utils;
import com.hc360.hcmm.com.httpmanage.RequestManager;
import com.hc360.hcmm.entity.MuserEntity;
import com.hc360.hcmm.model.OnSuccessListener;
import com.hc360.hcmm.stat.Statmanager;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.CommonUtil;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.SharedPreferencesManager;
import com.hc360.hcmm.util.UtilTools;
import com.hc360.hcmm.view.ClearEditText;
import com.hc360.hcmm.view.slideactivity.IntentUtils;

import org.apache.http.util.TextUtils;

public class LogWebActivity extends ActivityBase implements View.OnClickListener {

	/** 密码是否可见 */
	private boolean isVisiblePass = false;
	/** 新登录 */
	private TextView backbtn;
	private TextView titlename;
	private TextView rightbtn;
	private Button logbtn;
	private ClearEditText countedit;
	private ClearEditText passedit;
	/** 显示密码的小眼睛 */
	private ImageView iv_password;
	private WebView webView;
	private RelativeLayout layout_forget_pass;

	/**
	 * The listeners are kept in fields so the same instances are passed to RequestManager on every
	 * login attempt.
	 */
	private AsyncTaskLogIn.OnLogSuccessListener onLogSuccessListener;
	private AsyncTaskLogIn.OnLogFailListener onLogFailListener;
	private OnSuccessListener onSuccessListener;

	private AsyncTaskMessage asyncTaskMessage;
	/**
	 * Created empty in initView and passed into the lookup request; onSuccessListener replaces it
	 * with the returned record.
	 */
	private MuserEntity muserEntity;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void initView() {
		setContentView(R.layout.logweb, R.layout.include_title);
		iv_password = (ImageView) findViewById(R.id.iv_password);
		backbtn = (TextView) findViewById(R.id.backbtn);
		titlename = (TextView) findViewById(R.id.titlename);
		rightbtn = (TextView) findViewById(R.id.rightbtn);
		logbtn = (Button) findViewById(R.id.logbtn);
		countedit = (ClearEditText) findViewById(R.id.countedit);
		passedit = (ClearEditText) findViewById(R.id.passedit);
		rightbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(this);
		iv_password.setOnClickListener(this);
		rightbtn.setOnClickListener(this);
		logbtn.setOnClickListener(this);
		webView = new WebView(this);

		layout_forget_pass = (RelativeLayout) findViewById(R.id.layout_forget_pass);
		layout_forget_pass.setOnClickListener(this);

		onLogSuccessListener = new AsyncTaskLogIn.OnLogSuccessListener() {

			@Override
			public void onSuccess() {
				// Dismisses the loading dialog that the logbtn click opened before the login
				// request.
				Common.cancelLoad();
				// An account of exactly 11 digits, such as "12345678901", takes the lookup path. A
				// 10-digit number or a non-numeric name instead stores the credentials directly
				// and finishes.
				if (UtilTools.isNumeric(countedit.getText().toString())&&countedit.getText().toString().length()==11) {
					// The lookup result arrives in onSuccessListener with the 7894 tag; this
					// branch leaves finishing the activity to that callback.
					asyncTaskMessage.getAdressList(
							null,
							Constant.getMuserId(countedit.getText().toString()), muserEntity, "get",
							null, 7894L, false, false,countedit.getText().toString());
				} else {
					SharedPreferencesManager.setPreferenceLogin(LogWebActivity.this,
							countedit.getText().toString(), passedit
							.getText().toString());
					Intent intent = getIntent();
					intent.putExtra("userId", countedit.getText().toString());
					// Result code 98 with the userId extra tells the calling screen which account
					// logged in.
					setResult(98, intent);
					// 统计登陆状态
					Statmanager.getInstance(
							UtilTools.getLogname(LogWebActivity.this)).onEvent(
							LogWebActivity.this, "loginresult", "0");
					UtilTools.ShowToast(LogWebActivity.this, "登录成功");
					// Push registration starts only on this direct path; the lookup path in
					// onSuccessListener does not call initWithApiKey.
					initWithApiKey();
					// Cookies are synced only when UtilTools reports a non-empty login name.
					if (UtilTools.getLogname(LogWebActivity.this) != null
							&& !UtilTools.getLogname(LogWebActivity.this)
							.equals("")) {
						UtilTools.getMyApplication(LogWebActivity.this);
						UtilTools.synCookies(LogWebActivity.this,
								"http://www.wx.portal.example", MyApplication.cokies);
						String CookieStr = CookieManager.getInstance()
								.getCookie("http://www.wx.portal.example");
						// Logs only whether a cookie exists for the site, not its value.
						Log.e("cookiedebug", "Cookies present = " + (CookieStr != null));
					}
					finish();
				}
			}

		};
		onLogFailListener = new AsyncTaskLogIn.OnLogFailListener() {

			@Override
			public void onFail() {
				Common.cancelLoad();
				UtilTools.ShowToast(LogWebActivity.this, "登录失败");
			}
		};
		onSuccessListener = new OnSuccessListener() {

			@Override
			public void onSuccess(Object object, long http, String myresult) {
				// Responses with any other tag are ignored, so only the lookup started in
				// onLogSuccessListener is handled here.
				if (http == 7894L) {
					if (object != null) {
						// A String result, a null result, or a record without a user id all count
						// as a failed login; only a MuserEntity with a non-null user id succeeds.
						if (object instanceof String) {
							UtilTools.ShowToast(LogWebActivity.this, "登录失败");
						} else {
							muserEntity = (MuserEntity) object;
							if (muserEntity != null&&muserEntity.getUserid()!=null) {
								// Saves the user id from the returned record instead of the phone
								// number that was typed.
								SharedPreferencesManager.setPreferenceLogin(LogWebActivity.this,
										muserEntity.getUserid(), passedit
										.getText().toString());
								Intent intent = getIntent();
								intent.putExtra("userId", muserEntity.getUserid());
								setResult(98, intent);
								UtilTools.ShowToast(LogWebActivity.this, "登录成功");
								UtilTools.getMyApplication(LogWebActivity.this);
								UtilTools.synCookies(LogWebActivity.this,
										"http://www.wx.portal.example", MyApplication.cokies);
								finish();
							} else {
								UtilTools.ShowToast(LogWebActivity.this, "登录失败");
							}
						}
					} else {
						UtilTools.ShowToast(LogWebActivity.this, "登录失败");
					}
				}
			}
		};
		asyncTaskMessage = new AsyncTaskMessage();
		asyncTaskMessage.setOnSuccessListener(onSuccessListener);
		muserEntity = new MuserEntity();
		Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(this,
				"loginresult", "0");

	}

	@Override
	public void initData() {
		titlename.setText("登录");
		rightbtn.setText("注册");
		Intent i = getIntent();
		String phoneNum = i.getStringExtra("phoneNum");
		String pass = i.getStringExtra("pass");
		// Extras from the starting intent prefill the account and password fields when
		// CommonUtil.isNull reports them as present.
		if(!CommonUtil.isNull(phoneNum)) {
			countedit.setText(phoneNum);
		}
		if(!CommonUtil.isNull(pass)) {
			passedit.setText(pass);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.layout_forget_pass:// 忘记密码
				IntentUtils.startPreviewActivity(LogWebActivity.this, new Intent(
						LogWebActivity.this, ActivityForgetPass.class),true,0,10);
				break;
			case R.id.backbtn:
			    finish();
				break;
			case R.id.rightbtn:
				IntentUtils.startPreviewActivity(LogWebActivity.this, new Intent(
						LogWebActivity.this, ActivityRegist.class),true,0,10);
				break;
			case R.id.iv_password:
				// Switches between masked and visible password input and updates the eye icon to
				// match the new state.
				if (isVisiblePass) {
					// 不可见
					passedit.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					iv_password.setImageResource(R.drawable.pass_off);
				} else {
					// 可见
					iv_password.setImageResource(R.drawable.pass_on);
					passedit.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
				// Moves the cursor back to the end of the text after the input type change, so
				// typing continues after the existing characters.
				String pass = passedit.getText().toString();
				passedit.setSelection(pass.length());
				isVisiblePass = !isVisiblePass;

				break;
			case R.id.logbtn:
				String logname = countedit.getText().toString();
				String password = passedit.getText().toString();
				// The toast message says neither the account nor the password may be empty, and no
				// request is sent in that case.
				if (CommonUtil.isNull(logname, password)) {
					Common.toast("登录名称与密码均不能为空，请您重新输入");
				} else {
					// The dialog shown here is dismissed by Common.cancelLoad in both the success
					// and the failure listener.
					Common.showHideDialog("正在登录", this);
					RequestManager.getInstance().login(
							countedit.getText().toString(),
							passedit.getText().toString(),
							UtilTools.getLogname(this), onLogSuccessListener,
							onLogFailListener, false);
				}
				break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child screen that returns RESULT_OK with phoneNum and pass fills both fields. When
		// both values are non-empty, performClick runs the same logbtn path as a tap, so login
		// starts without user input.
		if(resultCode == Activity.RESULT_OK && data!=null) {
			String phoneNum = data.getStringExtra("phoneNum");
			String pass = data.getStringExtra("pass");
			countedit.setText(phoneNum);
			passedit.setText(pass);
			if(!TextUtils.isEmpty(phoneNum)&&!TextUtils.isEmpty(pass)) {
				logbtn.performClick();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Starts push work with the api_key value that Utils.getMetaValue reads from the app's
	 * meta-data, using the application context rather than this activity.
	 */
	private void initWithApiKey() {
		PushManager.startWork(getApplicationContext(),
				0,
				Utils.getMetaValue(this, "api_key"));
	}
}
