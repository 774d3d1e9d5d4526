package com.hc360.hcmm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DBHelper的基类：数据库文件放在应用自己的databases目录，建表和升级由子类完成。
 * 各个DB类各有一个helper，打开数据库时共用一把锁，免得两个线程同时建表
 */
public abstract class SDSQLiteOpenHelper extends SQLiteOpenHelper {
	private static final Object LOCK = new Object();

	public SDSQLiteOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		synchronized (LOCK) {
			return super.getWritableDatabase();
		}
	}

	@Override
	public SQLiteDatabase getReadableDatabase() {
		synchronized (LOCK) {
			return super.getReadableDatabase();
		}
	}
}
