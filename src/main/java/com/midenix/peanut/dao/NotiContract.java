/*
 * Stores and reads notification messages in the notic table, through the same provider authority
 * that LikeContract uses. createValues turns a MessageView into ContentValues for single and bulk
 * inserts, and createMsgView turns each cursor row back into a MessageView for getNoticList.
 * getNoticList takes the receiver id from MyApplication's user and, when that is empty, from
 * PeanutContract.getNewestUser. Null arguments are logged or skipped and give null or 0 instead of
 * an exception.
 */
package com.midenix.peanut.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.MessageView;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ToolsUtil;

import java.util.ArrayList;

public class NotiContract {
	
	private static final String TAG = NotiContract.class.getSimpleName();
	
	public static final String AUTHORITY = ToolsUtil.getCPAuthorities() + ".provider.ContactsProvider";
	
	public static final Uri AUTHORITY_URI = Uri.parse("content://" + NotiContract.AUTHORITY);
	
	public static final String QUERY_NOTIC_LIST = "/query_notic_list";
	
	public static final String INSERT_UNREAD_NOTIC = "/insert_unread_notic";
	
	public static final String INSERT__NOTIC = "/insert__notic";
	
	/**
	 * @see 获取通知列表
	 * @param resolver
	 * @return 
	 */
	public static ArrayList<MessageView> getNoticList(ContentResolver resolver){
		ArrayList<MessageView> noticList = null;
		// A null resolver skips the query and returns null.
		if(resolver != null){
			Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "notic" + QUERY_NOTIC_LIST);
			String myuserid = MyApplication.getInstance().getUser_2().getUserId();
			// An empty id from the application falls back to the newest stored user, so a list is
			// still read when the application holds no user id.
			if(StringUtil.isEmpty(myuserid)){
				myuserid = PeanutContract.getNewestUser(resolver).getUserId();
			}
			// Only messages addressed to that user through receiveId are returned; no sort order
			// is passed, so row order is left to the provider.
			String selection =  Notic.RECEIVEID + " = ?";
			String[] selectargs = { myuserid };
			Cursor cursor = null;
			try {
				cursor = resolver.query(uri, null, selection, selectargs,null);
				// Returns null when the provider gives no cursor, and an empty list when no rows
				// match.
				if(cursor != null){
					LogUtil.i(TAG, "the one page msglist size is ::" + cursor.getCount());
					noticList = new ArrayList<MessageView>();
					while(cursor.moveToNext()){
						MessageView msgview = createMsgView(cursor);
						noticList.add(msgview);
					}
				}
			} finally {
				if(cursor != null){
					cursor.close();
				}
			}
		}
		return noticList;
	}
	

	/**
	 * 将cursor对象 包装成msgView
	 * @param cursor
	 * @return
	 */
	private static MessageView createMsgView(Cursor cursor){
		// firstPhoto is not read, so it never reaches the bean through this path.
		MessageView view = new MessageView();
		view.setMsgContentId(cursor.getString(cursor.getColumnIndex(Notic.MSGCONTENTID)));
		view.setSendId(cursor.getString(cursor.getColumnIndex(Notic.SENDID)));
		view.setReceiveId(cursor.getString(cursor.getColumnIndex(Notic.RECEIVEID)));
		view.setContent(cursor.getString(cursor.getColumnIndex(Notic.CONTENT)));
		view.setSendTime(cursor.getLong(cursor.getColumnIndex(Notic.SENDTIME)));
		view.setExt(cursor.getString(cursor.getColumnIndex(Notic.EXT)));
		view.setMsgType(cursor.getString(cursor.getColumnIndex(Notic.MSGTYPE)));
		return view;
	}
	
	/**
	 * 插入一条通知到表中
	 * @param resolver
	 * @param msgView
	 * @return
	 */
	public static Uri insterNotiMsg(ContentResolver resolver ,MessageView msgView){
		Uri uri = null;
		// Null input returns a null Uri after logging; otherwise the result is whatever Uri the
		// provider's insert returns.
		if(resolver == null || msgView == null){
			LogUtil.i(TAG, "the resolver or msgs is null");
		} else {
			Uri insterUri = Uri.withAppendedPath(AUTHORITY_URI, "notic" + INSERT__NOTIC);
			ContentValues cvs = createValues(msgView);
			uri = resolver.insert(insterUri, cvs);
		}
		return uri;
	}
	
	/**
	 * 把一个Msgview对象 转化成contentvalue 对象
	 * @param msgView
	 * @return
	 */
	private static ContentValues createValues(MessageView msgView){
		// Writes seven columns; _id is left to the table's AUTOINCREMENT, and firstPhoto is not
		// set.
		ContentValues value = new ContentValues();
		value.put(Notic.MSGCONTENTID, msgView.getMsgContentId());
		value.put(Notic.SENDID, msgView.getSendId());
		value.put(Notic.RECEIVEID, msgView.getReceiveId());
		value.put(Notic.CONTENT, msgView.getContent());
		value.put(Notic.SENDTIME, msgView.getSendTime());
		// msgType is written and read as a string; with the column's INTEGER affinity, SQLite
		// stores numeric text as an integer, and getString returns it as text again.
		value.put(Notic.MSGTYPE, msgView.getMsgType());
		value.put(Notic.EXT, msgView.getExt());
		return value;
	}
	
	/**
	 * 插入多条通知
	 * @param resolver
	 * @param msgs
	 * @return 
	 */
	public static int InsertUnreadMsg(ContentResolver resolver, ArrayList<MessageView> msgs){
		int result = 0;
		if(resolver == null || msgs == null){
			LogUtil.i(TAG, "the resolver or msgs is null");
		} else {
			// Sized to the list; an empty list still calls bulkInsert with a zero-length array,
			// and a null element throws inside createValues.
			ContentValues[] cvs = new ContentValues[msgs.size()];
			Uri inserturi = Uri.withAppendedPath(AUTHORITY_URI, "notic" + INSERT_UNREAD_NOTIC);
			for(int i = 0;i<msgs.size();i++){
				MessageView msgView = msgs.get(i);
				ContentValues cv = createValues(msgView);
				cvs[i] = cv;
			}
			LogUtil.i(TAG, "the bulk insert msgs size is ::" + cvs.length);
			// Returns the count reported by the provider, or 0 when an argument was null.
			result = resolver.bulkInsert(inserturi, cvs);
		}
		return result;
	}
	
	/**
     *  通知数据库描述类
     */
    
	public static abstract class Notic implements BaseColumns{
		
		public static final String TABLE_NAME = "notic";
		
		public static final String COMMON_SEP = ",";
		
		public static final String MSGCONTENTID = "msgContentId";
	
		public static final String SENDID = "sendId";
		
		public static final String RECEIVEID = "receiveId";
		
		public static final String CONTENT = "content";
		
		public static final String SENDTIME = "sendTime";
		
		public static final String MSGTYPE = "msgType";

		public static final String FIRSTPHOTO = "firstPhoto";

		public static final String EXT = "ext";
		
		/**
		 * _id is an INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite gives each inserted message a new
		 * id that is not reused after deletion.
		 */
		public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_NAME
				+ " ("
				+ Notic._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ Notic.MSGCONTENTID
				+ " CHAR(50),"
				+ Notic.SENDID
				+ " CHAR(50),"
				+ Notic.RECEIVEID
				+ " CAHR(50),"
				+ Notic.CONTENT
				+ " CHAR,"
				+ Notic.SENDTIME
				+ " LONG,"
				+ Notic.MSGTYPE
				+ " INTEGER,"
				+ Notic.FIRSTPHOTO
				+ " CHAR,"
				+ Notic.EXT
				+ " CHAR)";
		public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS "
				+ TABLE_NAME;
	}
}
