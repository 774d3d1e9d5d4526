/*
 * Defines the schema of the app's SQLite file hcwz.db, at version 6. It covers chat messages, HTTP
 * cache validators, two conversation-list tables, subscriptions, search history and favorites.
 * onCreate builds every table for a fresh database. onUpgrade recreates the search and favorites
 * tables if absent, adds four chat columns for versions below 6, and empties hc_subscriptionews.
 * ChatMessageDB and HttpCacheDB open their connections through the one-argument constructor.
 */
package com.hc360.hcmm.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DBHelper extends SDSQLiteOpenHelper {
	/**
	 * DBNAME and VERSION are the file name and schema version the one-argument constructor hands
	 * to the superclass. Raising VERSION is what makes onUpgrade run on existing databases.
	 */
	public static String DBNAME = "hcwz.db";
	private Context context;
	public static final int VERSION = 6;

	public static String TAB_HC_SEARCH = "hc_search";

	/**
	 * IF NOT EXISTS lets the same statement run in both onCreate and onUpgrade without failing on
	 * a table that is already there.
	 */
	private static String HC_SEARCH = "CREATE TABLE IF NOT EXISTS "+TAB_HC_SEARCH+" ( "
			+ "name text" + ")";
	
	public static String TAB_HC_COLLECT = "hc_collect";

	/**
	 * infotype is the category that HttpCacheDB.getCount counts by and that deleteData matches
	 * together with infoid.
	 */
	private static String HC_COLLECT = "CREATE TABLE IF NOT EXISTS "+TAB_HC_COLLECT+" ( id INTEGER PRIMARY KEY,"
			+ "infoid text,username text,memtypeid text," + "isonline text,cityname text," +
					"title text,picurl text,unit text,price text," + "address text,corname text," 
			+ "mainproduct text,infotype text,datetime text)";
	

	/**
	 * Every shorter constructor fills in defaults and delegates here. The repeated context
	 * assignments in them store the same value.
	 */
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	public DBHelper(Context context, String name, int version) {
		this(context, name, null, version);
		this.context = context;
	}

	public DBHelper(Context context, String name) {
		this(context, name, VERSION);
		this.context = context;
	}

	public DBHelper(Context context) {
		this(context, DBNAME, VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// hc_chatmessage has no primary key or unique constraint, so nothing in the schema keeps
		// id unique.
		db.execSQL("create table hc_chatmessage(id String,type String,idStr String,status String,statusNum String,"
				+ "bodyStr varchar,sendtime Date,typeStr String,fromJID String,fromJIDStr String,toJID String,"
				+ "toJIDStr String,timeString String,msgtype String,headimgurl TEXT,linkurl TEXT,nickname TEXT,"
				+ "isread TEXT,msgId TEXT)");
		// UNIQUE ON CONFLICT REPLACE on url makes a second insert for the same URL replace the
		// earlier row. HttpCacheDB.create relies on this to update a cache entry.
		db.execSQL("create table hc_httpCache(id integer primary key autoincrement,"
				+ "url TEXT UNIQUE ON CONFLICT REPLACE,Modified TEXT,LastModified TEXT)");
		// A collision on either jid or remoteTimetamp replaces the old row, so each jid keeps at
		// most one entry.
		db.execSQL("create table hc_typelist(id integer primary key autoincrement,avatarUrl String,bodyStr varchar,"
				+ "jid String UNIQUE ON CONFLICT REPLACE,localTimetamp String,nameStr String,"
				+ "remoteTimetamp String UNIQUE ON CONFLICT REPLACE,senderJid String,senderJidStr String,"
				+ "type String,unreadmessage int,msgtype String)");
		db.execSQL("create table hc_nearchat(id integer primary key autoincrement,avatarUrl String,bodyStr varchar,"
				+ "jid String UNIQUE ON CONFLICT REPLACE,localTimetamp String,nameStr String,"
				+ "remoteTimetamp String UNIQUE ON CONFLICT REPLACE,senderJid String,senderJidStr String,"
				+ "type String,unreadmessage int,msgtype String)");
		db.execSQL("CREATE TABLE hc_subscriptionews (name text,imageid text,isbind int)");

		db.execSQL(HC_SEARCH);
		db.execSQL(HC_COLLECT);

	}

	/**
	 * isbind is concatenated into the statement as an int, while name is bound as a parameter.
	 * Each call opens its own helper and connection.
	 */
	public static void modifySubscriptionNews(Context context, int isbind, String name) {
		String updateSql = "update hc_subscriptionews set isbind=" + isbind + " where name=?";
		try {
			DBHelper dbHelper = new DBHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL(updateSql, new Object[] { String.valueOf(name) });
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		    //当数据库版本改变时，则升级。
			if (oldVersion < newVersion) {
				db.execSQL(HC_SEARCH);
				db.execSQL(HC_COLLECT);
			}
			System.out.println("oldVersion=="+oldVersion+"newVersion=="+newVersion);
			// Adds the four columns that onCreate now includes, bringing databases below version 6
			// to the same shape as a fresh one.
			if (oldVersion < 6) {
			String new_column = "alter table hc_chatmessage add linkurl TEXT";
			db.execSQL(new_column);
			new_column = "alter table hc_chatmessage add nickname TEXT";
			db.execSQL(new_column);
			new_column = "alter table hc_chatmessage add isread TEXT";
			db.execSQL(new_column);
			new_column = "alter table hc_chatmessage add msgId TEXT";
			db.execSQL(new_column);
			}
			// 脏数据处理
			db.execSQL("delete from hc_subscriptionews");
			
	}

}
