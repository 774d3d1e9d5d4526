/*
 * SQLiteOpenHelper subclass whose two database getters run under one lock, so opening, creating
 * and upgrading happen for one caller at a time.
 */
package com.hc360.hcmm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DBHelper的基类：数据库文件放在应用自己的databases目录，建表和升级由子类完成。
 * 各线程各自new出的helper依次打开数据库，首次启动时不会两处同时建表
 */
public abstract class SDSQLiteOpenHelper extends SQLiteOpenHelper {

	public SDSQLiteOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		// The lock is the class object rather than this, so separate instances of any subclass
		// still exclude each other.
		synchronized (SDSQLiteOpenHelper.class) {
			return super.getWritableDatabase();
		}
	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		synchronized (SDSQLiteOpenHelper.class) {
			return super.getReadableDatabase();
		}
	}
}
