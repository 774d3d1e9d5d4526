/*
 * Shows a form for submitting a product name, phone number and description when a search has no
 * results. A "searchnodata" event is logged with "0" when the view is built and with "1" for each
 * submission that passes validation. Clicking submit validates the fields, shows a progress dialog
 * and sends them through HcmmProtocol. The network callback only posts SHOWSUCSESS or SHOWFAIL to
 * mHandler, which closes the dialog, shows a toast and, on success, opens ActivityProMarket.
 */
package com.hc360.hcmm.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hc360.hcmm.ActivityProMarket;
import com.hc360.hcmm.R;
import com.hc360.hcmm.entity.BindEntity;
import com.hc360.hcmm.stat.Statmanager;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.UtilTools;
import com.hc360.http.HcmmProtocol;
import com.hc360.http.HttpWorker;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.apache.http.util.TextUtils;

public class ViewNomorePro extends LinearLayout implements View.OnClickListener {
	private View mView;
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	private Button subbtn;

	private ClearEditText editproname, editphone, editdescription;

	private BindEntity bindEntity;

	private final static int SHOWSUCSESS = 1;
	private final static int SHOWFAIL = 2;

	public ViewNomorePro(Context context) {
		super(context);
		initView(context, null);
	}

	public ViewNomorePro(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the layout's views directly under this LinearLayout.
		mView = mLayoutInflater.inflate(R.layout.nomrepro, this);
		editproname = (ClearEditText) mView.findViewById(R.id.editproname);
		editphone = (ClearEditText) mView.findViewById(R.id.editphone);
		editdescription = (ClearEditText) mView.findViewById(R.id.editdescription);
		subbtn = (Button) mView.findViewById(R.id.subbtn);
		subbtn.setOnClickListener(this);
		Statmanager.getInstance(UtilTools.getLogname(mContext)).onEvent(mContext, "searchnodata", "0");
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.subbtn:
				// Fields are checked in order: name, phone, phone format, then description. The
				// first failure shows a toast and stops the submission. Values are trimmed first,
				// so whitespace-only input counts as empty.
				if (TextUtils.isEmpty(editproname.getText().toString().trim())) {
					UtilTools.ShowToast(mContext, "商品名称不能为空");
					return;
				}
				if (TextUtils.isEmpty(editphone.getText().toString().trim())) {
					UtilTools.ShowToast(mContext, "手机号码不能为空");
					return;
				}
				// The format check runs only after the phone field is known to be non-empty.
				if (!UtilTools.checkPhone(editphone.getText().toString().trim())) {
					UtilTools.ShowToast(mContext, "请输入正确的手机号码");
					return;
				}
				
				if (TextUtils.isEmpty(editdescription.getText().toString().trim())) {
					UtilTools.ShowToast(mContext, "商品描述不能为空");
					return;
				}
				
				Statmanager.getInstance(UtilTools.getLogname(mContext)).onEvent(mContext, "searchnodata", "1");
				
				Common.showHideDialog("正在提交", mContext);
				// The name is sent as typed, while the phone and description are sent trimmed.
				HcmmProtocol.twitterAgentCreatedProduct(editproname.getText().toString(),
						editphone.getText().toString().trim(),
						editdescription.getText().toString().trim(), new Callback() {
							@Override
							public void onFailure(Request request, IOException e) {
								mHandler.sendEmptyMessage(SHOWFAIL);
							}

							@Override
							public void onResponse(Response response) throws IOException {
								// Success needs both a successful HTTP status and a parsed code of
								// "200". Any other status or code, and any transport failure,
								// posts SHOWFAIL.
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
						});

				break;

			default:
				break;
		}
	}

	public void setSearchString(String searchText) {
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * this view. Because dispatchMessage is overridden, every message goes through this switch,
	 * and unknown what values are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
				case SHOWSUCSESS:
					Common.cancelLoad();
					UtilTools.ShowToast(mContext, "提交成功");
					mContext.startActivity(new Intent().setClass(mContext, ActivityProMarket.class));
					break;
				case SHOWFAIL:
					Common.cancelLoad();
					UtilTools.ShowToast(mContext, "提交失败");
					break;
				default:
					break;
			}
		}
	};
}
