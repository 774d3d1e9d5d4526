/*
 * Runs the registration screen, where the user types a phone number, an SMS code and a password
 * and agrees to two terms pages shown as links. SendSms asks the server for a code, and
 * TestingAccount checks the inputs locally before sending a check request. The shared success
 * listener routes each response by its request tag. When the check returns "1" it sends the
 * registration request, and when registration returns "success" it hands phone and password back
 * to the caller and finishes. The phone, sms and pass fields and the entity fields are overwritten
 * on every request.
 */
package com.hc360.hcmm;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hc360.hcmm.com.httpmanage.RequestManager;
import com.hc360.hcmm.entity.RegistSendSmsEntity;
import com.hc360.hcmm.entity.TestingEntity;
import com.hc360.hcmm.model.OnSuccessListener;
import com.hc360.hcmm.stat.Statmanager;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.RequestCode;
import com.hc360.hcmm.util.SmsBtnUtil;
import com.hc360.hcmm.util.UtilTools;
import com.hc360.hcmm.view.ClearEditText;

public class ActivityRegist extends ActivityBase implements View.OnClickListener {
    private ImageView iv_password;
    private Button btn_sms;
    private Button btn_ok;
    private ClearEditText et_phone;
    private ClearEditText et_sms;
    private ClearEditText et_pass;
    private boolean isVisiblePass;
    private String phone, sms, pass;
    private TextView tv_readme;
    private TestingEntity testEntity;
    private RegistSendSmsEntity smsEntity;
    private RegistSendSmsEntity registEntity;
    /**
     * MyURLSpan.onClick compares a clicked href with these two fields to choose the page title, so
     * the hrefs in the terms HTML are built from the same fields.
     */
    private String termsUrl = "http://style.example/weixin/build/personal/protocol1.html";
    private String tradeTermsUrl = "http://style.example/weixin/build/personal/protocol2.html";

