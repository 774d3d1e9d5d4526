/*
 * Stores and reads chat messages in the hc_chatmessage table through one writable connection that
 * the constructor opens and closeDB releases. Messages are written whole with create or Update, or
 * one column at a time by the smaller Update helpers. Those helpers match rows by id, except
 * UpdateIsread, which matches by timeString. The list queries pick rows where the user is either
 * sender or recipient, copy columns by name into UserChatEntity objects, and close the cursor
 * before returning. The query and update methods all go through the shared db field, so none of
 * them can run after closeDB.
 */
package com.hc360.hcmm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hc360.hcmm.entity.UserChatEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息数据库管理类
 *
 */
public class ChatMessageDB implements Info<UserChatEntity> {
	/**
	 * Opened once in the constructor and shared by every query and update until closeDB.
	 */
	private SQLiteDatabase db;
	private DBHelper dbHelper;
	private Cursor cur;

	/**
	 * Opens the database when the object is built, so later calls reuse this one connection
	 * instead of reopening it for each query.
	 */
	public ChatMessageDB(Context context) {
		dbHelper = new DBHelper(context);
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Closes the helper, then the handle. The instance is unusable afterwards, so whoever creates
	 * it must call this once its reads and writes are finished.
	 */
	public void closeDB() {
		if (dbHelper != null) {
			dbHelper.close();
		}
		if (db != null) {
			db.close();
		}
	}

	@Override
	public void create(UserChatEntity item) {
		// Copies each entity field into the column of the same name. Any column not put here is
		// stored as NULL.
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", item.getId());
		contentValues.put("type", item.getType());
		contentValues.put("msgtype", item.getMsgtype());
		contentValues.put("idStr", item.getIdStr());
		contentValues.put("status", item.getStatus());
		contentValues.put("statusNum", item.getStatusNum());
		contentValues.put("bodyStr", item.getBodyStr());
		contentValues.put("sendtime", item.getSendtime());
		contentValues.put("typeStr", item.getTypeStr());
		contentValues.put("fromJID", item.getFromJID());
		contentValues.put("fromJIDStr", item.getFromJIDStr());
		contentValues.put("toJID", item.getToJID());
		contentValues.put("toJIDStr", item.getToJIDStr());
		contentValues.put("timeString", item.getTimeString());
		contentValues.put("msgtype", item.getMsgtype());
		contentValues.put("headimgurl", item.getHeadimgurl());
		contentValues.put("linkurl", item.getLinkurl());
		contentValues.put("nickname", item.getNickname());
		contentValues.put("isread", item.getIsread());
		contentValues.put("msgId", item.getMsgId());
		
		// The table has no primary key, so an entity whose id is already stored is added as a
		// second row. insert signals failure by returning -1 rather than throwing, and that result
		// is not kept here.
		db.insert("hc_chatmessage", null, contentValues);
	}

	@Override
	public Cursor find(String infoid) {
		return cur;
	}

	@Override
	public Cursor list() {
		return null;
	}
	
	/**
	 * count(*) always returns one row, so the empty default is replaced by a numeric string such
	 * as "0".
	 */
	public String findcount() {
		String count = "";
		String sql = "select count(*) from info_infonews";
		Cursor cur = db.rawQuery(sql, new String[] {});
		while (cur.moveToNext()) {
			count = cur.getString(0);
		}
		cur.close();
		return count;
	}

	/**
	 * Returns the picurl of the last matching row the cursor yields, or the empty string when no
	 * row matches.
	 */
	public String findurl(String id) {
		String url = "";
		String sql = "select picurl from info_infonews where miId=?";
		Cursor cur = db.rawQuery(sql, new String[] { String.valueOf(id) });
		while (cur.moveToNext()) {
			url = cur.getString(0);
		}
		cur.close();
		return url;
	}
	
	/**
	 * 通过id查找聊天消息内容
	 * 
	 * @param id
	 * @return
	 */
	public String findbody(String id) {
		// Stays empty when no message has this id. If several rows share the id, the loop keeps
		// the one returned last.
		String body = "";
		String sql = "select bodyStr from hc_chatmessage where id=?";
		Cursor cur = db.rawQuery(sql, new String[] { String.valueOf(id) });
		while (cur.moveToNext()) {
			body = cur.getString(0);
		}
		cur.close();
		return body;
	}
	
	
	/**
	 * Deletes a whole conversation by matching the jid as sender or recipient. It returns false
	 * only when execSQL throws, so deleting zero rows still returns true.
	 */
	public boolean deletchatMessge(String jid){
		boolean b = false;
		try {
			String sql="delete from hc_chatmessage where fromJID=? or toJID=?";
			db.execSQL(sql, new Object[] { String.valueOf(jid), String.valueOf(jid) });
			b = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return b;
		
	}
	
	/**
	 * 分页查询聊天记录，每页20条
	 */
	public List<UserChatEntity> findUserChat(String userId,String offset,String type) {
	
		 // The page size is fixed at 20, and offset counts rows rather than pages. For example,
		 // offset "40" skips 40 rows and returns the third page. Rows come newest first by
		 // timeString.
		 String sql ="select id,type,idStr,status,statusNum,bodyStr," +
		 		"sendtime,typeStr,fromJID,fromJIDStr,toJID," +
		 		"toJIDStr,timeString,msgtype,linkurl,nickname,isread,msgId " +
		 		"from hc_chatmessage where (fromJID= ? or " +
		 		"toJID =?) and type=? order by timeString desc limit 20 offset ?";
		 		
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(userId), String.valueOf(userId), String.valueOf(type), String.valueOf(offset) });
		List<UserChatEntity> infoItems = new ArrayList<UserChatEntity>();
		while (cursor.moveToNext()) {
			UserChatEntity infoItem = new UserChatEntity();
			// Columns are looked up by name, so the copy does not depend on the order of the
			// SELECT list.
			infoItem.setId(cursor.getString(cursor.getColumnIndex("id")));
			infoItem.setType(cursor.getString(cursor.getColumnIndex("type")));
			infoItem.setIdStr(cursor.getString(cursor.getColumnIndex("idStr")));
			infoItem.setStatus(cursor.getString(cursor.getColumnIndex("status")));
			infoItem.setStatusNum(cursor.getString(cursor.getColumnIndex("statusNum")));
			infoItem.setBodyStr(cursor.getString(cursor.getColumnIndex("bodyStr")));
			infoItem.setSendtime(cursor.getString(cursor.getColumnIndex("sendtime")));
			infoItem.setTypeStr(cursor.getString(cursor.getColumnIndex("typeStr")));
			infoItem.setFromJID(cursor.getString(cursor.getColumnIndex("fromJID")));
			infoItem.setFromJIDStr(cursor.getString(cursor.getColumnIndex("fromJIDStr")));
			infoItem.setToJID(cursor.getString(cursor.getColumnIndex("toJID")));
			infoItem.setToJIDStr(cursor.getString(cursor.getColumnIndex("toJIDStr")));
			infoItem.setTimeString(cursor.getString(cursor.getColumnIndex("timeString")));
			infoItem.setMsgtype(cursor.getString(cursor.getColumnIndex("msgtype")));
			infoItem.setIsread(cursor.getString(cursor.getColumnIndex("isread")));
			infoItem.setMsgId(cursor.getString(cursor.getColumnIndex("msgId")));
			infoItems.add(infoItem);
		}
		// Closing before returning releases the cursor. The list holds plain entity objects, not
		// cursor data.
		cursor.close();
		
		return infoItems;
	}
	
	
	/**
	 * 系统消息历史记录查询
	 * @param userId
	 * @param type
	 * @return
	 */
	public List<UserChatEntity> findSystemUserChat(String userId,String type) {
		 // Uses the same filter as findUserChat but has no LIMIT, so it loads the user's entire
		 // history of this type into one list.
		 String sql ="select id,type,idStr,status,statusNum,bodyStr,sendtime," +
			 		"typeStr,fromJID,fromJIDStr,toJID,toJIDStr,timeString,msgtype," +
			 		"linkurl,nickname,isread,msgId from hc_chatmessage "+
			 		"where (fromJID= ? or toJID =?) and type=?" +
			 		" order by timeString desc";
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(userId), String.valueOf(userId), String.valueOf(type) });
		List<UserChatEntity> infoItems = new ArrayList<UserChatEntity>();
		while (cursor.moveToNext()) {
			UserChatEntity infoItem = new UserChatEntity();
			infoItem.setId(cursor.getString(cursor.getColumnIndex("id")));
			infoItem.setType(cursor.getString(cursor.getColumnIndex("type")));
			infoItem.setIdStr(cursor.getString(cursor.getColumnIndex("idStr")));
			infoItem.setStatus(cursor.getString(cursor.getColumnIndex("status")));
			infoItem.setStatusNum(cursor.getString(cursor.getColumnIndex("statusNum")));
			infoItem.setBodyStr(cursor.getString(cursor.getColumnIndex("bodyStr")));
			infoItem.setSendtime(cursor.getString(cursor.getColumnIndex("sendtime")));
			infoItem.setTypeStr(cursor.getString(cursor.getColumnIndex("typeStr")));
			infoItem.setFromJID(cursor.getString(cursor.getColumnIndex("fromJID")));
			infoItem.setFromJIDStr(cursor.getString(cursor.getColumnIndex("fromJIDStr")));
			infoItem.setToJID(cursor.getString(cursor.getColumnIndex("toJID")));
			infoItem.setToJIDStr(cursor.getString(cursor.getColumnIndex("toJIDStr")));
			infoItem.setTimeString(cursor.getString(cursor.getColumnIndex("timeString")));
			infoItem.setMsgtype(cursor.getString(cursor.getColumnIndex("msgtype")));
			// Unlike the paged query, this one copies linkurl and nickname into the entity.
			infoItem.setLinkurl(cursor.getString(cursor.getColumnIndex("linkurl")));
			infoItem.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
			infoItem.setIsread(cursor.getString(cursor.getColumnIndex("isread")));
			infoItem.setMsgId(cursor.getString(cursor.getColumnIndex("msgId")));
			infoItems.add(infoItem);
		}
		
		cursor.close();
		
		return infoItems;
	}

	
	/**
	 * 新条数
	 * @param type
	 * @return
	 */
	public List<UserChatEntity> findNoreadUserChat(String userId,String type,String isread) {
		
		// Selects only isread. Callers use the size of the returned list as a count of matching
		// messages.
		String sql ="select isread from hc_chatmessage where (fromJID= ? or " +
		 		"toJID =?) and type=? and isread=?";
		 		
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(userId), String.valueOf(userId), String.valueOf(type), String.valueOf(isread) });
		List<UserChatEntity> infoItems = new ArrayList<UserChatEntity>();
		 while (cursor.moveToNext()) {
	            // Checks isread against "0" again in Java. When isread is passed as "0", every row
	            // passes. When it is passed as "1", SQL returns rows with '1', all of them fail
	            // this test, and the list comes back empty.
	            if (cursor.getString(cursor.getColumnIndex("isread")).equals("0")) {
	                UserChatEntity infoItem = new UserChatEntity();
	                infoItem.setIsread(cursor.getString(cursor.getColumnIndex("isread")));
	                infoItems.add(infoItem);
	            }
	        }
		cursor.close();
		return infoItems;
	}
	
	
	@Override
	public void Update(UserChatEntity item,String jid) {
		// Overwrites every listed column of the rows whose id equals jid, including id itself. An
		// item whose id differs from jid therefore moves those rows to the new id.
		ContentValues contentValues = new ContentValues();
		contentValues.put("id", item.getId());
		contentValues.put("type",item.getType() );
		contentValues.put("msgtype", item.getMsgtype());
		contentValues.put("idStr", item.getIdStr());
		contentValues.put("status", item.getStatus());
		contentValues.put("statusNum", item.getStatusNum());
		contentValues.put("bodyStr", item.getBodyStr());
		contentValues.put("sendtime", item.getSendtime());
		contentValues.put("typeStr", item.getTypeStr());
		contentValues.put("fromJID", item.getFromJID());
		contentValues.put("fromJIDStr", item.getFromJIDStr());
		contentValues.put("toJID", item.getToJID());
		contentValues.put("toJIDStr", item.getToJIDStr());
		contentValues.put("timeString",item.getTimeString());
		contentValues.put("msgtype",item.getMsgtype());
		contentValues.put("linkurl", item.getLinkurl());
		contentValues.put("nickname", item.getNickname());
		contentValues.put("isread", item.getIsread());
		contentValues.put("msgId", item.getMsgId());
		// Since id is not unique in the schema, this updates every row carrying that id.
		db.update("hc_chatmessage", contentValues, "id=?", new String[]{jid});
		
	}
	
	
	/**
	 * 更新聊天消息的时间
	 * @param item
	 * @param id
	 */
	public void UpdateMsgTime(UserChatEntity item,String id) {
		// Changes only timeString. All other fields of item are ignored.
		ContentValues contentValues = new ContentValues();
		contentValues.put("timeString",item.getTimeString());
		db.update("hc_chatmessage", contentValues, "id=?", new String[]{id});
		
	}
	
	/**
	 * 更新聊天消息的发送状态
	 * @param item
	 * @param id
	 */
	public void Updatestatu(UserChatEntity item,String id) {
		// Changes only status for rows with this id. Other stored columns keep their values.
		ContentValues contentValues = new ContentValues();
		contentValues.put("status",item.getStatus());
		db.update("hc_chatmessage", contentValues, "id=?", new String[]{id});
		
	}
	
	public void UpdateBody(UserChatEntity item,String id) {
		// Replaces only bodyStr of the rows matching id.
		ContentValues contentValues = new ContentValues();
		contentValues.put("bodyStr",item.getBodyStr());
		db.update("hc_chatmessage", contentValues, "id=?", new String[]{id});
		
	}
	
	/**
	 * 已读未读修改
	 * @param item
	 * @param timeString
	 */
	public void UpdateIsread(UserChatEntity item,String timeString) {
		// Matches on timeString rather than id, so every message with that exact timestamp string
		// gets the same read flag.
		ContentValues contentValues = new ContentValues();
		contentValues.put("isread",item.getIsread());
		db.update("hc_chatmessage", contentValues, "timeString=?", new String[]{timeString});
		
	}
	
	
	/**
	 * 未读消息条数查找
	 * 
	 * @param type
	 * @return
	 */
	public String findIsread(String type) {
		// Counts unread ('0') messages of one type across all contacts, unlike findNoreadUserChat,
		// which is per user. count(timeString) skips rows whose timeString is NULL.
		String count = "";
		String sql = "select count(timeString) from hc_chatmessage where isread='0'and type=?";
		Cursor cur = db.rawQuery(sql, new String[] { String.valueOf(type) });
		while (cur.moveToNext()) {
			count = cur.getString(0);
		}
		cur.close();
		return count;
	}
	
	/**
	 * 按时间删除聊天记录
	 * 
	 * @param timeString
	 */
	public void deletNearMessge(String timeString) {
		// Removes every message whose timeString equals the argument. Exceptions are only printed,
		// so the caller gets no failure signal.
		try {
			String sql = "delete from hc_chatmessage where " +
					"timeString=?";
			db.execSQL(sql, new Object[] { String.valueOf(timeString) });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	
}
