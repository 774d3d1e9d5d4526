/*
 * Runs the password-reset screen for a phone number passed in through the "phoneNum" intent extra.
 * SendSms asks for a code for that number, and requestResetPass checks the new password and code
 * locally before sending the reset request. One success listener routes replies by tag and turns
 * the server's "value" code into a message through two static tables. On "200" the listener
 * returns the new password to the caller and finishes.
 */
package com.hc360.hcmm;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hc360.hcmm.com.httpmanage.RequestManager;
import com.hc360.hcmm.entity.ResetPass;
import com.hc360.hcmm.model.OnSuccessListener;
import com.hc360.hcmm.stat.Statmanager;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.RequestCode;
import com.hc360.hcmm.util.UtilTools;
import com.hc360.hcmm.view.ClearEditText;

import java.util.HashMap;

public class ActivityResetPass extends ActivityBase implements View.OnClickListener {
    private TextView tv_sms;
    private ClearEditText et_sms;
    private ClearEditText et_pass;
    private ImageView iv_password;
    private Button btn_sms;
    private Button btn_ok;
    private String phoneNum;
    private boolean isVisiblePass;
    private ResetPass smsEntity;
    private ResetPass resetPass;
    /**
     * errorMap holds messages for the send-code reply and ErrorCode holds messages for the reset
     * reply; the same key, such as "-1", means a different message in each.
     */
    private static HashMap<String, String> errorMap;
    private static HashMap<String, String> ErrorCode;

    static {
        // The static block runs once when the class loads, so these null checks always pass and
        // each table is filled exactly once.
        if (errorMap == null) {
            errorMap = new HashMap<String, String>();
            errorMap.put("-1", "超出修改限制，请联系客服（个人中心-）设置");
            errorMap.put("-2", "今日超出修改限制，请次日修改");
            errorMap.put("-3", "修改失败，请重新尝试");
            errorMap.put("-4", "手机帐号不存在");
        }

        if (ErrorCode == null) {
            ErrorCode = new HashMap<String, String>();
            ErrorCode.put("-1", "手机为空");
            ErrorCode.put("-2", "验证码为空");
            ErrorCode.put("-3", "密码为空");
            ErrorCode.put("-4", "用户不存在");
            ErrorCode.put("-5", "验证码校验失败");
            ErrorCode.put("-6", "验证码不符合规则");
        }
    }

    @Override
    public void initView() {
        this.setContentView(R.layout.reset_pass, R.layout.include_title);
        setOnbackTitle("找回密码");
        tv_sms = (TextView) findViewById(R.id.tv_sms);
        et_sms = (ClearEditText) findViewById(R.id.et_sms);
        et_pass = (ClearEditText) findViewById(R.id.et_pass);
        iv_password = (ImageView) findViewById(R.id.iv_password);
        btn_sms = (Button) findViewById(R.id.btn_sms);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        btn_sms.setOnClickListener(this);
        iv_password.setOnClickListener(this);
        // Makes the same SMS-button call SendSms makes after a request, here when the screen
        // opens, whose text already says a code was sent.
        Common.setSmsButton(btn_sms);
        Statmanager.getInstance(UtilTools.getLogname(ActivityResetPass.this)).onEvent(ActivityResetPass.this, "resetpassword", "0");
    }

    @Override
    public void initData() {
        // When the extra is missing, phoneNum stays null, the prompt text is left as it is and
        // SendSms rejects every request.
        phoneNum = getIntent().getStringExtra("phoneNum");
        if (phoneNum != null) {
            tv_sms.setText("验证码已通过短信发送到 " + phoneNum);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sms:
                SendSms();
                break;
            case R.id.btn_ok:
                requestResetPass();
                break;
            case R.id.iv_password:
                isVisiblePass();
                break;
            default:
                break;
        }
    }

