/*
 * Collects a person's name, ID card number, front and back ID card photos, phone number and SMS
 * code, then submits them as an identity record. When the screen loads, it asks the server for a
 * bound phone; if one exists, the phone field is filled and locked. Photos come from the camera or
 * from a picker. Either way, Resize recompresses the file in place and stores its path as the
 * front or back image, depending on isback. Submitting uploads both images, then sends the auth
 * request with the returned urls and the phoneyzm token used for the SMS request. Network
 * callbacks reach the views through handler messages, after setting fields such as messgae,
 * telphone and checkphonecode.
 */
package com.hc360.hcmm;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.hc360.hcmm.com.httpmanage.RequestManager;
import com.hc360.hcmm.entity.BindEntity;
import com.hc360.hcmm.entity.GetImgeResultEntity;
import com.hc360.hcmm.model.OnSuccessListener;
import com.hc360.hcmm.stat.Statmanager;
import com.hc360.hcmm.util.BitmapUtil;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.IDCard;
import com.hc360.hcmm.util.SmsBtnUtil;
import com.hc360.hcmm.util.UtilTools;
import com.hc360.hcmm.view.ActionSheet;
import com.hc360.hcmm.view.ClearEditText;
import com.hc360.hcmm.view.slideactivity.IntentUtils;
import com.hc360.http.HcmmProtocol;
import com.hc360.http.HttpLog;
import com.hc360.http.HttpWorker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.TextUtils;

