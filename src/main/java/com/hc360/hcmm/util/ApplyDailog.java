/*
 * Shows a dialog that collects an agency quantity, a rebate and a description for one product,
 * then submits them to one of two server endpoints. A constructor stores the seller, product and
 * flags and shows the fragment at once. onCreateView then binds the views and fills in the product
 * name. On submit, onClick checks the three fields, shows a loading dialog and sends the request.
 * The OkHttp callback clears the loading dialog and posts a result code to mHandler, which shows a
 * toast and, on success, notifies the listener and closes the dialog.
 */
package com.hc360.hcmm.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hc360.hcmm.R;
import com.hc360.hcmm.entity.BindEntity;
import com.hc360.hcmm.stat.Statmanager;
import com.hc360.hcmm.view.ClearEditText;
import com.hc360.http.HcmmProtocol;
import com.hc360.http.HttpLog;
import com.hc360.http.HttpWorker;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.apache.http.util.TextUtils;

/**
 * Dialog for sending an agency application for one product. Every constructor with arguments shows
 * it at once, so the Context passed in must be a FragmentActivity.
 */
public class ApplyDailog extends DialogFragment implements View.OnClickListener {
    private ClearEditText editproback, edides, editpronum;
    /**
     * Called after a successful submit, just before the dialog closes; it is null for the
     * constructors that take no listener.
     */
    private ApplyDailogListener listener;
    private ImageView img_close;
    private TextView textproname, textsub;
    private Context mContext;
    private BindEntity bindEntity;
    /**
     * sellername and bcid are sent with the request; mproname is only displayed.
     */
    private String sellername, bcid, mproname;
    /**
     * Chooses the endpoint in onClick: true calls twitterAgentExitProduct and false calls
     * twitterAgentProduct; it stays false unless passed in or set through setIsexist.
     */
    private boolean isexist;

    public interface ApplyDailogListener {
        public void onSuccess();
    }

    private static final int SHOWSUCSESS = 1;
    private static final int SHOWFAIL = 2;

    /**
     * OkHttp runs the callbacks off this handler's thread, so they post codes here instead of
     * touching the UI. The no-argument Handler binds to the Looper of the thread that constructs
     * the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case SHOWSUCSESS:
                    UtilTools.ShowToast(mContext, "申请成功");
                    if (listener != null) {
                        listener.onSuccess();

                    }
                    dismiss();
                    break;
                case SHOWFAIL:

                    UtilTools.ShowToast(mContext, "申请失败");

                    break;
            }
        }
    };

    /**
     * Only for the system, which makes this again when the activity is recreated (e.g. rotated).
     * The product and the listener are not kept, so that copy closes itself in onCreate.
     */
    public ApplyDailog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle marks the rebuilt instance. Closing it here stops a dialog with a null
        // mContext from reaching onClick, where the toasts and requests use that context.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    /**
     * With no listener and isexist false, a submit calls twitterAgentProduct, and success only
     * shows a toast and closes the dialog.
     */
    @SuppressLint("ValidFragment")
    public ApplyDailog(Context context, String sellname, String proid, String proname) {
        this.mContext = context;
        this.sellername = sellname;
        this.bcid = proid;
        this.mproname = proname;
        // All fields are set before show, which only commits a transaction, so onCreateView and
        // setData run later and see them.
        show(((FragmentActivity) mContext).getSupportFragmentManager(), "apply");
    }

    /**
     * The same as the first constructor, but the caller picks the endpoint through exist; there is
     * still no listener.
     */
    public ApplyDailog(Context mContext, String sellname, String proid, String proname, boolean exist) {
        this.mContext = mContext;
        this.sellername = sellname;
        this.bcid = proid;
        this.mproname = proname;
        this.isexist = exist;
        show(((FragmentActivity) mContext).getSupportFragmentManager(), "apply");
    }

    /**
     * The only constructor that sets a listener.
     */
    @SuppressLint("ValidFragment")
    public ApplyDailog(Context context, String sellname, String proid, String proname, boolean exist, ApplyDailogListener listener) {
        this.mContext = context;
        this.listener = listener;
        this.sellername = sellname;
        this.bcid = proid;
        this.mproname = proname;
        this.isexist = exist;

        show(((FragmentActivity) mContext).getSupportFragmentManager(), "apply");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(
                R.layout.applydailog, container, false);
        img_close = (ImageView) v.findViewById(R.id.img_close);
        textproname = (TextView) v.findViewById(R.id.textproname);
        editpronum = (ClearEditText) v.findViewById(R.id.editpronum);
        editproback = (ClearEditText) v.findViewById(R.id.editproback);
        edides = (ClearEditText) v.findViewById(R.id.edides);
        textsub = (TextView) v.findViewById(R.id.textsub);
        img_close.setOnClickListener(this);
        textsub.setOnClickListener(this);

        // Limits the rebate input to two decimal places
        editproback.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                // posDot <= 0 skips text without a dot and text that starts with one, such as
                // ".567", which is then left untrimmed.
                int posDot = temp.indexOf(".");
                if (posDot <= 0)
                    return;
                // For "12.345", posDot is 2 and 6 - 2 - 1 = 3, so delete(5, 6) removes the '5' and
                // leaves "12.34". The delete fires this watcher again, so a pasted "1.2345" loses
                // one character per pass until only two decimals remain.
                if (temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });

        // setData writes into textproname, so it must run after the lookups above.
        setData();

        return v;

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // ColorDrawable(0) is fully transparent, so the window draws no colour of its own around
        // the inflated layout.
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(0));
        getDialog().getContext().setTheme(R.style.dialog);
        super.onActivityCreated(savedInstanceState);
    }


    public void setData() {
        // With no product name, the text view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(mproname)) {

            textproname.setText(mproname);


        }


    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.textsub:
                // The event is logged on every submit click, including clicks stopped by the
                // checks below.
                Statmanager.getInstance(UtilTools.getLogname(mContext)).onEvent(mContext, "agentproevent", "commit");
                // Fields are checked in the order quantity, rebate, description. Only the first
                // empty one is reported, and nothing is sent until all three hold text after
                // trimming.
                if (TextUtils.isEmpty(editpronum.getText().toString().trim())) {

                    UtilTools.ShowToast(mContext, "代理数量不能为空");

                } else if (TextUtils.isEmpty(editproback.getText().toString().trim())) {

                    UtilTools.ShowToast(mContext, "代理返点不能为空");


                } else if (TextUtils.isEmpty(edides.getText().toString().trim())) {
                    UtilTools.ShowToast(mContext, "备注描述不能为空");


                } else {

                    // Each callback path calls Common.cancelLoad first, so the loading dialog is
                    // cleared on success, on a server error and on a network failure alike.
                    Common.showHideDialog("正在提交...", mContext);
                    // Both branches send the same arguments in the same order (login name, seller,
                    // product id, description, quantity, rebate, null); only the endpoint differs.
                    if (isexist) {
                        HcmmProtocol.twitterAgentExitProduct(UtilTools.getLogname(mContext), sellername, bcid, edides.getText().toString().trim(), editpronum.getText().toString().trim(), editproback.getText().toString().trim(), null, new Callback() {

                            @Override
                            public void onResponse(Response response) throws IOException {
                                Common.cancelLoad();
                                if (response.isSuccessful()) {


                                    bindEntity = (BindEntity) HttpWorker.getObjectOfResponse(response, new BindEntity());
                                    // Success needs both an HTTP success status and a body code of
                                    // "200"; anything else posts SHOWFAIL.
                                    if (bindEntity.getCode().equals("200")) {


                                        mHandler.sendEmptyMessage(SHOWSUCSESS);

                                    } else {
                                        mHandler.sendEmptyMessage(SHOWFAIL);


                                    }

                                } else {

                                    HttpLog.Log("**请求返回错误\n" + response.code());
                                    mHandler.sendEmptyMessage(SHOWFAIL);
                                }

                            }

                            @Override
                            public void onFailure(Request request, IOException e) {
                                Common.cancelLoad();
                                HttpLog.Log("**请求返回错误\n" + e.getMessage());
                                mHandler.sendEmptyMessage(SHOWFAIL);
                            }

                        });
                    } else {
                        HcmmProtocol.twitterAgentProduct(UtilTools.getLogname(mContext), sellername, bcid, edides.getText().toString().trim(), editpronum.getText().toString().trim(), editproback.getText().toString().trim(), null, new Callback() {

                            @Override
                            public void onResponse(Response response) throws IOException {
                                Common.cancelLoad();
                                if (response.isSuccessful()) {


                                    bindEntity = (BindEntity) HttpWorker.getObjectOfResponse(response, new BindEntity());
                                    if (bindEntity.getCode().equals("200")) {


                                        mHandler.sendEmptyMessage(SHOWSUCSESS);

                                    } else {
                                        mHandler.sendEmptyMessage(SHOWFAIL);


                                    }

                                } else {


                                    mHandler.sendEmptyMessage(SHOWFAIL);
                                }

                            }

                            @Override
                            public void onFailure(Request arg0, IOException arg1) {
                                Common.cancelLoad();
                                mHandler.sendEmptyMessage(SHOWFAIL);
                            }

                        });
                    }


                }
                break;
        }
    }

    public boolean isIsexist() {
        return isexist;
    }

    /**
     * Changing this before the submit button is pressed switches which endpoint onClick calls.
     */
    public void setIsexist(boolean isexist) {
        this.isexist = isexist;
    }


}
