/*
 * Maps three theme paths to query, insert and bulkInsert on the helper's database. Each of these
 * methods throws IllegalArgumentException for any other uri. delete, update and getType change
 * nothing.
 */
package com.midenix.peanut.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.midenix.peanut.dao.PeanutOpenHelper;
import com.midenix.peanut.dao.ThemeContract;

/**
 * Serves the theme table under ThemeContract.AUTHORITY: the paths ThemeContract calls. A theme
 * stored again replaces its row (themeId is the key), so the latest list from the server wins.
 */
public class ThemeProvider extends ContentProvider {

	/**
	 * Match codes for the three paths registered below. Each operation accepts only its own code.
	 */
	private static final int QUERY = 1, INSERT = 2, BULKINSERT = 3;
	private PeanutOpenHelper mDbHelper;
	private static UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		mUriMatcher.addURI(ThemeContract.AUTHORITY, "theme/query", QUERY);
		mUriMatcher.addURI(ThemeContract.AUTHORITY, "theme/insert", INSERT);
		mUriMatcher.addURI(ThemeContract.AUTHORITY, "theme/bulkInsert", BULKINSERT);
	}

	@Override
	public boolean onCreate() {
		// The database itself is opened on demand by each getReadableDatabase or
		// getWritableDatabase call.
		mDbHelper = PeanutOpenHelper.getInstance(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (mUriMatcher.match(uri) != QUERY) {
			throw new IllegalArgumentException("Unknown URI" + uri);
		}
		return mDbHelper.getReadableDatabase().query(ThemeContract.Theme.TABLE_NAME, projection, selection,
				selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (mUriMatcher.match(uri) != INSERT) {
			throw new IllegalArgumentException("Unknown URI" + uri);
		}
		long rowId = mDbHelper.getWritableDatabase().replace(ThemeContract.Theme.TABLE_NAME, null, values);
		// The returned uri is the insert uri with the row id appended, for example theme/insert/7
		// for row 7.
		return ContentUris.withAppendedId(uri, rowId);
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		if (mUriMatcher.match(uri) != BULKINSERT) {
			throw new IllegalArgumentException("Unknown URI" + uri);
		}
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// All rows are written in one transaction. If anything throws before
		// setTransactionSuccessful, endTransaction rolls every row back.
		db.beginTransaction();
		try {
			for (ContentValues v : values) {
				db.replace(ThemeContract.Theme.TABLE_NAME, null, v);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// Reports the number of values passed in, for example 3 for an array of three.
		return values.length;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
