/*
 * Serves a single imageview table through a content provider with three URIs: one for a single
 * insert, one for a batch insert and one for reads. Each operation gets a database from the helper
 * on every call rather than caching it, routes by the matcher code, and throws
 * IllegalArgumentException for any other URI. delete and update change nothing and return 0, and
 * getType throws UnsupportedOperationException.
 */
package com.midenix.peanut.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.midenix.peanut.dao.PeanutContract;
import com.midenix.peanut.dao.PeanutOpenHelper;
import com.midenix.peanut.util.LogUtil;

public class ImageViewProvider extends ContentProvider {

	private static final String TAG = ImageViewProvider.class.getSimpleName();
	private PeanutOpenHelper mDbHelper;
	private static UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * insert accepts only INSERT, bulkInsert only BULKINSERT and query only QUERY.
	 */
	private static final int INSERT = 3,BULKINSERT = 4,QUERY = 5;
	
	static {
		mUriMatcher.addURI(PeanutContract.AUTHORITY, "imageview/insert", INSERT);
		mUriMatcher.addURI(PeanutContract.AUTHORITY, "imageview/bulkinsert", BULKINSERT);
		mUriMatcher.addURI(PeanutContract.AUTHORITY, "imageview/query", QUERY);
	}
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		throw new UnsupportedOperationException(
				"getType Not yet implemented");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId = 0;
		Uri uri1 = uri;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		switch (mUriMatcher.match(uri)) {
		case INSERT:
			rowId = db.insert("imageview", null, values);
			// insert returns -1 on failure; then no ID is appended and the caller gets back the
			// request URI unchanged.
			if (rowId > 0) {
				uri1 = ContentUris.withAppendedId(uri, rowId);
			}
			LogUtil.i(TAG, "insert into imageview");
			break;
		default:
			throw new IllegalArgumentException("Unknown URI"
					+ uri);
		}
		return uri1;
	}

	@Override
	public boolean onCreate() {
		mDbHelper = PeanutOpenHelper.getInstance(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		Cursor cursor = null;
		switch (mUriMatcher.match(uri)) {
			case QUERY:
				// The returned cursor belongs to the caller, who must close it; a null selection
				// returns every row.
				cursor = db.query("imageview", projection, selection, selectionArgs, null, null, sortOrder);
				LogUtil.i(TAG, "query from imageview");
				break;
			default:
				throw new IllegalArgumentException("Unknown URI"
						+ uri);
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
	
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int numInserts;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// The transaction starts before the URI is checked; an unknown URI throws inside the try,
		// and the finally ends the transaction without marking it successful, so nothing is
		// committed.
		db.beginTransaction();
		try {
		switch (mUriMatcher.match(uri)) {
			case BULKINSERT:
				// Returns the array length, not the count of rows actually written; insert returns
				// -1 for a failed row instead of throwing, so such rows are skipped but still
				// counted. An empty array returns 0.
				numInserts = values.length;
				for (int i = 0; i < numInserts; i++) {
					db.insert("imageview", null, values[i]);
				}
				// Marks the batch for commit only after every insert has run; endTransaction in
				// the finally then commits it.
				db.setTransactionSuccessful();
				LogUtil.i(TAG ,"bulk insert success");
				break;
			default:
				throw new IllegalArgumentException("Unknown URI" + uri);
		}
		} finally {
			db.endTransaction();
		}
		return numInserts;
	}

}
