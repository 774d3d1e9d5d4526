package com.hc360.hcmm.util;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class UtilTools {

	/**
	 * 登录名，未登录时为""
	 */
	public static String getLogname(Context context) {
		return SharedPreferencesManager.getPreferences(context).getString(
				SharedPreferencesManager.LOGNAME, "");
	}

	/**
	 * 登录密码，未登录时为""
	 */
	public static String getpass(Context context) {
		return SharedPreferencesManager.getPreferences(context).getString(
				SharedPreferencesManager.PASSWORD, "");
	}

	/**
	 * 设备标识（ANDROID_ID）
	 */
	public static String GetDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * 当前版本名，如"1.0"
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 应用对象（MyApplication）
	 */
	public static Application getMyApplication(Context context) {
		return (Application) context.getApplicationContext();
	}

	public static void ShowToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 复制到剪贴板
	 */
	public static void copyFrom(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("hcmm", text));
		ShowToast(context, "复制成功");
	}

	/**
	 * 手机号码：1开头的11位数字，第二位3到9
	 */
	public static boolean checkPhone(String phone) {
		return phone != null && phone.matches("1[3-9][0-9]{9}");
	}

	/**
	 * 只由数字组成（至少一位），如服务器返回的状态码
	 */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("[0-9]+");
	}

	public static boolean isMethodsCompat(int versionCode) {
		return Build.VERSION.SDK_INT >= versionCode;
	}

	/**
	 * 去掉JSONP的包装：callback({...}) 返回 {...}；本来就是json的原样返回
	 */
	public static String getJson(String result) {
		String json = result.trim();
		int start = json.indexOf("(");
		int end = json.lastIndexOf(")");
		if (json.startsWith("{") || json.startsWith("[") || start < 0 || end < start) {
			return json;
		}
		return json.substring(start + 1, end);
	}

	/**
	 * 把url的参数"a=1&b=2"按参数名排序放入TreeMap，值按UTF-8解码（"%E4%BE%9B"得到"供"）
	 */
	public static TreeMap<String, String> getParamsMap(String query) {
		TreeMap<String, String> map = new TreeMap<String, String>();
		if (query == null) {
			return map;
		}
		for (String param : query.split("&")) {
			int i = param.indexOf("=");
			if (i > 0) {
				map.put(param.substring(0, i), Uri.decode(param.substring(i + 1)));
			} else if (param.length() > 0) {
				map.put(param, "");
			}
		}
		return map;
	}

	/**
	 * 签名用的参数串：按参数名排序，去掉空值，"key=value"直接相连，如"b=2&a=1"得到"a=1b=2"
	 */
	public static String GetTreerString(String query) {
		StringBuilder sb = new StringBuilder();
		TreeMap<String, String> map = getParamsMap(query);
		Iterator<String> iter = map.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			String value = map.get(key);
			if (value.length() > 0) {
				sb.append(key).append("=").append(value);
			}
		}
		return sb.toString();
	}

	/**
	 * 字节转小写的十六进制串
	 */
	public static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * utf-8字节的MD5，32位小写十六进制
	 */
	public static String getEncoderByMd5(String str) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(str.getBytes("utf-8")));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 毫秒时间转成"yyyy-MM-dd HH:mm"
	 */
	public static String getMyStrTime(String millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(millis)));
	}

	/**
	 * 列表用逗号连成一个字符串，如图片地址、起批量、价格
	 */
	public static String converToString(List<String> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(list.get(i));
		}
		return sb.toString();
	}

	/**
	 * 价格文字的第一行（佣金）显示为红色
	 */
	public static SpannableString getTruePrice(String price) {
		SpannableString text = new SpannableString(price);
		int end = price.indexOf("\n");
		text.setSpan(new ForegroundColorSpan(0xffd80000), 0,
				end < 0 ? price.length() : end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return text;
	}

	/**
	 * 图片转成Base64的PNG数据
	 */
	public static String drawableToByte(Drawable drawable) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * 相册返回的uri对应的文件路径
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	/**
	 * 目录（含子目录）中文件的总字节数，目录不存在时为0
	 */
	public static long getDirSize(File dir) {
		long size = 0;
		if (dir == null || !dir.isDirectory()) {
			return 0;
		}
		for (File file : dir.listFiles()) {
			size += file.isDirectory() ? getDirSize(file) : file.length();
		}
		return size;
	}

	/**
	 * 字节数转成B、KB、MB、GB，如1536得到"1.50KB"
	 */
	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / 1024.0 / 1024.0) + "MB";
		}
		return df.format(size / 1024.0 / 1024.0 / 1024.0) + "GB";
	}

	/**
	 * 清除缓存：图片目录、内部缓存和外部缓存，与设置页统计的目录相同
	 */
	public static void clearApp(Context context) {
		deleteDir(new File(android.os.Environment.getExternalStorageDirectory(), "hcmm"));
		deleteDir(context.getCacheDir());
		if (isMethodsCompat(Build.VERSION_CODES.FROYO)) {
			deleteDir(MethodsCompat.getExternalCacheDir(context));
		}
	}

	private static void deleteDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		for (File file : dir.listFiles()) {
			if (file.isDirectory()) {
				deleteDir(file);
			}
			file.delete();
		}
	}

	/**
	 * 把cookie写入WebView，使网页保持登录
	 */
	public static void synCookies(Context context, String url, String cookies) {
		if (cookies == null) {
			return;
		}
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		for (String cookie : cookies.split("\n")) {
			cookieManager.setCookie(url, cookie);
		}
		cookieManager.flush();
	}

	/**
	 * 用登录名换取单点登录的票据，失败时返回""
	 */
	public static String getSsoString(Context context, String username) {
		try {
			Request request = new Request.Builder().url(Constant.getSsoSignUrl(username)).build();
			Response response = new OkHttpClient().newCall(request).execute();
			if (response.isSuccessful()) {
				return getJson(response.body().string());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
