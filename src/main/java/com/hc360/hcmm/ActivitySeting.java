/*
 * Shows a settings screen whose rows open the about and feedback screens, dial a fixed number,
 * clear cached files, check for an update, and log in or out. The update path runs in stages:
 * VersionUpdate asks the server for a version record, a 200 code stores the download URL and notes
 * and posts to updateDialogHandler, and accepting that dialog calls Beginning, which opens a
 * progress dialog and starts loadFile on a worker thread. loadFile reports through sendMsg to
 * handler, which moves the progress bar, checks the downloaded package's signature and then hands
 * it to the installer. Cache clearing also runs on a worker thread and reports back through a
 * local Handler.
 */
package com.hc360.hcmm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hc360.hcmm.asynctask.AsyncTaskMessage;
import com.hc360.hcmm.entity.BindEntity;
import com.hc360.hcmm.model.OnSuccessListener;
import com.hc360.hcmm.service.VersionService;
import com.hc360.hcmm.util.Common;
import com.hc360.hcmm.util.Constant;
import com.hc360.hcmm.util.MethodsCompat;
import com.hc360.hcmm.util.SharedPreferencesManager;
import com.hc360.hcmm.util.UtilTools;
import com.hc360.hcmm.view.slideactivity.IntentUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.TextUtils;

//设置界面
public class ActivitySeting extends ActivityBase implements View.OnClickListener {
	//版本控件
	private RelativeLayout layoutversion;
	private RelativeLayout layoutabout;
	private RelativeLayout layoutfeedback;
	private RelativeLayout layoutcall;
	private RelativeLayout layoutcache;
	private TextView textallcache;
	private TextView tvversion;
	private AsyncTaskMessage asyncTaskMessage;
	private BindEntity bindEntity;
	private String loadurl;
	private String newcontext;
	private Dialog mdialog;
	private Button logoutBtn;
	// builder
	private android.app.AlertDialog.Builder builder;
	// alertDialog
	private AlertDialog alertDialog;
	// 进度条
	private ProgressBar pb;
	// textView
	private TextView tv;
	// 当前进度
	public static int loading_process = 0;
	@Override
	void initView() {
		setContentView(R.layout.activityset, R.layout.include_title);
		layoutabout = (RelativeLayout) findViewById(R.id.layoutabout);
		layoutfeedback=(RelativeLayout) findViewById(R.id.layoutfeedback);
		layoutcache=(RelativeLayout) findViewById(R.id.layoutcache);
		layoutcall=(RelativeLayout) findViewById(R.id.layoutcall);
		layoutversion=(RelativeLayout)findViewById(R.id.layoutversion);
		textallcache=(TextView)findViewById(R.id.textallcache);
		tvversion=(TextView)findViewById(R.id.tvversion);
		initListioner();
	}

	@Override
	void initData() {
		setOnbackTitle("设置");
		// The cache total is computed only here at setup, so it stays as shown until clearAppCache
		// sets the label to 0KB.
		tvversion.setText(UtilTools.getVersion(this));
		getCacheSize();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layoutabout:
			Intent intent=new Intent(this,ActivityAbout.class);
			IntentUtils.startPreviewActivity(this,intent,false,0,0);
			break;
		case R.id.layoutfeedback:
			Intent intentfeedback=new Intent(this,FeedBackActivity.class);
			IntentUtils.startPreviewActivity(this,intentfeedback,false,0,0);
			break;
		case R.id.layoutcall:

			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			Intent intentphone = new Intent("android.intent.action.DIAL", Uri.parse("tel:010-55501234"));
			intentphone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			startActivity(intentphone);
			break;
		case R.id.layoutcache:	
			clearAppCache();
			break;
		case R.id.layoutversion:
			VersionUpdate();
			break;
		case R.id.logoutButton:
			// Only when Common.goLogin returns true is the saved login overwritten with nulls and
			// the button relabelled; on false nothing here changes.
			if(Common.goLogin(this)){
				SharedPreferencesManager.setPreferenceLogin(this, null,null);
				logoutBtn.setText("登录");
			}
			break;	
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Runs on each resume, so coming back from a login screen refreshes the label; a null or
		// empty saved name counts as logged out.
		if(TextUtils.isEmpty(UtilTools.getLogname(this))){
			logoutBtn.setText("登录");
			
		}else{
			logoutBtn.setText("退出登录");
			
		}
		super.onResume();
	}