//经验资质备案
public class ActivityQualifications extends ActivityBase implements
		View.OnClickListener, ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {

	private Button subbtn;
	/**
	 * Request code for the camera intent; the picker uses 111 instead, and both are dispatched in
	 * onActivityResult.
	 */
	private final static int TAKE_PICTURE = 0;

	private ImageView cardzheng, cardhou;
	private Button btn_sms;

	/**
	 * Set to 1 for the front image and 2 for the back before the sheet choice arrives; Resize
	 * treats any value other than 1, including the initial 0, as the back.
	 */
	private int isback;

	private List<NameValuePair> nameValuePairs;
	private BindEntity bindEntity;
	/**
	 * Set once when the class loads, so nextID yields prefix+"0", prefix+"1" and so on for this
	 * process.
	 */
	private static String prefix = String
			.valueOf(System.currentTimeMillis());
	private static long id = 0;
	private GetImgeResultEntity getImgeResultEntity;

	private ClearEditText editname, editcardnum, editphonum, et_sms;
	/**
	 * These hold local file paths written by Resize, not server urls; submit refuses to start
	 * while either is empty.
	 */
	private String zhengmianurl, houmianurl;

	private String telphone;
	/**
	 * Filled in initData with messages for the phone-check result codes "0", "1" and "-1";
	 * CHECKPHONE looks up checkphonecode here.
	 */
	private HashMap<String, String> hashMap = new HashMap<String, String>();

	private static final int UPDATESTATE = 1;
	private static final int UPDATEFAILSTATE = 2;
	private static final int FAILYANZHM = 3;
	private static final int GETTELPHONE = 4;
	private static final int GETPHONPATH = 5;
	private static final int CHECKPHONE = 6;
	private static final int CHECKPHONEFAIL = 7;
	private static final int CLICKSMS = 8;

	private String messgae;
	private String imgpath;
	private String phone;
	/**
	 * Millisecond timestamp sent with the verification-code request and sent again with the auth
	 * submission, so the same value links the two; each SendSms replaces it.
	 */
	private String phoneyzm;
	private String checkphonecode;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * these cases run there and may touch views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATESTATE:// 提交成功
				Common.cancelLoad();
				UtilTools.ShowToast(ActivityQualifications.this, "提交成功");
				finish();
				break;
			case UPDATEFAILSTATE:// 提交失败
				Common.cancelLoad();
				UtilTools.ShowToast(ActivityQualifications.this, messgae);
				break;
			case FAILYANZHM:
				UtilTools.ShowToast(ActivityQualifications.this, "获取失败");
				SmsBtnUtil.ResetSmsButton();
				break;
			case GETTELPHONE:
				editphonum.setEnabled(false);
				editphonum.setClearVisible(true);
				editphonum.setText(telphone);
				break;
			// Copies the camera output path chosen in photo() before resizing it.
			case GETPHONPATH:
				imgpath = path;
				Resize(path);
				break;
			case CHECKPHONE:
				UtilTools.ShowToast(ActivityQualifications.this,
						hashMap.get(checkphonecode));
				break;
			case CHECKPHONEFAIL:
				UtilTools.ShowToast(ActivityQualifications.this, "发送验证码失败");
				break;
			// Starts the SMS button countdown; used when the request is made from inside a network
			// callback.
			case CLICKSMS:
				SmsBtnUtil.setSmsButton(btn_sms);

				break;
			}
		}
	};
	/**
	 * True only after a verification-code request returned code "200"; cleared at the start of
	 * every SendSms, so a retry must succeed again.
	 */
	private boolean isgetyanzhangma = false;
	/**
	 * Camera output file path, set by photo() before the camera starts and read when TAKE_PICTURE
	 * returns.
	 */
	private String path = "";

	/**
	 * Looks up every input view and image view, wires their clicks to this activity, and records
	 * an "authevent" statistic.
	 */
	@Override
	void initView() {
		setContentView(R.layout.activityqualifications, R.layout.include_title);
		cardzheng = (ImageView) findViewById(R.id.cardzheng);
		cardhou = (ImageView) findViewById(R.id.cardhou);
		subbtn = (Button) findViewById(R.id.subbtn);
		btn_sms = (Button) findViewById(R.id.btn_sms);
		editname = (ClearEditText) findViewById(R.id.editname);
		editcardnum = (ClearEditText) findViewById(R.id.editcardnum);
		editphonum = (ClearEditText) findViewById(R.id.editphonum);
		et_sms = (ClearEditText) findViewById(R.id.et_sms);

		initListner();
		Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(this,
				"authevent", "0");
	}

	/**
	 * Sets up the image loader and the phone-check messages, then asks for the bound phone.
	 * Display options cache decoded images in memory, honour EXIF orientation and decode as
	 * RGB_565.
	 */
	@Override
	void initData() {
		imageLoader = ImageLoader.getInstance();
		// 手机号校验结果提示信息
		hashMap.put("0", "未绑定");
		hashMap.put("1", "该手机已经绑定，请输入其他手机号码");
		hashMap.put("-1", "查询失败");
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.build();
		setOnbackTitle("经验资质备案");

		// 获取绑定的手机号
		HcmmProtocol.getBindPhone(UtilTools.getLogname(this),
				new com.squareup.okhttp.Callback() {

					// A non-empty tel locks the phone field via GETTELPHONE; telphone is set
					// before the message so the handler sees it. An empty reply or the empty
					// onFailure leaves the field editable.
					@Override
					public void onResponse(com.squareup.okhttp.Response arg0)
							throws IOException {
						BindEntity bindEntity = (BindEntity) HttpWorker
								.getObjectOfResponse(arg0, new BindEntity());
						if (bindEntity != null) {
							if (!TextUtils.isEmpty(bindEntity.getTel())) {
								telphone = bindEntity.getTel();
								handler.sendEmptyMessage(GETTELPHONE);
							}
							HttpLog.Log("返回对象：" + bindEntity.getCode());
						}
					}

					@Override
					public void onFailure(com.squareup.okhttp.Request arg0,
							IOException arg1) {

					}
				});
	}

	private void initListner() {
		cardzheng.setOnClickListener(this);
		cardhou.setOnClickListener(this);
		btn_sms.setOnClickListener(this);
		subbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both sides open the same action sheet; only isback tells Resize which card the chosen
		// photo belongs to.
		case R.id.cardzheng:
			isback = 1;
			ActionSheet.showSheet(this, this, this);
			break;
		case R.id.cardhou:
			ActionSheet.showSheet(this, this, this);
			isback = 2;
			break;
		case R.id.btn_sms:
			SendSms();
			break;
		case R.id.subbtn:
			// Checks run in screen order and stop at the first failure, so only one toast is
			// shown.
			if (TextUtils.isEmpty(editname.getText().toString().trim())) {
				UtilTools.ShowToast(ActivityQualifications.this, "姓名不能为空");
				return;
			} else if (TextUtils.isEmpty(editcardnum.getText().toString()
					.trim())) {
				UtilTools.ShowToast(ActivityQualifications.this, "身份证不能为空");
				return;
			} else {
				// IDCardValidate returns "" for a valid number and an error message otherwise;
				// that message is what the toast shows.
				if (!"".equals(new IDCard().IDCardValidate(editcardnum
						.getText().toString().trim().toString()))) {
					UtilTools.ShowToast(ActivityQualifications.this,
							new IDCard().IDCardValidate(editcardnum.getText()
									.toString().trim().toString()));
					return;
				}
			}

			if (TextUtils.isEmpty(zhengmianurl)) {
				UtilTools.ShowToast(ActivityQualifications.this, "身份证正面照不能为空");
				return;
			} else if (TextUtils.isEmpty(houmianurl)) {
				UtilTools.ShowToast(ActivityQualifications.this, "身份证背面照不能为空");
				return;
			} else if (TextUtils.isEmpty(editphonum.getText().toString()
					.trim())) {
				UtilTools.ShowToast(ActivityQualifications.this, "手机号码不能为空");
				return;
			}
			if (!UtilTools.checkPhone(editphonum.getText().toString().trim())) {
				UtilTools.ShowToast(ActivityQualifications.this, "请输入正确的手机号码");
				return;
			}
			if (TextUtils.isEmpty(et_sms.getText().toString().trim())) {
				UtilTools.ShowToast(ActivityQualifications.this, "请输入验证码");
				return;
			} else if (!isgetyanzhangma) {
				UtilTools.ShowToast(ActivityQualifications.this, "请获取验证码");
				return;
			}

			Statmanager.getInstance(UtilTools.getLogname(this)).onEvent(this,
					"authpostevent", "0");

			// Front then back: the upload keys each path by its file name without directory or
			// extension. For example, "/sdcard/hcmm/123.JPEG" yields key "123".
			List<String> list = new ArrayList<String>();
			list.add(zhengmianurl);
			list.add(houmianurl);
			nameValuePairs = new ArrayList<NameValuePair>();
			// 添加提交图片数据
			for (int i = 0; i < list.size(); i++) {
				// 图片path值
				String imagename = list.get(i).substring(
						list.get(i).lastIndexOf("/") + 1,
						list.get(i).lastIndexOf("."));// 图片名称
				nameValuePairs.add(new BasicNameValuePair(imagename, list
						.get(i)));

			}

			getImgeResultEntity = new GetImgeResultEntity();

			// nextID() gives each upload a distinct id within this process.
			RequestManager.getInstance().httpPostImgNoCacheWithDialog(
					Constant.postImageList(nextID()), getImgeResultEntity,
					nameValuePairs, 0, new OnSuccessListener() {

						@Override
						public void onSuccess(Object object, long http,
								String myresult) {
							getImgeResultEntity = (GetImgeResultEntity) object;
							// A missing reply or an image list without both sides' urls counts as
							// a failed upload, and the auth request is not sent.
							if (myresult == null
									|| object == null
									|| getImgeResultEntity == null
									|| getImgeResultEntity.getImgurl() == null
									|| getImgeResultEntity.getImgurl().size() < 2) {
								UtilTools.ShowToast(
										ActivityQualifications.this, "上传失败");
								Common.cancelLoad();
							} else {
								// Sends element 0 then element 1 of the returned url list, with
								// the trimmed field values, the code and phoneyzm.
								HcmmProtocol.twitterPostAuth(UtilTools
										.getLogname(ActivityQualifications.this),
										editname.getText().toString().trim(),
										editcardnum.getText().toString().trim(),
										getImgeResultEntity.getImgurl().get(0)
												.getUrl(), getImgeResultEntity
												.getImgurl().get(1).getUrl(),
										editphonum.getText().toString().trim(),
										et_sms.getText().toString().trim(),
										phoneyzm, new com.squareup.okhttp.Callback() {
											@Override
											public void onResponse(
													com.squareup.okhttp.Response arg0)
													throws IOException {

												// A non-2xx reply sets a generic network message. A
												// parsed reply succeeds only on code "200"; any
												// other code shows the server's message.
												if (arg0.isSuccessful()) {
													bindEntity = (BindEntity) HttpWorker
															.getObjectOfResponse(
																	arg0,
																	new BindEntity());
													if (bindEntity != null) {
														if (bindEntity
																.getCode()
																.equals("200")) {
															// UPDATESTATE hides the loading dialog and finishes
															// the activity.
															handler.sendEmptyMessage(UPDATESTATE);
														} else {
															messgae = bindEntity
																	.getMessage();
															handler.sendEmptyMessage(UPDATEFAILSTATE);
														}
														HttpLog.Log("返回对象："
																+ bindEntity
																		.getCode());
													}
												} else {
													messgae = "请求失败,请检查网络";
													handler.sendEmptyMessage(UPDATEFAILSTATE);
													HttpLog.Log("资质认证失败："
															+ arg0.code());
												}

											}

											@Override
											public void onFailure(
													com.squareup.okhttp.Request arg0,
													IOException arg1) {
												messgae = "请求失败,请检查网络";
												handler.sendEmptyMessage(UPDATEFAILSTATE);
												HttpLog.Log("请求失败" + arg1);
											}
										});

							}

						}
					}, true, ActivityQualifications.this);

			break;
		}
	}

	/**
	 * Requests an SMS code for the typed phone. With a bound phone the field is locked, so the
	 * code is requested straight away. Otherwise the number is first checked for format and then
	 * checked with the server.
	 */
	private void SendSms() {
		isgetyanzhangma = false;
		phone = editphonum.getText().toString().trim();
		if (!TextUtils.isEmpty(telphone)) {
			//如果绑定了手机号直接发送验证码
			phoneyzm = String.valueOf(System.currentTimeMillis());
			HcmmProtocol.getVerificationCode(phone,
					phoneyzm, new com.squareup.okhttp.Callback() {

						@Override
						public void onResponse(
								com.squareup.okhttp.Response arg0)
								throws IOException {

							if (arg0.isSuccessful()) {
								BindEntity bindEntity = (BindEntity) HttpWorker
										.getObjectOfResponse(arg0,
												new BindEntity());
								if (bindEntity != null) {
									if (bindEntity.getCode().equals("200")) {
										isgetyanzhangma = true;
									} else {
										handler.sendEmptyMessage(FAILYANZHM);
									}
									HttpLog.Log("返回对象：" + bindEntity.getCode());
								}

							} else {
								handler.sendEmptyMessage(FAILYANZHM);
							}

						}

						@Override
						public void onFailure(
								com.squareup.okhttp.Request arg0, IOException arg1) {
							handler.sendEmptyMessage(FAILYANZHM);

						}
					});
			// Runs right after the request is queued, not after its reply; a later FAILYANZHM
			// resets the button.
			SmsBtnUtil.setSmsButton(btn_sms);
		} else {
			//如果未绑定手机号；需要判断手机号码是否未绑定，如果被绑定了不能提交发送验证码
			if (!UtilTools.checkPhone(editphonum.getText().toString().trim())) {
				UtilTools
						.ShowToast(ActivityQualifications.this, "请输入正确的手机号码");
				return;
			}

			// 校验手机号码是否注册
			HcmmProtocol.getCheckPhone(
					phone, new com.squareup.okhttp.Callback() {
						@Override
						public void onResponse(
								com.squareup.okhttp.Response arg0)
								throws IOException {
							if (arg0.isSuccessful()) {
								BindEntity bindEntity = (BindEntity) HttpWorker
										.getObjectOfResponse(arg0,
												new BindEntity());
								if (bindEntity != null) {
									checkphonecode = bindEntity.getCode();
									// Code "0" means the number is not yet bound, so only then is
									// a code requested. Any other code shows the matching hashMap
									// message.
									if (bindEntity.getCode().equals("0")) {

										phoneyzm = String.valueOf(System
												.currentTimeMillis());
										HcmmProtocol.getVerificationCode(
												phone, phoneyzm,
												new com.squareup.okhttp.Callback() {

													@Override
													public void onResponse(
															com.squareup.okhttp.Response arg0)
															throws IOException {

														if (arg0
																.isSuccessful()) {
															BindEntity bindEntity = (BindEntity) HttpWorker
																	.getObjectOfResponse(
																			arg0,
																			new BindEntity());
															if (bindEntity != null) {
																if (bindEntity
																		.getCode()
																		.equals("200")) {
																	isgetyanzhangma = true;
																} else {
																	handler.sendEmptyMessage(FAILYANZHM);
																}
																HttpLog.Log("返回对象："
																		+ bindEntity
																				.getCode());
															}

														} else {
															handler.sendEmptyMessage(FAILYANZHM);
														}

													}

													@Override
													public void onFailure(
															com.squareup.okhttp.Request arg0,
															IOException arg1) {
														handler.sendEmptyMessage(FAILYANZHM);

													}
												});
										// Starts the countdown through the handler because this
										// code runs inside a network callback.
										handler.sendEmptyMessage(CLICKSMS);

									} else {
										handler.sendEmptyMessage(CHECKPHONE);
									}
									HttpLog.Log("返回对象：" + bindEntity.getCode());
								}
							} else {
								handler.sendEmptyMessage(FAILYANZHM);
							}
						}

						@Override
						public void onFailure(com.squareup.okhttp.Request arg0,
								IOException arg1) {
							// A failed phone check shows its own message; it does not reset the
							// SMS button.
							handler.sendEmptyMessage(CHECKPHONEFAIL);
						}
					});

		}
	}

	/**
	 * Only RESULT_OK is handled. The camera result goes through GETPHONPATH to read the saved
	 * path. Request 111 reads the picked path from the "imgpath" extra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_PICTURE: // 拍照
				handler.sendEmptyMessage(GETPHONPATH);
				break;

			case 111:
				// 预览过来的path
				imgpath = data.getStringExtra("imgpath");
				Resize(imgpath);
				break;
			}
		}
	}

	/**
	 * Recompresses the image in place after a one-second delay on the handler, then records and
	 * shows it as the front or back image.
	 */
	private void Resize(final String path) {

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				String filename = path;
				try {
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					// Decoding is bounded by twice the screen size. For example, a 1080x1920
					// screen gives a 2160x3840 bound.
					int mScreenWidth = dm.widthPixels;// 获取屏幕宽度
					int mScreenHeight = dm.heightPixels;// 获取屏幕高度
					int degree = BitmapUtil.readPictureDegree(path);//旋转角度
						Bitmap bitmap = BitmapUtil.getBitmapByPath(path,
								BitmapUtil.getOptions(path),
								mScreenWidth * 2, mScreenHeight * 2);
						// The output file is the source file, so the source must be fully decoded
						// into bitmap before this stream is opened.
						FileOutputStream out = new FileOutputStream(filename);
						
						Bitmap rotated=BitmapUtil.rotateBitmap(bitmap, degree);
						
						// JPEG quality 70 overwrites the original file, so the stored path now
						// points at the smaller, rotated image.
						rotated.compress(Bitmap.CompressFormat.JPEG, 70, out);
						out.close();
						rotated.recycle();
						bitmap.recycle();
						// On IOException this is skipped, so the path stays unset and submit keeps
						// asking for that photo.
						if (isback == 1) {

							zhengmianurl = path;
							imageLoader.displayImage("file://" + path,
									cardzheng, options);

						} else {
							houmianurl = path;
							imageLoader.displayImage("file://" + path, cardhou,
									options);
						}

				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}, 1000);

	}

	/**
	 * synchronized makes the read and increment of the static counter one step; post-increment
	 * means the first call appends "0".
	 */
	public synchronized static String nextID() {
	     return prefix + Long.toString(id++);
	}

	/**
	 * Cancelling the sheet needs no action; isback keeps its value until the next tap.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		
	}

	/**
	 * Index 0 opens the camera. Index 1 opens the picture picker with type "card", using request
	 * code 111, which onActivityResult expects to carry "imgpath".
	 */
	@Override
	public void onClick(int whichButton) {
		switch (whichButton) {
        case 0://拍照
			photo();
			break;
        case 1://相册
        	Intent picIntent = new Intent(this, PicActivity.class);
        	picIntent.putExtra("type", "card");
        	IntentUtils.startPreviewActivity(this, picIntent, true, 0, 111);
			break;
		}
		
	}
	
	/**
	 * 调用系统相机拍照
	 */
	public void photo() {
		// The output file is named by the current milliseconds plus ".JPEG" under hcmm on external
		// storage. Its path is stored before launch because the TAKE_PICTURE result reads it from
		// path.
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		File dir = new File(Environment.getExternalStorageDirectory()
				+ "/hcmm/");
		File file = new File(dir, String
				.valueOf(System.currentTimeMillis()) + ".JPEG");
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(
				MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent,
				TAKE_PICTURE);
	}
}
