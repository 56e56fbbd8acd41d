/*
 * Stores and reads the list of users who liked the current user, through a content provider at
 * AUTHORITY_URI under the likeme table segment. Writes turn LikeView beans into ContentValues with
 * createContentValues, and reads turn cursor rows back with createLikeFromCursor, so both must
 * stay in step with the column names in Like. getLikeList and updateReadStatus take the current
 * user's id from MyApplication, so a user must be held there before they are called. Null input
 * makes getLikeList throw, while the other public methods return without touching the provider.
 */
package com.midenix.peanut.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.LikeView;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

/** 
 * @see 操作likeme表的内容提供者
 */

public class LikeContract {
	private static final String TAG = LikeContract.class.getSimpleName();

	/**
	 * Shares its authority string with NotiContract, so both contracts address the same provider
	 * and differ only in table segment and operation suffix.
	 */
	public static final String AUTHORITY = ToolsUtil.getCPAuthorities() + ".provider.ContactsProvider";

	public static final Uri AUTHORITY_URI = Uri.parse("content://" + LikeContract.AUTHORITY);

	public static final String QUERY_LIKE_USER = "/query_like_user";
	public static final String INSERT_ALL_LIKE = "/insert_all_like";
	public static final String QUERY_LIKE_LIST = "/query_like_list";
	public static final String INSERT_UNREAD_LIKE = "/insert_unread_like";
	public static final String INSERT_ONE_LIKE = "/insert_one_like";
	public static final String UPDATE_LIKE_READ_STATUS = "/update_like_read_status";

