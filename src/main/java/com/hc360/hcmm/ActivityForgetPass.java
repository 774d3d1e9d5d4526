/*
 * Starts password recovery. onClick checks the phone number and requests a verification code
 * without cache; on success it opens ActivityResetPass with the number. When that screen returns
 * OK, its result is passed back to this screen's caller with the number added. phoneNum is kept in
 * a field because both the success listener and onActivityResult use it after onClick.
 */
package com.hc360.hcmm;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hc360.hcmm.com.httpmanage.RequestManager;
import com.hc360.hcmm.entity.ResetPass;
import com.hc360.hcmm.model.OnSuccessListener;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.RequestCode;
import com.hc360.hcmm.view.slideactivity.IntentUtils;

/**
 * 忘记密码：发送验证码到手机，再到ActivityResetPass重设密码，结果交回登录页
 */
public class ActivityForgetPass extends ActivityBase implements View.OnClickListener {
	private EditText editphonum;
	private Button btn_ok;
	private String phoneNum;

	@Override
	void initView() {
		setContentView(R.layout.forget_pass, R.layout.include_title);
		editphonum = (EditText) findViewById(R.id.editphonum);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
	}

	@Override
	void initData() {
		setOnbackTitle("找回密码");
	}

	@Override
	public void onClick(View v) {
		phoneNum = editphonum.getText().toString().trim();
		// Only the length is checked: any 11 characters pass, while 10 or 12 digits show the error
		// toast.
		if (phoneNum.length() != 11) {
			Common.toast("手机号码错误");
			return;
		}
		RequestManager.getInstance().httpGetNoCacheWithDialog(Constant.getSendSmsForgetPass(phoneNum), new ResetPass(),
				RequestCode.REGIST_SEND_SMS, success, true, this);
	}

	private OnSuccessListener success = new OnSuccessListener() {
		@Override
		public void onSuccess(Object obj, long tag, String responseObject) {
			// Any other object type, or a value other than "200", counts as a failed send.
			if (obj instanceof ResetPass && "200".equals(((ResetPass) obj).value)) {
				Intent intent = new Intent(ActivityForgetPass.this, ActivityResetPass.class);
				intent.putExtra("phoneNum", phoneNum);
				IntentUtils.startPreviewActivity(ActivityForgetPass.this, intent, true, 0, 10);
			} else {
				Common.toast("短信发送失败");
			}
		}
	};

	// 密码重设成功：把手机号和新密码交给登录页
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts any request code; a cancelled reset leaves this screen open.
		if (resultCode == RESULT_OK && data != null) {
			data.putExtra("phoneNum", phoneNum);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
