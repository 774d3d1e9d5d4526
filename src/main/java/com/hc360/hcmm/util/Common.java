/*
 * Static helpers for an Android app: toasts, loading dialogs, a search-type popup, a title bar,
 * dialing, QQ chat, WeChat timeline sharing, string and number parsing, and search history. Most
 * UI helpers draw on ActivityBase.currentActivity, so they need a current activity and must run on
 * the UI thread. Static fields keep one loading dialog, one login dialog and one popup across
 * calls, so a show call is later matched by cancelLoad or by the popup's own dismissal. Search
 * history lives in two places: an in-memory ordered map and a list stored through
 * HttpCacheDBManager.
 */
package com.hc360.hcmm.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.hc360.hcmm.ActivityBase;
import com.hc360.hcmm.ActivityProductInfo;
import com.hc360.hcmm.LogWebActivity;
import com.hc360.hcmm.MyApplication;
import com.hc360.hcmm.R;
import com.hc360.hcmm.db.HttpCacheDBManager;
import com.hc360.hcmm.model.OnSuccessListener;
import com.hc360.hcmm.stat.Statmanager;
import com.hc360.hcmm.view.MyDialog;
import com.hc360.hcmm.view.slideactivity.IntentUtils;
import com.tencent.open.wpa.WPA;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Common {
	//屏幕尺寸；
	public static int HEIGHT = 0;
	public static int WIDTH = 0;
	
	//Hide有加载的滚动条，text为要显示的文本；
	private static MyDialog dialog;
	private static LogDialog logdialog;
	private static Dialog builderDialog;
	private static AlertDialog.Builder dialogBuilder;//Dialog的Builder构造方法；
	/**
	 * Replaced by each call to showPopWindowInSearch that opens a popup; its click listener
	 * dismisses whatever this field holds at that moment.
	 */
	private static PopupWindow pop;//PopWindow对象，本工具类都能访问；
	private static PopupWindow popmenu;
	private static PopupWindow titlepop;
	
	private static Boolean isExit = false;
	private static Boolean hasTask = false;
	
	//重复搜索记录
	public static Map<String, String> mapSearchRecord = new LinkedHashMap<String, String>();

	//QQ接口
	public static Tencent mTencent;//qq接口初始化字段
	private static String mAppid = "YOUR_QQ_APP_ID";
	/**
	 * 用Toast显示提示信息；
	 * @param text 要显示的提示文字；
	 */
	public static void toast(String text){
		// The toast is tied to the current activity, so this fails if no activity has been
		// recorded yet.
		Toast t = Toast.makeText(ActivityBase.currentActivity, text, Toast.LENGTH_SHORT);
		t.show();
	}
	
	/**
	 * 显示登录中的加载Dialog提示
	 * */
	public static void showDialogLogin()
	{
		// A new login dialog is made on every call, replacing the reference without dismissing any
		// dialog already showing.
		logdialog = new LogDialog(ActivityBase.currentActivity, R.style.LogDialog,"正在登录...");
		logdialog.setCancelable(true);
		logdialog.show();
	}
	
	/**
	 * 传过Activity获取当前屏幕尺寸；
	 * @param c 当前Activity；
	 */
	public static void setWidthAndHeight(Context c){
		DisplayMetrics dm = new DisplayMetrics(); 
	    ((Activity)c).getWindowManager().getDefaultDisplay().getMetrics(dm);
	    WIDTH = dm.widthPixels; 
	    HEIGHT = dm.heightPixels; 
	}
	
	/**
	 * 使用传入的Context显示加载Dialog；
	 * */
	public static void showHideDialog(String text,Context context)
	{
		//防止dialog重复弹出现象；
		if(dialog==null||!dialog.isShowing()){
			dialog = new MyDialog(context,R.style.MyDialog,text);
			dialog.setCancelable(true);
			dialog.show();
		}
	}	
	
	/**
	 * 显示带有加载的Dialog；
	 * @param text 需要显示的文字；
	 */
	public static void showCancelHideDialog(String text){
		//防止dialog重复弹出现象；
		if(dialog==null||!dialog.isShowing()){
			dialog = new MyDialog(ActivityBase.currentActivity,R.style.MyDialog,text);
			dialog.setCancelable(true);
			dialog.show();
		}
	}
	
	/**
	 * 取消加载滚动条
	 * */
	public static void cancelLoad(){
		// Any exception thrown while dismissing is logged and not propagated, so callers can call
		// this freely.
		try {
			if(null != dialog && dialog.isShowing()){
				dialog.dismiss();
			}
			if(null != logdialog && logdialog.isShowing()){
				logdialog.dismiss();
			}
		} catch (Exception e) {
			log("ERROR = " + e.getMessage());
		}
	}
	
	public static final String getStringById(final int stringId) {
		return getStringById(ActivityBase.currentActivity, stringId);
	}
	
	/**
	 * Returns "" when the resource id does not exist, instead of throwing.
	 */
	public static final String getStringById(final Context context,
			final int stringId) {
		String string = "";
		try {
			string = context.getResources().getString(stringId);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		return string;
	} 
	
	
	public static void log(String str){
		Log.w("HCCGT", str);
	}
	
	public static void logMy(String str){
		Log.w("MYUTIL", str);
	}
	//测量view的宽度
	public static int getWidth(View view){
		// UNSPECIFIED specs let the view report its own wanted size, whatever its parent allows;
		// this runs a measure pass on the view.
		int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
		int viewWidth = view.getMeasuredWidth();
		return viewWidth;
	}
	
	//测量view的高度
	public static int getHeight(View view){
		int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
		int viewHeight = view.getMeasuredHeight();
		return viewHeight;
	}
	
	
	
	/**
	 * 搜索框弹出的搜索类型框
	 * */
	public static PopupWindow showPopWindowInSearch(final View parent, final OnSuccessListener listener){
		// Acts as a toggle: if the popup is showing it is only dismissed and the same window is
		// returned; otherwise a new one is built and shown under parent.
		if(pop !=null && pop.isShowing()){
			pop.dismiss();
		}else{
			View view = View.inflate(ActivityBase.currentActivity, R.layout.popwindow_in_search, null);
			Button btn_shop = (Button) view.findViewById(R.id.btn_shop);
			final Button btn_test =(Button) view.findViewById(R.id.btn_test);
			
			OnClickListener click = new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener gets the pressed button's label as its third argument, so both
					// buttons share one handler.
					listener.onSuccess(null, 0,((Button)v).getText().toString());
					pop.dismiss();
				}
			};
			
			btn_shop.setOnClickListener(click);
			btn_test.setOnClickListener(click);
			
			pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			pop.setOutsideTouchable(true);
			// A background drawable is set so that outside touches and the back key can dismiss a
			// focusable popup.
			pop.setBackgroundDrawable(new BitmapDrawable());
			pop.setFocusable(true);
			pop.showAsDropDown(parent);
			pop.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					//设置遮盖
					WindowManager.LayoutParams lp = ActivityBase.currentActivity.getWindow().getAttributes();
					// Undoes the 0.5 dimming below whenever the popup closes, by any route.
					lp.alpha =1.0f;
					ActivityBase.currentActivity.getWindow().setAttributes(lp);
				}
			});
			
			//设置遮盖
			WindowManager.LayoutParams lp = ActivityBase.currentActivity.getWindow().getAttributes();
			lp.alpha =0.5f;
			ActivityBase.currentActivity.getWindow().setAttributes(lp);
		}
		return pop;
	}
	
	/**
	 * 导航页公用title
	 * @param a context,标题名；
	 */
	public static void setTitle(final Activity a,String str){
		// Either view may be missing from the layout; each is handled only when found, and a null
		// title shows as empty text.
		TextView backbtn = (TextView) a.findViewById(R.id.backbtn);
		TextView titlename = (TextView) a.findViewById(R.id.titlename);
		
		if(titlename != null){
			titlename.setText(str==null ? "" : str);
		}
		if(backbtn!=null){
			backbtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					a.finish();
				}
			});
		}
		
	}
	
	public static int String2Int(String str){
		int num = 0;
		try {
			// Empty or unparseable input, or a value outside int range, gives 0, so 0 cannot be
			// told apart from a failure.
			if(!CommonUtil.isNull(str)){
				num = Integer.parseInt(str);
			}
		} catch (Exception e) {
			num = 0;
		}
		return num;
	}
	
	public static long String2Long(String str){
		long num = 0;
		try {
			if(!CommonUtil.isNull(str)){
				num = Long.parseLong(str);
			}
		} catch (Exception e) {
			num = 0;
		}
		return num;
	}
	
	public static String Millis2Date(String millis){
		DateFormat date = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		// A non-numeric millis string throws NumberFormatException here. The date uses the default
		// time zone, e.g. "0" gives 1970-01-01 in any zone at or east of UTC.
		c.setTimeInMillis(Long.parseLong(millis));
		return date.format(c.getTime());
	}
	
	/**
	 * 打电话
	 * @param phoneNum
	 * @return false 电话号码为空, true 成功调起电话拨打
	 */
	public static boolean Tel(Activity a,String phoneNum,String error){
		boolean called = false;
		// The error text is shown only when the number is empty; ACTION_CALL dials straight away
		// instead of opening the dialer.
		if(CommonUtil.isNull(phoneNum)){
			toast(error);
		}else{
			Uri uri = Uri.parse("tel:"+phoneNum);  
			Intent intent = new Intent(Intent.ACTION_CALL, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			a.startActivity(intent);	
			called = true;
		}
		return called;
	}
	
	
	/**
	 * 连续返回退出应用；
	 * @param a 获取当前的context，用于退出；
	 */
	public static void exitApp(final Activity a){
		// Two presses are needed to exit. The first sets isExit and shows a hint, and the timer
		// clears isExit after 3000 ms. A second press while isExit is still true finishes the
		// activity and ends the process. The reset task is only scheduled while hasTask is false;
		// hasTask is true from scheduling until the task has run.
		Timer tExit = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				isExit = false;
				hasTask = false;
			}
		};
		// isExit is shared static state, so presses on different activities count toward the same
		// pair.
		if (isExit == false) {
			isExit = true;
			toast("再按一次退出");
			if(!hasTask){
				tExit.schedule(task, 3000);
				hasTask = true;
			}
		} else {
			if(a!=null){
				a.finish();
			}
			MyApplication.cancel();
			System.exit(0);
		}
	}
	
	/**
	 * 获取产品id
	 * @param str “W”形式的url，
	 * @return W中间的值；
	 */
	public static String getProductWithW(String str){
		String s = "";
		// Takes the piece between the first and second "w", drops its first character and cuts it
		// at the first "&": "xw=123&y=1" gives array[1] "=123&y=1", i = 4, result "123". Input
		// without a "w" gives "".
		String[] array = str.split("w");
		if(array.length>1){
			String names = array[1];
			int i = names.indexOf("&");
			if(i != -1){
				s = names.substring(1,i);
			}else{
				s = names.substring(1);
			}
		}
		return s;
	}
	
	/**
	 * 检查是否登录
	 * @return true has logged
	 * @return false not logged
	 */
	public static boolean goLogin(Context context){
		boolean loggedIn = false;
		
		String userId = UtilTools.getLogname(context);
		
		// When no login name is stored, the login page is opened with CLEAR_TOP and false is
		// returned; the caller must stop its own action.
		if(CommonUtil.isNull(userId))
		{
			Intent i = new Intent(context,LogWebActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			IntentUtils.startPreviewActivity(context, i, false, 0, 0);
		}else{
			loggedIn = true;
		}
		return loggedIn;
	}

	/**
	 * 查找列表数据，转化成Map；
	 * @param s 原始数据；(用"&"和“=”分隔)
	 * @return 装装key-value的Map；
	 */
	public static HashMap<String, String> getMapInProductIndustry(String s) {
		HashMap<String, String> map = new HashMap<String, String>();
		String[] array = s.split("&");
		if (array == null) {
			return null;
		} else {
			for (int i = 0; i < array.length; i++) {
				// Only pieces with exactly one "=" and text on both sides are kept: "a=1&b=2&c&d="
				// gives {a=1, b=2}. A repeated key keeps its last value.
				String[] info = array[i].split("=");
				if (info != null && info.length == 2) {
					map.put(info[0], info[1]);
				}
			}
		}
		return map;
	}

	/**
	 * 分享朋友圈
	 * @param ScreenTitle 描述；
	 */
	public static void ShareInfo(String ScreenTitle) {
		// Any exception from sharing, such as no activity to handle the intent, becomes the
		// install-WeChat toast.
		try {
			new File("file:///android_asset/hccgt.bmp");
			shareToTimeLine(ScreenTitle);
		} catch (Exception e) {
			toast("安裝微信后重试");
		}
	}
	
	
	private static void shareToTimeLine(String ScreenTitle)
	{
		Intent intent = new Intent();
		// The intent names the WeChat timeline share screen directly, so it reaches no other share
		// target.
		ComponentName comp = new ComponentName("com.tencent.mm",
				"com.tencent.mm.ui.tools.ShareToTimeLineUI");
		intent.setComponent(comp);
		intent.setAction(Intent.ACTION_SEND);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setType("image/*");
		intent.putExtra("Kdescription", ScreenTitle);
		AssetManager asm=ActivityBase.currentActivity.getAssets();// 得到Asset的管理器
		InputStream is=null;
		try {
			 is = asm.open("cgtpic.png" );
		} catch (IOException e) {
			e.printStackTrace(); 
		}
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		// Each share decodes the cgtpic.png asset and inserts it into the media store, adding a
		// new gallery image every time, then sends that image's content Uri.
		Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(ActivityBase.currentActivity.getContentResolver(), bitmap, null, 
				null)); 
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		ActivityBase.currentActivity.startActivity(intent);
	}
	
	
	/**
	 * 把ArrayList转成String,修改缩略图质量
	 * */
	public static String getBigImageUrl(ArrayList<String> img_url){
		StringBuffer sb = new StringBuffer();
		// Joins the URLs with commas after swapping the size token: ["a_100x100.jpg", "b.jpg"]
		// gives "a_400x400.jpg,b.jpg". An empty list makes substring(0, -1) throw.
		for (int i = 0; i < img_url.size(); i++) {
			sb.append(img_url.get(i).replaceAll("100x100", "400x400"));
			sb.append(",");
		}
		return sb.toString().substring(0, sb.length()-1);
	}
	
	/**
	 * string转成大图
	 * */
	public static String getBigImageUrl(String url){
		// Unlike the list overload, this one swaps to 300x300.
		return url.replaceAll("100x100", "300x300");
	}
	
	/**
	 * 把utf-8字节按gbk重新解码，失败时返回原字符串
	 * */
	public static String UTF82GBK(String str){
		String back = "";
		try {
			// Encodes to UTF-8 bytes and reads them back as GBK, so the text changes whenever it
			// holds non-ASCII characters.
			back = new String(str.getBytes("UTF-8"),"GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			back = str;
		}
		return  back;
	}
	
	
	/**
	 *  根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 *  */
	public static int dip2px(Context context,float dpValue){
		float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating to round: 10 dp at density 2.0 gives 20.5, which becomes 20.
		return (int) (dpValue*scale+0.5f);//四舍五入
	}
	public static int px2dip(Context context,float dpValue){
		float scale = context.getResources().getDisplayMetrics().density;
		// Divides by density instead: 25 px at density 1.5 gives 16.67 + 0.5, which becomes 17.
		return (int) (dpValue/scale+0.5f);//四舍五入
	}
	
	/**
	 * 点击搜索事记录点击的文字；
	 * */
	public static void setRecord(String s){
		// Key and value are the same string. LinkedHashMap keeps first-insert order, and a
		// repeated string is neither re-added nor moved.
		if(!mapSearchRecord.containsKey(s)){
			mapSearchRecord.put(s, s);
		}
	}
	
	public static boolean getRecord(String s){
		return mapSearchRecord.containsKey(s);
	}
	
	public static void cleanRecord(){
		mapSearchRecord.clear();
	}

	/**
	 * 地理位置：按冒号拆分，取第二、三段；段数不符时返回null
	 * @param str
	 * @return
	 */
	public static String[] getCity(String str){
		String[] citys = null;
		// "k:a:b" gives ["a", "b"], "k:a" gives ["a", "a"], and any other number of parts, or
		// empty input, gives null.
		if(!CommonUtil.isNull(str)){
			citys = new String[2];
			String[] names = str.split(":");
			if(names.length == 3){
				citys[0] = names[1];
				citys[1] = names[2];
			}else if(names.length == 2){
				citys[0] = names[1];
				citys[1] = names[1];
			}else{
				citys = null;
			}
		}
		return citys;
	}
	
	/**
	 * 字符串转double，失败返回-1
	 * @param str
	 * @return
	 */
	public static double String2Double(String str) {
		double d = -1;
		try {
			// Null or unparseable input gives -1, so an actual "-1" cannot be told apart from a
			// failure.
			d = Double.parseDouble(str);
		} catch (Exception e) {
			d = -1;
		}
		return d;
	}
	
	public static String Stream2String(InputStream in){
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		try {
			// The bytes are decoded once at the end with the default charset, so a character is
			// never split between chunks. The stream is closed only when reading succeeds.
			for (int n; (n = in.read(b)) != -1;) {
				buffer.write(b, 0, n);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Trimming removes leading and trailing whitespace, including a final newline.
		return buffer.toString().trim();
	}
	
	/**
	 * 过滤字符串中是否含有特殊字符如< > & ‘ “ :
	 * @param str
	 * @return true代表存在不合理的特殊字符
	 */
	public static final boolean isExistSpecial(String str)
	{
		boolean b = false;
		if(!CommonUtil.isNull(str))
		{
			try 
			{
				if(str.contains(">")||str.contains("<")||str.contains("&")||str.contains("\"")||str.contains("'")||str.contains(":"))
				{
					b = true;
				}
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		return b;
	}
	
	@SuppressLint("ResourceAsColor") public static void setSmsButton(final Button btn){
			// The isEnabled check makes taps during a countdown do nothing, so only one countdown
			// thread runs per button.
			if(btn.isEnabled()){
				btn.setEnabled(false);
				btn.setBackgroundResource(R.color.gray);
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Counts 59 down to 0, about 988 ms apart, so the button comes back after
						// roughly 58 seconds. Each update is posted to the button so the text
						// changes on the UI thread.
						for(int i=59;i >= 0;i--){
							final int temp = i;
							btn.post(new Runnable() {
								
								@Override
								public void run() {
									if(temp == 0){
										btn.setBackgroundResource(R.drawable.bindbtn);
										btn.setEnabled(true);
										btn.setText("获取验证码");
									}else{
										btn.setText("重新发送("+temp+")");
									}
								}
							});
							
							try { 
								
								Thread.sleep(988);
								
							} catch (Exception e) { 
								
							}
						}
					}
				}).start();
				
			}
	}
	
	/**
	 * 把距离的单位转成KM
	 * @param str
	 * @return
	 */
	public static String string2Kilometre(String str) {
		int dot = str.indexOf(".");
		// 保留小数点后一位
		if (!(dot == -1)) {
			dot = dot + 2;
			if(str.length()>dot)
			str = str.substring(0, dot);
		}
		double length = 0;
		
		try {
			 length = Double.valueOf(str);
		}catch (Exception e) {
		}
		// Only the text is changed; no unit conversion is done. "1500" reads as 1500 and gives "
		// >999km". Unparseable text stays 0 and just gets "km" appended.
		if(length>= 1000){
			str = " >999km";
		}else{
			str += "km";
		}
		return str;
	}
	
	
	/**
	 * 显示最后一节名称
	 * @param localhome
	 * @return
	 */
	public static String getCityInSearchList(String localhome) {
		String citystr = "";
		if (localhome != null && localhome.length() > 0) {
			String[] s = localhome.split(":");
			// Keeps the last colon-separated part: "k:a:b" gives "b". split drops trailing empty
			// parts, so "a:" gives "a".
			citystr = s[s.length - 1];
		}
		return citystr;
	}
	
	
	/**
	 * 去除callback(...)的包装
	 * @param json
	 * @return
	 */
	public static String getJson(String json){
		// Only the "callback(" … ")" wrapper goes: "callback({\"a\":\"(1)\"})" becomes "{\"a\":\"(1)\"}".
		return UtilTools.getJson(json);
	}
	
	
	/**
	 * 验证密码是不包含纯数字或者纯字母;
	 * @param pass 注册密码；
	 * @return true表示既不是纯数字也不是纯字母；
	 */
	public static boolean isRegistPassOk(String pass){
		// Empty input matches isNum's "*" pattern and fails. "abc123" passes, while "123456" and
		// "abcdef" fail.
		return !isNum(pass) && !isA2Z(pass);
	}
	
	/**
	 * 验证字符串只是数字
	 * @param str
	 * @return
	 */
	public static boolean isNum(String str){
		// "*" also matches the empty string, so isNum("") is true.
		Pattern p = Pattern.compile("^[0-9]*$");
		Matcher m = p.matcher(str);
		return m.matches();
	}
	
	/**
	 * 验证字符串只是字母
	 * @param str
	 * @return
	 */
	public static boolean isA2Z(String str){
		// "+" needs at least one letter, so isA2Z("") is false.
		Pattern p = Pattern.compile("^[A-Za-z]+$");
		Matcher m = p.matcher(str);
		return m.matches();
	}
	
	/**
	 * 显示县
	 * @param localhome
	 * @return
	 */
	public static String getTown(String localhome){
		String citystr = "";
		// Keeps at most the first three characters: "abcdef" gives "abc". Null input throws.
		if(localhome.length()>=3)
		{
			 citystr = localhome.substring(0, 3);
		}else {
			 citystr = localhome;
		}
		return citystr;
	}
	


	
	/**
	 * QQ咨询
	 * @param QQCode QQ号；
	 */
	public static void RequestQQChat(String QQCode){
		// The Tencent instance is created once and kept in the static field. This happens even
		// when QQCode is empty and nothing else is done.
		if(mTencent==null){
			mTencent = Tencent.createInstance(mAppid, ActivityBase.currentActivity);
		}
		if (!CommonUtil.isNull(QQCode)) {
			if(mTencent!=null){
				WPA mWPA = new WPA(ActivityBase.currentActivity, mTencent.getQQToken());
				int ret = mWPA.startWPAConversation(ActivityBase.currentActivity,	QQCode, "");
				// A nonzero result from startWPAConversation means the chat did not open, so the
				// user is asked to use another contact method.
				if (ret != 0) {
					Toast.makeText(ActivityBase.currentActivity, "QQ调用失败，请使用其他方式联系", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	
	/**
	 * 显示多个电话号码的dialog；
	 * @param a context；
	 * @param str tel数组；
	 */
	public static void showDialogTel(final Activity a, final String[] str){
		AlertDialog alert = new AlertDialog.Builder(a).setTitle("电话")
				.setCancelable(true).setNegativeButton("取消", null)
				.setItems(str, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Chosen numbers are logged under "calltel" with label "procall" from the
						// product page and "0" elsewhere, then dialed through Tel.
						if (a instanceof ActivityProductInfo) {
							Statmanager.getInstance(UtilTools.getLogname(a)).onEvent(a, "calltel", "procall");
								
						}else {
							Statmanager.getInstance(UtilTools.getLogname(a)).onEvent(a, "calltel", "0");
						}
						Common.Tel(a, str[which],
								"此公司没有预留电话号码");
					}
				}).create();
		alert.show();
	}
	
	
	/**
	 * 产品发货日期转化
	 * @param time
	 * @return
	 */
	public static String productGetDate(String time){
		String str = "";
		int date = 0;
		try {
			// Unparseable text is treated as 0. Values 1 to 3 map to the 24, 48 and 72 hour texts,
			// 4 to 60 become "N天内发货", and anything else gives "".
			date = Integer.parseInt(time);
		} catch (Exception e) {
			date = 0;
		}
		if (date == 1) {
			str = "24小时发货";
		} else if (date == 2) {
			str = "48小时发货";
		} else if (date == 3) {
			str = "72小时发货";
		} else if (date > 3 && date <= 60) {
			str = date + "天内发货";
		}
		return str;
	}
	
	
	/**
	 * 样式为,  关键词:地区:关键词名称
	 * 此方法从sqllite中获取历史搜索的List;
	 *	@param String add:每次单击都会添加的新数据;
	 */
	public static String[] setSearchList(String add){
		String[] str = HttpCacheDBManager.getInstance().getSearch();
		// With empty add, the stored list is returned unchanged. Otherwise any stored copy of add
		// is deleted first, then add is stored again and the list is re-read.
		if(!CommonUtil.isNull(add)){
			ListHave(str,add);
			str = HttpCacheDBManager.getInstance().getSearch();
			if(str!=null && str.length != 0){			
				HttpCacheDBManager.getInstance().addSearch(add);
				str = HttpCacheDBManager.getInstance().getSearch();
			}else{
				HttpCacheDBManager.getInstance().addSearch(add);
			}
			// The else branch does not re-read after adding, so a null list is fetched again here
			// to include the new entry.
			if(str==null){
				str = HttpCacheDBManager.getInstance().getSearch();
			}
		}
		return str;
	}
	

	/**
	 * 已经存在的历史记录先删除
	 * @param s
	 * @param add
	 * @return
	 */
	public static boolean ListHave(String[] s, String add) {
		// Stops at the first stored entry equal to add and deletes it from the store before
		// setSearchList adds it again. A null list returns false.
		if (s != null) {
			for (int i = 0; i < s.length; i++) {
				if (add.equals(s[i])) {
					HttpCacheDBManager.getInstance().DeletSingleSearch(add);
					return true;
				}
			}
		}
		return false;
	}
	
}