    /**
     * Same toggle as on the registration screen: the flag means "currently visible", and the caret
     * is moved back to the end after the input type changes.
     */
    private void isVisiblePass() {
        if (isVisiblePass) {
            et_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            iv_password.setImageResource(R.drawable.pass_off);
        } else {
            et_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            iv_password.setImageResource(R.drawable.pass_on);
        }
        String str = et_pass.getText().toString();
        et_pass.setSelection(str.length());
        isVisiblePass = !isVisiblePass;
    }

    /**
     * 忘记密码获取短信验证码
     */
    private void SendSms() {
        // The number comes from the intent, not from an input field, so the user cannot correct it
        // here.
        String phone = phoneNum;
        if (phone == null || phone.length() != 11) {
            Common.toast("手机号码错误");
        } else {
            smsEntity = new ResetPass();
            // This reuses the registration send-code tag, which is safe because only this
            // activity's listener receives the reply.
            RequestManager.getInstance().httpGetNoCacheWithDialog(Constant.getSendSmsForgetPass(phone), smsEntity, RequestCode.REGIST_SEND_SMS, success,
                    true, this);
            Common.setSmsButton(btn_sms);
        }
    }

    /**
     * 忘记密码请求接口
     */
    private void requestResetPass() {
        // Same password and code checks as registration, in the same order, without the phone
        // check.
        String pass = et_pass.getText().toString().trim();
        String sms = et_sms.getText().toString().trim();
        if (!Common.isRegistPassOk(pass)) {
            Common.toast("密码不符合规则，请输入6-20位字母、数字或标点符号的组合，区分大小写，不能与手机号相同。");
        } else if (pass.length() > 20 || et_pass.length() < 6 || Common.isExistSpecial(pass)) {
            Common.toast("密码不符合规则，请输入6-20位字母、数字或标点符号的组合，区分大小写，不能与手机号相同。");
        } else if (sms.length() != 6 || Common.isExistSpecial(sms)) {
            Common.toast("验证码错误");
        } else {
            resetPass = new ResetPass();
            RequestManager.getInstance().httpGetNoCacheWithDialog(Constant.getResetPass(phoneNum, pass, sms), resetPass, RequestCode.RESET_PASS,
                    success, true, this);
        }
    }

    public OnSuccessListener success = new OnSuccessListener() {
        @Override
        public void onSuccess(Object obj, long tag, String responseObject) {
            // Null replies are skipped here, so the casts below only ever see real entities.
            if (obj instanceof String) {
            } else if (obj != null) {
                if (tag == RequestCode.REGIST_SEND_SMS) {// 获取短信验证码
                    smsEntity = (ResetPass) obj;
                    if (smsEntity != null) {
                        // "200" means the code was sent; known failure codes come from errorMap,
                        // and anything else shows a generic failure.
                        if ("200".equals(smsEntity.value)) {
                            Common.toast("短息发送成功");
                        } else if (errorMap.containsKey(smsEntity.value)) {
                            Common.toast(errorMap.get(smsEntity.value));
                        } else {
                            Common.toast("短信发送失败");
                        }
                    }
                } else if (tag == RequestCode.RESET_PASS) {
                    resetPass = (ResetPass) obj;
                    // On "200" the new password is returned under "pass", together with the extra
                    // "zc". The statistics event is logged after finish(), which only schedules
                    // the close. An unknown code shows the raw value, for example "-9" shows
                    // "ERROR CODE=-9".
                    if ("200".equals(resetPass.value)) {
                        Common.toast("密码修改成功");
                        Intent intent = new Intent();
                        intent.putExtra("zc", "123");
                        intent.putExtra("pass", et_pass.getText().toString().trim());
                        setResult(RESULT_OK, intent);
                        finish();
                        Statmanager.getInstance(UtilTools.getLogname(ActivityResetPass.this)).onEvent(ActivityResetPass.this,
                                "resetpassword", "1");
                    } else if (ErrorCode.containsKey(resetPass.value)) {
                        Common.toast(ErrorCode.get(resetPass.value));
                    } else {
                        Common.toast("ERROR CODE=" + resetPass.value);
                    }
                }
            }
        }
    };
}
