/*
 * Reads and writes themes (BbsTheme) through the content provider under the ThemeProvider
 * authority. Each public method builds a URI of "theme" plus an operation path under AUTHORITY_URI
 * and passes it to the ContentResolver. createValue and createBbsThemeFromCursor map between
 * BbsTheme fields and the Theme columns. PeanutOpenHelper.onCreate executes
 * Theme.SQL_CREATE_TABLE, so the column names here must match the table that exists on disk.
 */
package com.midenix.peanut.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.midenix.peanut.model.bean.BbsTheme;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ToolsUtil;

import java.util.List;

public class ThemeContract
{
	private static final String TAG = ThemeContract.class.getSimpleName();

	/**
	 * themeId is the primary key. The order value is stored in a column named themeOrder; a column
	 * literally named order would need quoting, because ORDER is an SQL keyword.
	 */
	public abstract static class Theme implements BaseColumns
	{
		public static final String TABLE_NAME = "theme";
		public static final String THEMEID = "themeId";
		public static final String THEMENAME = "themeName";
		public static final String TOPICNUM = "topicNum";
		public static final String COMMENTNUM = "commentNum";
		public static final String THEMEPHOTO = "themePhoto";
		public static final String THEMEDATE = "themeDate";
		public static final String THEMESTATUS = "themeStatus";
		public static final String ORDER = "themeOrder";
		public static final String THEMECONTENT = "themeContent";

		//创建表
		public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
		" (" + _ID + " INTEGER AUTO_INCREMENT,"  + THEMEID + " CHAR(50) PRIMARY KEY,"
		+ THEMENAME + " CHAR(50),"
		+ TOPICNUM + " int,"
		+ COMMENTNUM + " int,"
		+ THEMEPHOTO + " CHAR(400),"
		+ THEMEDATE + " long,"
		+ THEMESTATUS + " int,"
		+ ORDER + " int,"
		+ THEMECONTENT + " CHAR(400))";
		//删除表
		public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
	}
	/**
	 * Built once when the class loads, from the ToolsUtil.getCPAuthorities() prefix followed by
	 * ".provider.ThemeProvider".
	 */
	public static final String AUTHORITY;
	public static final Uri AUTHORITY_URI;
	static
	{
		AUTHORITY = ToolsUtil.getCPAuthorities() + ".provider.ThemeProvider";
		AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
	}
	/**
	 * Each suffix follows "theme" in the URI; for example, QUERY gives AUTHORITY_URI/theme/query.
	 */
	public static final String INSERT = "/insert";
	public static final String QUERY = "/query";
	public static final String UPDATE = "/update";
	public static final String BULKINSERT = "/bulkInsert";

	public static BbsTheme getThemeById(ContentResolver resolver, String themeId)
	{
		if (resolver == null)
		{
			throw new NullPointerException(TAG + "the resolver is null");
		}

		// A themeId that StringUtil.isEmpty reports as empty is rejected with the same exception
		// type as a null resolver.
		if (StringUtil.isEmpty(themeId))
		{
			throw new NullPointerException(TAG + "the selectargs themeId is null");
		}

		Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "theme" + QUERY);
		String where = Theme.THEMEID + " = ?";
		String[] params = {themeId};
		// A null projection returns all columns. Since themeId is the primary key, at most one row
		// can match, so only the first row is read. The method returns null when there is no
		// cursor or no match.
		Cursor cursor = resolver.query(uri, null, where, params, null);
		BbsTheme theme = null;
		if (cursor != null)
		{
			if (cursor.moveToNext())
			{
				theme = createBbsThemeFromCursor(cursor);
			}
			cursor.close();
		}

		return theme;
	}

	private static BbsTheme createBbsThemeFromCursor(Cursor cursor)
	{
		// Every Theme column except _ID is read back; a cursor missing any of them cannot be
		// mapped.
		BbsTheme theme = new BbsTheme();

		theme.setThemeId(cursor.getString(cursor.getColumnIndex(Theme.THEMEID)));
		theme.setThemeName(cursor.getString(cursor.getColumnIndex(Theme.THEMENAME)));
		theme.setCommentNum(cursor.getInt(cursor.getColumnIndex(Theme.COMMENTNUM)));
		theme.setOrder(cursor.getInt(cursor.getColumnIndex(Theme.ORDER)));
		theme.setThemeContent(cursor.getString(cursor.getColumnIndex(Theme.THEMECONTENT)));
		theme.setThemeDate(cursor.getLong(cursor.getColumnIndex(Theme.THEMEDATE)));
		theme.setThemePhoto(cursor.getString(cursor.getColumnIndex(Theme.THEMEPHOTO)));
		theme.setThemeStatus(cursor.getInt(cursor.getColumnIndex(Theme.THEMESTATUS)));
		theme.setTopicNum(cursor.getInt(cursor.getColumnIndex(Theme.TOPICNUM)));

		return theme;
	}

	/**
	 * Returns the row count reported by the provider. PraiseContract's bulk inserts discard this
	 * count.
	 */
	public static int bulkInsert(ContentResolver resolver, List<BbsTheme> themeList)
	{
		if (resolver == null || themeList == null)
		{
			throw new NullPointerException("the resolver or list is null");
		}

		Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "theme" + BULKINSERT);

		ContentValues[] values = new ContentValues[themeList.size()];

		for (int i = 0; i < themeList.size(); i++)
		{
			values[i] = createValue(themeList.get(i));
		}
		// Logs the number of rows requested before the provider call, so the log line appears even
		// if the insert then fails.
		LogUtil.i(TAG, "the bulk insert data size is :" + values.length);
		return resolver.bulkInsert(uri, values);
	}

	public static Uri insert(ContentResolver resolver, BbsTheme view)
	{
		if (resolver == null || view == null)
		{
			throw new NullPointerException("the resolver or view is null");
		}

		Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "theme" + INSERT);
		LogUtil.i(TAG," insert data");
		return resolver.insert(uri, createValue(view));
	}

	/**
	 * Writes every BbsTheme field, including themeId. Unlike praise rows, no current-user id is
	 * added.
	 */
	private static ContentValues createValue(BbsTheme view)
	{
		ContentValues values = new ContentValues();
		values.put(Theme.THEMEID, view.getThemeId());
		values.put(Theme.THEMENAME,view.getThemeName());
		values.put(Theme.COMMENTNUM,view.getCommentNum());
		values.put(Theme.ORDER,view.getOrder());
		values.put(Theme.THEMECONTENT,view.getThemeContent());
		values.put(Theme.THEMEDATE,view.getThemeDate());
		values.put(Theme.THEMEPHOTO,view.getThemePhoto());
		values.put(Theme.THEMESTATUS,view.getThemeStatus());
		values.put(Theme.TOPICNUM,view.getTopicNum());

		return values;
	}



}
