package com.hc360.hcmm.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的设置：登录名和密码、引导页标记、新消息标记、选中的行业和二级分类
 */
public class SharedPreferencesManager {
	private static final String NAME = "hcmm";
	static final String LOGNAME = "logname";
	static final String PASSWORD = "password";
	private static final String ISHELP = "ishelp";
	private static final String MESSAGE = "message";
	private static final String CUSTOM = "custom";
	private static final String SECONDCATE = "secondcate";
	private static final String SECONDENTITY = "secondentity";

	static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存登录名和密码，都传null即退出登录
	 */
	public static void setPreferenceLogin(Context context, String logname, String password) {
		getPreferences(context).edit().putString(LOGNAME, logname)
				.putString(PASSWORD, password).commit();
	}

	/**
	 * true表示引导页已看过，启动时直接进首页
	 */
	public static void setPreferenceIsHelp(Context context, boolean ishelp) {
		getPreferences(context).edit().putBoolean(ISHELP, ishelp).commit();
	}

	public static boolean getPreferenceIsHelp(Context context) {
		return getPreferences(context).getBoolean(ISHELP, false);
	}

	/**
	 * true表示有未读的新消息
	 */
	public static void setPreferenceMessage(Context context, boolean message) {
		getPreferences(context).edit().putBoolean(MESSAGE, message).commit();
	}

	/**
	 * 市场里选中的行业代码，"999"表示没有选中
	 */
	public static void setPreferenceCustom(Context context, String custom) {
		getPreferences(context).edit().putString(CUSTOM, custom).commit();
	}

	public static String getPreferenceCustom(Context context) {
		return getPreferences(context).getString(CUSTOM, "999");
	}

	public static void setPreferenceSecondCate(Context context, String secondcate) {
		getPreferences(context).edit().putString(SECONDCATE, secondcate).commit();
	}

	public static void setPreferenceSecondEntity(Context context, String secondentity) {
		getPreferences(context).edit().putString(SECONDENTITY, secondentity).commit();
	}
}
