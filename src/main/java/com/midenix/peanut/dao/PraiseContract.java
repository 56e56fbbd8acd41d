/*
 * Reads and writes praise records through a content provider instead of opening the database
 * directly. Each public method builds a URI from AUTHORITY_URI, the table name "parise" and an
 * operation path, and the provider decides what each path does. Rows are mapped to and from
 * UserPraiseView by createPraiseFromCursor and createValue. The current user's id from
 * MyApplication is used both as the query filter and as the MYUSERID value stamped on written
 * rows. Four of the methods throw NullPointerException on a null resolver; updateReadStatus simply
 * does nothing.
 */
package com.midenix.peanut.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.UserPraiseView;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class PraiseContract
{
	private static final String TAG =  PraiseContract.class.getSimpleName();
	/**
	 * Column names and table DDL for praise rows. LAUNCHUSERID is the primary key, so the table
	 * holds at most one row per launchUserId value.
	 */
	public abstract static class Praise implements BaseColumns
	{
		//表名
		public static final String TABLE_NAME = "parise";
		//批准业务的UserID
		public static final String LAUNCHUSERID = "launchUserId";
		//被批准业务的用户昵称
		public static final String LAUNCHNICKNAME = "launchNickName";
		//被批准业务的用户头像
		public static final String LAUNCHUSERICON = "launchUserIcon";
		//点赞用户ID
		public static final String PRAISEUSERID = "praiseUserId";
		//点赞用户昵称
		public static final String PRAISENICKNAME = "praiseNickName";
		//点赞用户头像
		public static final String PRAISEUSERICON = "praiseUserIcon";
		//点赞的内容
		public static final String PRAISECONTENT = "praiseContent";
		//点赞类型
		public static final String PRAISETYPE = "praiseType";
		//点赞时间
		public static final String PRAISETIME = "praiseTime";
		//我的用户id
		public static final String MYUSERID = "myUserId";
		//未读状态是否已读(0表示已读，1表示未读)
		public static final String ISREAD = "isRead";

		//分隔符
		public static final String COMMON_SEP = ",";

		//创建表
		public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
		" (" + _ID + " INTEGER AUTO_INCREMENT,"  + LAUNCHUSERID + " CHAR(50) PRIMARY KEY,"
		+ LAUNCHNICKNAME + " CHAR(20),"
		+ LAUNCHUSERICON + " CHAR(100),"
		+ PRAISEUSERID + " CHAR(50),"
		+ PRAISENICKNAME + " CHAR(20)," + PRAISEUSERICON + " CHAR(100)," + PRAISECONTENT + " CHAR(50),"
		+ PRAISETYPE + " INTEGER," + PRAISETIME + " LONG," + MYUSERID + " CHAR(50)," + ISREAD + " INTEGER)" ;
		//删除表
		public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	}
	public static final String AUTHORITY;
	public static final Uri AUTHORITY_URI;
	static
	{
		AUTHORITY = ToolsUtil.getCPAuthorities() + ".provider.ContactsProvider";
		AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
	}

	/**
	 * Each suffix follows the table name in a URI. For example, QUERY_PRAISE_LIST gives
	 * AUTHORITY_URI/parise/query_praise_list.
	 */
	public static final String QUERY_PRAISE_LIST = "/query_praise_list";
	public static final String INSERT_ALL_PRAISE = "/insert_all_praise";
	public static final String INSERT_ONE_PRAISE = "/insert_one_praise";
	public static final String INSERT_UNREAD_PRAISE = "/insert_unread_praise";
	public static final String UPDATE_PRAISE_READ_STATUS = "/update_praise_read_status";

	/**
	 * 查找点赞列表
	 */
	public static List<UserPraiseView> getPraise(ContentResolver resolver)
	{
		if (resolver == null)
		{
			throw new NullPointerException("the resolver is null");
		}

		// Selects the rows whose PRAISEUSERID equals the logged-in user's id and sorts them newest
		// first by PRAISETIME.
		Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "parise" + QUERY_PRAISE_LIST);
		String selection = Praise.PRAISEUSERID + " = ?";
		String[] selectionArgs = {MyApplication.getInstance().getUser_2().getUserId()};
		String sortOrder = Praise.PRAISETIME + " DESC";
		// The list stays null when the provider returns no cursor. Callers must therefore tell
		// null (no cursor) apart from an empty list (no matching rows).
		List<UserPraiseView> list = null;
		Cursor cursor = resolver.query(uri, null, selection, selectionArgs, sortOrder);
		if (cursor != null)
		{
			list = new ArrayList<UserPraiseView>();
			try
			{
				while (cursor.moveToNext())
				{
					list.add(createPraiseFromCursor(cursor));
				}
			} finally
			{
				// The finally block closes the cursor even if mapping a row throws.
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * 从返回数据中提取出类
	 */
	private static UserPraiseView createPraiseFromCursor(Cursor cursor)
	{
		// The cursor must contain every column read below. The null projection in getPraise
		// returns all columns, and _ID and MYUSERID are never read back.
		UserPraiseView view = new UserPraiseView();
		view.setLaunchUserId(cursor.getString(cursor.getColumnIndex(Praise.LAUNCHUSERID)));
		view.setLaunchNickName(cursor.getString(cursor.getColumnIndex(Praise.LAUNCHNICKNAME)));
		view.setLaunchUserIcon(cursor.getString(cursor.getColumnIndex(Praise.LAUNCHUSERICON)));
		view.setPraiseUserId(cursor.getString(cursor.getColumnIndex(Praise.PRAISEUSERID)));
		view.setPraiseNickName(cursor.getString(cursor.getColumnIndex(Praise.PRAISENICKNAME)));
		view.setPraiseUserIcon(cursor.getString(cursor.getColumnIndex(Praise.PRAISEUSERICON)));
		view.setPraiseContent(cursor.getString(cursor.getColumnIndex(Praise.PRAISECONTENT)));
		view.setPraiseType(cursor.getInt(cursor.getColumnIndex(Praise.PRAISETYPE)));
		view.setPraiseTime(cursor.getLong(cursor.getColumnIndex(Praise.PRAISETIME)));
		view.setIsRead(cursor.getInt(cursor.getColumnIndex(Praise.ISREAD)));

		return view;
	}

	/**
	 * 批量添加点赞列表
	 */
	public static void insertAllData(ContentResolver resolver, ArrayList<UserPraiseView> list)
	{
		if (resolver == null || list == null)
		{
			throw new NullPointerException("the resolver or list is null");
		}

		Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "parise" + INSERT_ALL_PRAISE);

		// Builds one ContentValues per element, in list order. An empty list sends an empty array
		// to bulkInsert.
		ContentValues[] values = new ContentValues[list.size()];
		for (int i = 0; i < list.size(); i++)
		{
			values[i] = createValue(list.get(i));
		}

		resolver.bulkInsert(uri, values);
		// Logs the number of rows requested; the row count returned by bulkInsert is discarded.
		LogUtil.i(TAG, "the bulk insert data size is :" + values.length);
	}

	/**
	 * 添加一条数据
	 */
	public static Uri insertData(ContentResolver resolver, UserPraiseView view)
	{
		// Returns the provider's Uri for the inserted row. The two NullPointerException cases
		// share a single else branch.
		if (resolver != null && view != null)
		{
			Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "parise" + INSERT_ONE_PRAISE);
			return resolver.insert(uri, createValue(view));
		} else
		{
			throw new NullPointerException("the resolver or praise is null");
		}
	}

	/**
	 * 创建ContentValues
	 */
	private static ContentValues createValue(UserPraiseView view)
	{
		ContentValues values = new ContentValues();
		values.put(Praise.LAUNCHUSERID, view.getLaunchUserId());
		values.put(Praise.LAUNCHNICKNAME, view.getLaunchNickName());
		values.put(Praise.LAUNCHUSERICON, view.getLaunchUserIcon());
		values.put(Praise.PRAISEUSERID, view.getPraiseUserId());
		values.put(Praise.PRAISENICKNAME, view.getPraiseNickName());
		values.put(Praise.PRAISEUSERICON, view.getPraiseUserIcon());
		values.put(Praise.PRAISECONTENT, view.getPraiseContent());
		values.put(Praise.PRAISETYPE, view.getPraiseType());
		values.put(Praise.PRAISETIME, view.getPraiseTime());
		values.put(Praise.ISREAD, view.getIsRead());

		// Every row written through this method gets the current user's id as MYUSERID. When that
		// id is empty, the column is left unset, and updateReadStatus will never match that row.
		String myUserId = MyApplication.getInstance().getUser_2().getUserId();
		if (!StringUtil.isEmpty(myUserId))
		{
			values.put(Praise.MYUSERID, myUserId);
		} else
		{
			LogUtil.i(TAG, "when insert like, the my userId is null");
		}

		return values;
	}

	/**
	 * 添加未读数据
	 */
	public static void insertUnreadPraise(ContentResolver resolver, ArrayList<UserPraiseView> list)
	{
		if (resolver == null || list == null)
		{
			throw new NullPointerException("the resolver or list is null");
		}

		// Uses the same mapping as insertAllData; only the path differs, so any difference in
		// behaviour lies in the provider's handling of INSERT_UNREAD_PRAISE.
		Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "parise" + INSERT_UNREAD_PRAISE);

		ContentValues[] values = new ContentValues[list.size()];
		for (int i = 0; i < list.size(); i++)
		{
			values[i] = createValue(list.get(i));
		}

		resolver.bulkInsert(uri, values);
		LogUtil.i(TAG, "the bulk insert data size is :" + values.length);
	}

	/**
	 * 点击查看后将属于我的未读信息状态改变
	 */
	public static void updateReadStatus(ContentResolver resolver)
	{
		// A null resolver is skipped silently instead of throwing as the other methods do.
		if (resolver != null)
		{
			Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "parise" + UPDATE_PRAISE_READ_STATUS);
			ContentValues values = new ContentValues();
			// Per the ISREAD column note, 0 means read and 1 means unread. The where clause limits
			// the change to this user's unread rows; for example, three rows with MYUSERID set to
			// the user and isRead 1 all become isRead 0.
			values.put(Praise.ISREAD, 0);
			String myUserId = MyApplication.getInstance().getUser_2().getUserId();
			String where = Praise.MYUSERID + " = ? and " + Praise.ISREAD + " = 1";
			String[] params = {myUserId};
			resolver.update(uri, values, where, params);
		}
	}
}