	/**
	 * @param resolver
	 * @param likeView likeView
	 * @see 添加一条喜欢我的列表数据到表中
	 */
	public static String insertData(ContentResolver resolver,LikeView likeView) {
		// On null input returns null; otherwise returns the Uri given back by the provider's
		// insert, as text.
		if (resolver != null && likeView != null) {
			Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "likeme" + INSERT_ONE_LIKE);
			Uri result = resolver.insert(uri, createContentValues(likeView));
			return result.toString();
		}
		return null;
	}

	/**
	 * @param likekView likeView
	 * @return ContentValues contentValues
	 * @see 创建contentvalues 对象
	 */
	private static ContentValues createContentValues(LikeView likekView) {
		// Logs and returns null for a null bean, so callers that fill arrays can end up with null
		// entries.
		ContentValues value = null;
		if (likekView != null) {
			value = new ContentValues();
			value.put(Like.USERID, likekView.getUserId());
			value.put(Like.NICKNAME, likekView.getNickName());
			value.put(Like.USERICON, likekView.getUserIcon());
			value.put(Like.CONTENT, likekView.getContent());
			value.put(Like.ISREAD, likekView.getIsRead());
			value.put(Like.COLLECTTIME, likekView.getCollectTime());
			value.put(Like.MYUSERID, likekView.getMyUserId());
		} else {
			LogUtil.i(TAG, "the like is null");
		}
		return value;
	}

	/**
	 * @param resolver
	 * @param list
	 * @see 批量插入喜欢列表数据库到本地
	 */
	public static void insertAllData(ContentResolver resolver,
			List<LikeView> list) {
		LogUtil.i(TAG, "put like list from server into db");
		if (resolver != null && list != null) {
			Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "likeme" + INSERT_ALL_LIKE);
			int size = list.size();
			// One slot per list item; a null LikeView in the list leaves a null slot in the array
			// handed to bulkInsert.
			ContentValues[] likeviews = new ContentValues[size];
			for (int i = 0; i < size; i++) {
				LikeView view = list.get(i);
				likeviews[i] = createContentValues(view);
			}
			int result = resolver.bulkInsert(uri, likeviews);
			LogUtil.i(TAG, "the bulk insert like size is ::" + result);
		} else {
			LogUtil.i(TAG, "the resolver or likes is null");
		}
	}
	/**
	 *
	 * @param resolver
	 * @return
	 */
	public static List<LikeView> getLikeList(ContentResolver resolver) {
		if (resolver == null) {
			throw new NullPointerException("the resolver is null");
		}
		Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "likeme" + QUERY_LIKE_LIST);
		// Filters by the id of the user that MyApplication holds; each row's owner is kept in
		// myUserId, so likes stored for another account are not returned.
		String myuserid = MyApplication.getInstance().getUser_2().getUserId();
		String selection = Like.MYUSERID + " = ?";
		String[] selectargs = { myuserid };
		// Largest collectTime first, so the most recent like heads the list.
		String sortOrder = Like.COLLECTTIME + " DESC";
		Cursor cursor = resolver.query(uri, null, selection, selectargs,
				sortOrder);
		List<LikeView> viewlist = null;
		if (cursor != null) {
			viewlist = new ArrayList<LikeView>();
			// The finally block closes the cursor even if reading a row throws.
			try {
				while (cursor.moveToNext()) {
					LikeView view = createLikeFromCursor(cursor);
					viewlist.add(view);
				}
			} finally {
				cursor.close();
			}
		}
		return viewlist;
	}

	/**
	 * @param cursor
	 * @return
	 * @see 创建likeview的bean对象
	 */
	private static LikeView createLikeFromCursor(Cursor cursor) {
		// Reads six columns; myUserId and _id are not copied into the bean.
		LikeView view = new LikeView();
		view.setUserId(cursor.getString(cursor.getColumnIndex(Like.USERID)));
		view.setNickName(cursor.getString(cursor.getColumnIndex(Like.NICKNAME)));
		view.setUserIcon(cursor.getString(cursor.getColumnIndex(Like.USERICON)));
		view.setContent(cursor.getString(cursor.getColumnIndex(Like.CONTENT)));
		view.setIsRead(cursor.getInt(cursor.getColumnIndex(Like.ISREAD)));
		view.setCollectTime(cursor.getLong(cursor.getColumnIndex(Like.COLLECTTIME)));
		return view;
	}

	/**
	 * 根据likeuserid 和myuserid去查询likes 看对方是否喜欢你
	 * @param resolver
	 * @param likeUserId
	 * @param myUserId
	 * @return
	 */
	public static boolean isLikeMe(ContentResolver resolver,String likeUserId, String myUserId) {
		boolean flag = false;
		// Any missing argument yields false, the same answer as no match, so callers cannot tell
		// bad input from a negative result.
		if (resolver == null || StringUtil.isEmpty(likeUserId) || StringUtil.isEmpty(myUserId)) {
			LogUtil.e(TAG, "error when was running isLikeMe() method");
			return flag;
		}
		LogUtil.i(TAG, "isLikeMe" + " likeUserId :: myUserId" + likeUserId + "::" + myUserId);
		Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "likeme" + QUERY_LIKE_USER);
		String selection = Like.USERID + " = ? AND " + Like.MYUSERID + " = ?";
		String[] selectargs = { likeUserId, myUserId };
		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, null, selection, selectargs, null);
			// If query returns null, getCount throws, the catch prints the trace and the method
			// still returns false.
			int size = cursor.getCount();
			// One matching row is enough: a row whose userId equals likeUserId and whose myUserId
			// equals myUserId gives true.
			if (size > 0) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return flag;
	}

	/**
	 * 插入未读消息到表中
	 * @param resolver
	 * @param views
	 */
	public static void insertUnreadData(ContentResolver resolver, ArrayList<LikeView> views) {
		if (resolver == null || views == null) {
			LogUtil.i(TAG, "the resolver or likes is null");
			return;
		}
		// Same conversion as insertAllData, but the rows go to the insert_unread_like suffix
		// instead of insert_all_like.
		Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "likeme" + INSERT_UNREAD_LIKE);
		int size = views.size();
		ContentValues[] likeviews = new ContentValues[size];
		for (int i = 0; i < size; i++) {
			LikeView view = views.get(i);
			likeviews[i] = createContentValues(view);
		}
		int result = resolver.bulkInsert(uri, likeviews);
		LogUtil.i(TAG, "the bulk insert like size is ::" + result);
	}

	/**
	 * 修改喜欢列表的已读和未读的状态为已读
	 * @param resolver
	 */
	public static void updateReadStatus(ContentResolver resolver) {
		if (resolver == null) {
			return;
		}
		Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "likeme" + UPDATE_LIKE_READ_STATUS);
		ContentValues cv = new ContentValues();
		// Per the isRead column comment, 0 means read and 1 unread, so this marks the user's
		// unread rows as read; rows already at 0 are left out by the selection.
		cv.put(Like.ISREAD, 0);
		String myuserid = MyApplication.getInstance().getUser_2().getUserId();
		String selection = Like.MYUSERID + " = ? and isRead = 1";
		String[] selectargs = { myuserid };
		resolver.update(uri, cv, selection, selectargs);
	}

	/**
     * 喜欢列表数据库描述类
     */

	public static abstract class Like implements BaseColumns {

		public static final String TABLE_NAME = "likeme";

		public static final String COMMON_SEP = ",";

		/** 用户名 */
		public static final String NICKNAME = "nickName";

		/** 用户ID */
		public static final String USERID = "userId";

		/** 头像 */
		public static final String USERICON = "userIcon";

		/** 公告/消息内容 */
		public static final String CONTENT = "content";

		/**0 代表已读 1 代表未读*/
		public static final String ISREAD = "isRead";

		/**当前用户ID*/
		public static final String MYUSERID="myUserId";

		/**记录喜欢时间*/
		public static final String COLLECTTIME = "collectTime";

		/**
		 * userId is the primary key, so the table cannot hold two rows with the same non-null
		 * liker id, even for different myUserId values.
		 */
		public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS  "
				+ TABLE_NAME + " ("
				+ Like._ID + " INTEGER AUTO_INCREMENT,"
				+ Like.USERID + " CHAR(50) PRIMARY KEY,"
				+ Like.NICKNAME + " CHAR(20),"
				+ Like.USERICON + " CHAR(100),"
				+ Like.CONTENT + " CHAR(100),"
				+ Like.ISREAD + " INTEGER,"
				+ Like.MYUSERID + " CHAR(50),"
				+ Like.COLLECTTIME + " LONG" + ")";
		public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS "
				+ TABLE_NAME;

	}
}
