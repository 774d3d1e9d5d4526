/*
 * Wraps one connection to the shared database for three tables: HTTP cache validators keyed by
 * URL, search history, and favorites. The constructor opens the connection readable or writable
 * according to the state flag, and closeDB releases it. Each instance is therefore meant for a
 * short open, use, close sequence like the ones in HttpCacheDBManager. Reading the search list
 * first trims one stored name whenever more than 20 rows are kept.
 */
package com.hc360.hcmm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hc360.hcmm.entity.HttpCacheEntity;

import java.util.Vector;

public class HttpCacheDB implements Info<HttpCacheEntity> {
	/**
	 * 只读
	 */
	public static final int READ = 0;
	/**
	 * 读写
	 */
	public static final int WRITE = 1;
	private SQLiteDatabase db;
	private DBHelper dbHelper;
	private Cursor cur;

	/**
	 * A state other than READ or WRITE leaves db null, so only these two values are usable.
	 */
	public HttpCacheDB(Context context, int state) {
		dbHelper = new DBHelper(context);
		if (state == WRITE) {
			db = dbHelper.getWritableDatabase();
		} else if (state == READ) {

			db = dbHelper.getReadableDatabase();
		}
	}

	public void closeDB() {
		if (dbHelper != null) {
			dbHelper.close();
		}
		if (db != null) {
			db.close();
		}
	}
	

	/**
	 * 添加数据的
	 */
	public long addSearch(String text) {
		// The search table has no unique constraint, so the same text can be stored twice. Returns
		// the new rowid, or -1 on failure.
		ContentValues content = new ContentValues();
		content.put("name", text);
		return db.insert(DBHelper.TAB_HC_SEARCH, null, content);
	}
	/**
	 * 清除数据
	 */
	public void cleanSearch() {
		db.delete(DBHelper.TAB_HC_SEARCH, null, null);
	}

	/**
	 * 获取搜索记录
	 * @return
	 */
	public String[] getSerachList() {
		// findcount yields count(*) as a string, which is parsed here. With 21 rows, one name is
		// deleted before reading, so the list shrinks by one name per call, not back to 20 at
		// once.
		if(Integer.valueOf(findcount())> 20){
			deletInfo();
		}
		String[] temp = null;
		Vector<String> v = new Vector<String>();
		// There is no ORDER BY, so names come back in the table's scan order.
		Cursor cursor = db.query(DBHelper.TAB_HC_SEARCH,
				new String[] { "name" }, null, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String str = cursor.getString(cursor.getColumnIndex("name"));
				v.add(str);
			}

			// Returns null rather than an empty array when no names are stored, so callers must
			// check for null.
			if (v.size() != 0) {
				temp = new String[v.size()];
				v.copyInto(temp);
			}
		}
		return temp;

	}
	
	public boolean deletInfo(){
        boolean b = false;
        try {
            // The subquery takes the first name of an unordered scan. The outer delete then
            // removes every row with that name, so duplicates go together.
            String sql = "delete from "+DBHelper.TAB_HC_SEARCH+" where name in(select " +
            		"name from "+DBHelper.TAB_HC_SEARCH+" limit 1 offset 0)";
            db.execSQL(sql);
          
            b = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return b;
    }
	
	/**
	 * 删除单个搜索
	 * @param add
	 * @return
	 */
	public boolean deletInfoSingle(String add){
        boolean b = false;
        try {
            // Removes every row with exactly this name, and returns true even when none matched.
            String sql = "delete from "+DBHelper.TAB_HC_SEARCH+" where name =?";
            db.execSQL(sql, new Object[] { String.valueOf(add) });
          
            b = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return b;
    }
	
	public String findcount() {
		String count = "";
		String sql = "select count(*) from "+DBHelper.TAB_HC_SEARCH+"";
		Cursor cur = db.rawQuery(sql, new String[] {});
		while (cur.moveToNext()) {
			count = cur.getString(0);
		}
		cur.close();
		return count;
	}

	@Override
	public void create(HttpCacheEntity item) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("url", item.getUrl());
		contentValues.put("Modified", item.getModified());
		contentValues.put("LastModified", item.getLastModified());

		// Because url is UNIQUE ON CONFLICT REPLACE, inserting a URL that is already present
		// replaces its row, so this acts as insert-or-replace.
		db.insert("hc_httpCache", null, contentValues);
	}

	@Override
	public Cursor find(String classid) {
		return null;
	}

	@Override
	public Cursor list() {
		return null;
	}

	/**
	 * 
	 * @param url
	 * @return
	 */
	public String findModified(String url) {
		// Stays null when the URL has no cache row. The finally block closes the cursor even if
		// reading fails.
		String modified = null;
		String sql = "select Modified from hc_httpCache where url=?";
		Cursor cur = null;
		try {
			cur = db.rawQuery(sql, new String[] { String.valueOf(url) });
			while (cur.moveToNext()) {
				modified = cur.getString(0);
			}
		} finally {
			cur.close();
		}

		return modified;
	}

	/**
	 * 
	 * @param url
	 * @return
	 */
	public String findLastModified(String url) {
		// Stays null for an unknown URL, and also when the row was stored without a Last-Modified
		// value.
		String LastModified = null;
		String sql = "select LastModified from hc_httpCache where url=?";
		Cursor cur = null;
		try {
			cur = db.rawQuery(sql, new String[] { String.valueOf(url) });
			while (cur.moveToNext()) {
				LastModified = cur.getString(0);
			}
		} finally {
			cur.close();
		}

		return LastModified;
	}

	@Override
	public void Update(HttpCacheEntity item,String jid) {

	}


	/**
	 * 按类型统计收藏数量
	 * 
	 * @param type
	 * @return
	 */
	private int getCount(String type) {
		int count = 0;
		// The table name is formatted into the SQL, while the type is bound. A count query returns
		// one row, so moveToFirst lands on the result.
		String sql = String.format("select count(id) from %s where infotype=?",
				DBHelper.TAB_HC_COLLECT);
		Cursor c = db.rawQuery(sql, new String[] { type });
		if (c != null) {
			c.moveToFirst();
			count = c.getInt(0);
			c.close();
		}
		return count;
	}
	
	
	/**
	 * 添加收藏
	 * 
	 * @param values
	 * @return
	 */
	public Long insertData(ContentValues values) {
		// Returns the new row id, or -1 if the insert failed.
		Long result = db.insert(DBHelper.TAB_HC_COLLECT, null, values);
		return result;
	}

	/**
	 * 删除收藏
	 * 
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public int deleteData(String whereClause, String[] whereArgs) {
		// Returns the number of rows removed. A null whereClause removes every favorite.
		int result = db.delete(DBHelper.TAB_HC_COLLECT, whereClause, whereArgs);
		return result;
	}
	
}