    @Override
    public void initView() {
        this.setContentView(R.layout.regist, R.layout.include_title);
        setOnbackTitle("注册");
        et_pass = (ClearEditText) findViewById(R.id.et_pass);
        et_phone = (ClearEditText) findViewById(R.id.et_phone);
        et_sms = (ClearEditText) findViewById(R.id.et_sms);
        iv_password = (ImageView) findViewById(R.id.iv_password);
        btn_sms = (Button) findViewById(R.id.btn_sms);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        tv_readme = (TextView) findViewById(R.id.tv_readme);
        tv_readme.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        String html = "我已看过并同意" + "<" + " " + "<a href=" + termsUrl + ">示例网服务条款</a>" + ">" + "和" + "<" + " "
                + "<a href=" + tradeTermsUrl + ">" + "示例网在线交易服务条款</a>" + ">";
        tv_readme.setText(Html.fromHtml(html));
        tv_readme.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv_readme.getText();
        // The text is rebuilt with the same characters, but each URLSpan is swapped for a
        // MyURLSpan, so a tap opens the in-app page instead of going through URLSpan's default
        // view intent.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv_readme.getText();
            // The links and their positions are read from the original text, because the copy made
            // next loses every span once clearSpans runs.
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Clearing the copied spans, URLSpans included, leaves MyURLSpan as the only clickable
            // span over each link, so one tap cannot fire two handlers.
            style.clearSpans();// should clear old spans
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            tv_readme.setText(style);
        }
        tv_readme.setOnClickListener(this);
        iv_password.setOnClickListener(this);
        btn_sms.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
        // Only warns when the password field gains focus while the phone number fails
        // UtilTools.checkPhone; it never blocks typing or moves focus back.
        et_pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    phone = et_phone.getText().toString().trim();
                    if (!UtilTools.checkPhone(phone)) {
                        Common.toast("手机号码错误");
                    }
                }
            }
        });

        // Logs the start of registration with "0"; the matching "1" is logged in the listener once
        // the account check passes.
        Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(this, "registevent", "0");
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 获取验证码
            case R.id.btn_sms:
                SendSms();
                break;
            case R.id.btn_ok:
                TestingAccount();
                break;
            case R.id.iv_password:
                // isVisiblePass is true while the password shows as plain text, so this branch
                // hides it again; the flag is flipped only after the input type and icon change.
                if (isVisiblePass) {
                    et_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_password.setImageResource(R.drawable.pass_off);
                } else {
                    et_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_password.setImageResource(R.drawable.pass_on);
                }
                // Moves the caret to the end of the text after the input type change.
                String str = et_pass.getText().toString();
                et_pass.setSelection(str.length());
                isVisiblePass = !isVisiblePass;
                break;
            default:
                break;
        }
    }

    /**
     * Checks only that the trimmed phone number is 11 characters long. The SMS button is changed
     * as soon as the request is sent, and the listener resets it only when the server answers
     * "fail".
     */
    private void SendSms() {
        phone = et_phone.getText().toString().trim();
        if (phone.length() != 11) {
            Common.toast("手机号码错误");
        } else {
            smsEntity = new RegistSendSmsEntity();
            RequestManager.getInstance().httpGetNoCacheWithDialog(Constant.getSendSms(phone), smsEntity, RequestCode.REGIST_SEND_SMS,
                success, true, this);
            SmsBtnUtil.setSmsButton(btn_sms);
        }
    }

    /**
     * The checks run in this order and each failure shows one toast: phone length,
     * Common.isRegistPassOk, password length 6–20 with no special characters, then an SMS code of
     * exactly 6 characters. For example, the password "abc12" (5 characters) stops at a password
     * check, and the server is never called.
     */
    private void TestingAccount() {
        phone = et_phone.getText().toString().trim();
        sms = et_sms.getText().toString().trim();
        pass = et_pass.getText().toString().trim();
        if (phone.length() != 11) {
            Common.toast("手机号码错误");
        } else if (!Common.isRegistPassOk(pass)) {
            Common.toast("密码不符合规则，请输入6-20位字母、数字或标点符号的组合，区分大小写，不能与手机号相同。");
        } else if (pass.length() > 20 || et_pass.length() < 6 || Common.isExistSpecial(pass)) {
            Common.toast("密码不符合规则，请输入6-20位字母、数字或标点符号的组合，区分大小写，不能与手机号相同。");
        } else if (sms.length() != 6 || Common.isExistSpecial(sms)) {
            Common.toast("验证码错误");
        } else {
            testEntity = new TestingEntity();
            // The check request has an empty first argument; its reply comes back to the success
            // listener with the tag REGIST_TESTING.
            RequestManager.getInstance().httpGetNoCacheWithDialog(Constant.getTesting("", phone, sms), testEntity,
                RequestCode.REGIST_TESTING, success, true, this);
        }
    }

    /*
     * 用户注册成功回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any child activity that returns RESULT_OK makes this screen return its inputs and close,
        // whatever the requestCode.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            sendResult();
        }
    }

    /**
     * Reads the phone and password again from the input fields, not from the cached strings, and
     * returns them under "phoneNum" and "pass".
     */
    private void sendResult() {
        Intent intent = new Intent();
        intent.putExtra("phoneNum", et_phone.getText().toString().trim());
        intent.putExtra("pass", et_pass.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }

    // 重写onResume()方法
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A single listener serves the send-code, check and register requests and tells them apart
     * only by the tag. Any String result is ignored after the loading dialog is closed.
     */
    public OnSuccessListener success = new OnSuccessListener() {

        @Override
        public void onSuccess(Object obj, long tag, String responseObject) {
            Common.cancelLoad();
            if (obj instanceof String) {

            } else {
                if (tag == RequestCode.REGIST_TESTING) {
                    testEntity = (TestingEntity) obj;
                    if (testEntity != null) {
                        // A "1" starts the registration request with this same listener, so its
                        // reply comes back here under REGIST_ACCOUNT. Codes other than 1 to -4
                        // show nothing.
                        if ("1".equals(testEntity.code)) {
                            Statmanager.getInstance(UtilTools.getLogname(ActivityRegist.this)).onEvent(
                                ActivityRegist.this,
                                "registevent", "1");
                            registEntity = new RegistSendSmsEntity();
                            RequestManager.getInstance().httpGetNoCacheWithDialog(
                                Constant.getRegisting("", "", et_pass.getText().toString().trim(), et_phone.getText()
                                    .toString().trim(), et_sms.getText().toString().trim(), ""), registEntity, RequestCode.REGIST_ACCOUNT,
                                success, true, ActivityRegist.this);
                        } else if ("-1".equals(testEntity.code)) {
                            Common.toast("用户名不能为空");
                        } else if ("-2".equals(testEntity.code)) {
                            Common.toast("验证码错误");
                        } else if ("-3".equals(testEntity.code)) {
                            Common.toast("用户名已存在");
                        } else if ("-4".equals(testEntity.code)) {
                            Common.toast("验证码错误");
                        }
                    }
                } else if (tag == RequestCode.REGIST_SEND_SMS) {
                    smsEntity = (RegistSendSmsEntity) obj;
                    if (smsEntity != null) {
                        // The server message is always shown, and a "fail" code also resets the
                        // SMS button so the user can ask again.
                        Common.toast(smsEntity.message);
                        if ("fail".equals(smsEntity.code)) {
                            SmsBtnUtil.ResetSmsButton();
                        }
                    }
                } else if (tag == RequestCode.REGIST_ACCOUNT) {
                    registEntity = (RegistSendSmsEntity) obj;
                    if (registEntity != null) {
                        // On "success", sendResult returns phone and password and finishes; on
                        // "fail" the server message is shown, and any other code is silent.
                        if ("success".equals(registEntity.code)) {
                            Common.toast("注册成功");
                            sendResult();
                        } else if ("fail".equals(registEntity.code)) {
                            Common.toast(registEntity.message);
                        }
                    }
                }
            }
        }
    };

    /*
     * Url点击事件
     */
    class MyURLSpan extends ClickableSpan {
        private String mUrl;

        /**
         * Stores the href taken from the URLSpan it replaces.
         */
        MyURLSpan(String url) {
            mUrl = url;
        }

        // 点击文字段触发的操作, mUrl是文字段对应的链接
        @Override
        public void onClick(View widget) {
            // An href that matches neither terms URL does nothing when tapped.
            if (mUrl.equals(termsUrl)) {
                GoToWebView(mUrl, "示例网服务条款");
            } else if (mUrl.equals(tradeTermsUrl)) {
                GoToWebView(mUrl, "交易服务条款");
            }
        }
    }

    /**
     * Opens ProInfoWebactivity, passing the page under "turl" and the header text under
     * "titlename".
     */
    private void GoToWebView(String url, String title) {
        Intent intent = new Intent(this, ProInfoWebactivity.class);
        intent.putExtra("turl", url);
        intent.putExtra("titlename", title);
        startActivity(intent);
    }
}