	/**
	 * Sends one GET built from the device id, the literal "0" and the installed version. In the
	 * listener a String result, or any code other than 200 or 304, gives a failure toast, 304 says
	 * the app is current, and 200 keeps the URL and notes; a null result shows nothing.
	 */
	private void VersionUpdate() {
		asyncTaskMessage = new AsyncTaskMessage();

		bindEntity = new BindEntity();
		asyncTaskMessage.setOnSuccessListener(new OnSuccessListener() {

			@Override
			public void onSuccess(Object object, long http,
					String myresult) {
				if (object != null) {
					if (object instanceof String) {
						UtilTools.ShowToast(ActivitySeting.this, "更新失败");
					} else {
						bindEntity = (BindEntity) object;
						if (bindEntity.getCode().equals("200")) {
							loadurl=bindEntity.getUrl();
							newcontext=bindEntity.getDescription();
							// loadurl and newcontext must be set before posting, because the
							// dialog and then Beginning read them.
							Message msg = updateDialogHandler.obtainMessage();
							updateDialogHandler.sendMessage(msg);
						} else if (bindEntity.getCode().equals("304")) {
							UtilTools.ShowToast(ActivitySeting.this, "已经是最新版本");
						} else {
							UtilTools.ShowToast(ActivitySeting.this, "更新失败");
						}
					}
				}
			}
		});
		asyncTaskMessage.getAdressList(null, Constant.getVersion(UtilTools.GetDeviceID(this),"0",UtilTools.getVersion(this)), bindEntity,
				"get", null, 0L, false, false,UtilTools.getLogname(this));
	}
	private Handler updateDialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Each "@@" in the notes becomes a line break, so "Fix A@@Fix B" shows on two lines.
			mdialog = new AlertDialog.Builder(ActivitySeting.this).setTitle("新版本更新内容")
					.setMessage(newcontext.replace("@@", "\n"))
					// 设置内容
					.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {// 设置确定按钮
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// These three saved preferences are reset before the download
									// begins.
									SharedPreferencesManager.setPreferenceSecondCate(ActivitySeting.this,null);
									SharedPreferencesManager.setPreferenceSecondEntity(ActivitySeting.this,null);
									SharedPreferencesManager.setPreferenceIsHelp(ActivitySeting.this,false);
									Beginning();
									mdialog.dismiss();
								}
								

							}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {// 设置取消按钮
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							mdialog.dismiss();
						}
						
					}).create();
			mdialog.show();
		}
	};
	/**
	 * Shows a progress dialog and downloads loadurl on a new thread; the background button starts
	 * VersionService and dismisses the dialog, while the thread started here keeps downloading.
	 */
	public void Beginning() {
		// VersionService stops once this passes 99, so it is reset here and not after the download.
		MyApplication.loading_process = 0;

		// 新建一个layoutInflater对象
		LayoutInflater inflater = LayoutInflater.from(ActivitySeting.this);

		// 将布局文件转为view
		LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.layout_loadapk, null);
		pb = (ProgressBar) ll.findViewById(R.id.down_pb);
		tv = (TextView) ll.findViewById(R.id.tv);
		builder = new android.app.AlertDialog.Builder(
				ActivitySeting.this);
		// 把布局文件添加进去
		builder.setView(ll);
		builder.setTitle("版本更新进度提示");
		builder.setNegativeButton("后台下载",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {

						// 开始服务
						Intent intent = new Intent(ActivitySeting.this,
								VersionService.class);
						startService(intent);
						dialog.dismiss();
					}
				});
		// 创建一个alertDialog对象
		alertDialog = builder.create();
		// 显示
		alertDialog.show();

		// 开一个新的线程下载
		new Thread() {
			public void run() {
				loadFile(loadurl);
			}
		}.start();

	}

	/**
	 * Streams the response body into hcmm.apk at the root of external storage in 1 KB chunks,
	 * posting the percentage after every chunk; any exception posts -1, and the finally block
	 * closes the file and shuts down the connection manager on every path.
	 */
	public void loadFile(String url) {
		// 创建 HttpClient 对象
		HttpClient client = new DefaultHttpClient();
		// HttpGet 连接对象
		HttpGet get = new HttpGet(url);
		// 创建流
		FileOutputStream fileOutputStream = null;
		try {
			// 下载文件大小的长度
			float length = 0;
			File file = null;
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			length = entity.getContentLength();
			InputStream is = entity.getContent();
			if (is != null) {
				file = new File(Environment.getExternalStorageDirectory(),
						"hcmm.apk");
				// 创建文件输出流
				fileOutputStream = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				float count = 0.0f;
				int ch = -1;
				while ((ch = is.read(buf)) != -1) {
					fileOutputStream.write(buf, 0, ch);
					count += ch;
					// The percentage is computed in float then truncated: 512000 of 1024000 bytes
					// gives 50.
					sendMsg(1, (int) (count * 100 / length));
				}
			}
			// 下载完成给个提示
			sendMsg(2, 0);
			fileOutputStream.flush();
			fileOutputStream.close();

		} catch (Exception e) {
			sendMsg(-1, 0);
		} finally {
			try {
				if (fileOutputStream != null) fileOutputStream.close();
			} catch (IOException e) {
			}
			// 关闭连接，也关掉了输入流
			client.getConnectionManager().shutdown();
		}
	}

	// 子线程Handler通信
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Runs on the main thread, so the progress bar, label and dialogs are changed only
			// here and never from the download thread.
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {

				case 1:
					// 下载进度
					pb.setProgress(msg.arg1);
					// The percentage is also copied into MyApplication.loading_process alongside
					// the bar and label.
					MyApplication.loading_process = msg.arg1;
					tv.setText("已为您加载了：" + MyApplication.loading_process + "%");
					break;
				case 2:
					// 下载完成
					UtilTools.getMyApplication(getApplicationContext());
					alertDialog.dismiss();
					File apkFile = new File(Environment
							.getExternalStorageDirectory(), "hcmm.apk");
					// The file reaches the installer only if hasSameSignature accepts it;
					// otherwise it is deleted and a failure toast shown, so a package with another
					// name or signing key is never offered for install.
					if (!hasSameSignature(apkFile)) {
						apkFile.delete();
						UtilTools.ShowToast(ActivitySeting.this, "更新失败");
						break;
					}
					// Hands the file to the system installer as a new task using the package
					// archive MIME type.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(apkFile),
							"application/vnd.android.package-archive");
					startActivity(intent);
					break;
				case -1:
					alertDialog.dismiss();
					// This text comes from the "error" extra that sendMsg adds only for flag -1.
					String error = msg.getData().getString("error");
					Toast.makeText(ActivitySeting.this, error, Toast.LENGTH_LONG)
							.show();
					break;
				}
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Reads the signatures of the archive and of the installed app and compares them with
	 * Arrays.equals, which needs the same signatures in the same order. An unparsable archive, no
	 * signatures, a different package name or a missing installed package all give false.
	 */
	private boolean hasSameSignature(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Codes are 1 for progress, 2 for done and -1 for error; posting to handler from the worker
	 * thread is what moves the UI work onto the main thread.
	 */
	private void sendMsg(int flag, int c) {
		Message msg = new Message();
		msg.what = flag;
		msg.arg1 = c;
		if (flag == -1) {
			msg.getData().putString("error", "更新失败");
		}
		handler.sendMessage(msg);
	}
	private void initListioner() {	
		layoutfeedback.setOnClickListener(this);
		layoutcall.setOnClickListener(this);
		layoutabout.setOnClickListener(this);
		layoutcache.setOnClickListener(this);
		layoutversion.setOnClickListener(this);
		// logoutBtn is found here rather than in initView, so onResume depends on this having run.
		logoutBtn = (Button) findViewById(R.id.logoutButton);
		logoutBtn.setOnClickListener(this);
	}
	//获取缓存
	private void getCacheSize(){
		// Adds the hcmm folder on external storage, the internal cache dir and, from FROYO on, the
		// external cache dir; a total of zero keeps the literal 0KB.
		long sum=0;
		String cacheSizes="0KB";
		File filesPicDir = new File(Environment.getExternalStorageDirectory(),"hcmm");
		File cacheDir = getCacheDir();
		sum+=UtilTools.getDirSize(filesPicDir);
		sum+=UtilTools.getDirSize( cacheDir);
		if (UtilTools.isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {
			// getExternalCacheDir exists only from API level 8, so it is reached through
			// MethodsCompat behind the version check.
			File externalCacheDir = MethodsCompat.getExternalCacheDir(ActivitySeting.this);
			sum+=UtilTools.getDirSize( externalCacheDir);
		}
		if(sum>0){
			cacheSizes=UtilTools.formatFileSize(sum);
		}
		textallcache.setText(cacheSizes);
	}
	//清除缓存
	public void clearAppCache() {
		
		
		// The Handler below is created on the main thread, so its toast and label update run
		// there; what 1 means clearApp finished, -1 means it threw, and both paths close the wait
		// dialog.
		Common.showHideDialog("稍等,正在清除", this);
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				if(msg.what==1){
					Common.cancelLoad();
					UtilTools.ShowToast(ActivitySeting.this, "缓存清除成功");
					textallcache.setText("0KB");
				}else{
					Common.cancelLoad();
					UtilTools.ShowToast(ActivitySeting.this, "缓存清除失败");
				}

			}
		};

		new Thread() {
			public void run() {
				Message msg = new Message();
				try {

					UtilTools.clearApp(ActivitySeting.this);
					msg.what = 1;
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = -1;
				}
				handler.sendMessage(msg);
			};
		}.start();

	}
}
