/*
 * Exposes the app's SQLite tables for contacts, praise, likes, visitors, notices and headers
 * through one content provider, routing each URI to a hard-coded table by the code the static
 * matcher assigns it. query, insert, update, delete and bulkInsert each switch on that code and
 * throw IllegalArgumentException for codes they don't list, so a URI works only in the operations
 * whose switch names it. All operations share the db field, which is opened from the helper on
 * first use and then reused. Inserts go through replace, so a row that clashes with a unique
 * constraint overwrites the stored one, and bulk inserts run inside a single transaction.
 */
package com.midenix.peanut.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.midenix.peanut.dao.ContactsContract;
import com.midenix.peanut.dao.HeaderContract;
import com.midenix.peanut.dao.LikeContract;
import com.midenix.peanut.dao.NotiContract;
import com.midenix.peanut.dao.PeanutOpenHelper;
import com.midenix.peanut.dao.PraiseContract;
import com.midenix.peanut.dao.VisitorContract;
import com.midenix.peanut.util.LogUtil;

public class ContactsProvider extends ContentProvider {
	
	/**
	 * Filled once by the static block; match returns NO_MATCH for unregistered URIs, which falls
	 * to each switch's default and throws.
	 */
	private static UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	
 	/**
 	 * Codes returned by the matcher; each switch picks its case by these values, so the value
 	 * given to a code decides which case a URI reaches.
 	 */
 	public static final int QUERY_MSG_INBOX = 1,INSERT_ONE_DATA = 2, INSERT_ONE_PRAISE = 3,
			QUERY_LIKE_LIST = 4,INSERT_ONE_LIKE = 5,QUERY_PRAISE_LIST = 6,INSERT_ALL_PRAISE = 7,
			INSERT_UNREAD_PRAISE = 8, INSERT_ALL_LIKE = 9, INSERT_UNREAD_LIKE = 10,QUERY_NOTIC_LIST = 11,
			INSERT__NOTIC = 12,INSERT_UNREAD_NOTIC = 13,QUERY_CONVERSATION = 14, INSERT_ALL_VISITOR = 14,
			QUERY_VISITOR_LIST = 15,UPDATE_UNREADCOUNT = 15, QUERY_INBOX_UNREADCOUNT = 16,DELETE_MSGINBOX = 17,
			UPDATE_LIKE_READ_STATUS = 18,UPDATE_PRAISE_READ_STATUS = 19,UPDATE_VISITOR_READ_STATUS = 20,
			QUERY_LIKE_USER = 21,INSERT_ONE_HEADER = 22,GET_ONE_HEADER_BY_TYPE = 23,GET_ALL_HEADER = 24;
	
	static {
		/*contacts table uris*/
		mUriMatcher.addURI(ContactsContract.AUTHORITY, "contacts/query_msg_inbox",QUERY_MSG_INBOX);
		// Each path must match the text after the authority exactly, with no wildcards, so callers
		// have to build the same string.
		mUriMatcher.addURI(ContactsContract.AUTHORITY, "contacts/insert_one_data", INSERT_ONE_DATA);
		mUriMatcher.addURI(ContactsContract.AUTHORITY, "contacts/query_inbox_unreadcount", QUERY_INBOX_UNREADCOUNT);
		mUriMatcher.addURI(ContactsContract.AUTHORITY, "contacts/delete_msginbox", DELETE_MSGINBOX);
		mUriMatcher.addURI(ContactsContract.AUTHORITY, "contactsquery_conversation", QUERY_CONVERSATION);
		mUriMatcher.addURI(ContactsContract.AUTHORITY, "contactsupdate_unreadcount", UPDATE_UNREADCOUNT);
		
		/*praise table uris*/
		mUriMatcher.addURI(PraiseContract.AUTHORITY, "parise/insert_one_praise", INSERT_ONE_PRAISE);
		mUriMatcher.addURI(PraiseContract.AUTHORITY, "parise/query_praise_list", QUERY_PRAISE_LIST);
		mUriMatcher.addURI(PraiseContract.AUTHORITY, "parise/insert_all_praise", INSERT_ALL_PRAISE);
		mUriMatcher.addURI(PraiseContract.AUTHORITY, "parise/insert_unread_praise", INSERT_UNREAD_PRAISE);
		mUriMatcher.addURI(PraiseContract.AUTHORITY, "parise/update_praise_read_status", UPDATE_PRAISE_READ_STATUS);
		
		/*like table uris*/
		mUriMatcher.addURI(LikeContract.AUTHORITY, "likeme/query_like_list", QUERY_LIKE_LIST);
		mUriMatcher.addURI(LikeContract.AUTHORITY, "likeme/query_like_user", QUERY_LIKE_USER);
		mUriMatcher.addURI(LikeContract.AUTHORITY, "likeme/insert_one_like", INSERT_ONE_LIKE);
		mUriMatcher.addURI(LikeContract.AUTHORITY, "likeme/insert_all_like", INSERT_ALL_LIKE);
		mUriMatcher.addURI(LikeContract.AUTHORITY, "likeme/insert_unread_like", INSERT_UNREAD_LIKE);
		mUriMatcher.addURI(LikeContract.AUTHORITY, "likeme/update_like_read_status", UPDATE_LIKE_READ_STATUS);
		
		/*visitor table uris*/
		mUriMatcher.addURI(VisitorContract.AUTHORITY, "visitor/insert_all_visitor", INSERT_ALL_VISITOR);
		mUriMatcher.addURI(VisitorContract.AUTHORITY, "visitor/query_visitor_list", QUERY_VISITOR_LIST);
		mUriMatcher.addURI(VisitorContract.AUTHORITY, "visitor/update_visitor_read_status", UPDATE_VISITOR_READ_STATUS);
		
		/*notic table uris*/
		mUriMatcher.addURI(NotiContract.AUTHORITY, "notic/query_notic_list", QUERY_NOTIC_LIST);
		mUriMatcher.addURI(NotiContract.AUTHORITY, "notic/insert__notic", INSERT__NOTIC);
		mUriMatcher.addURI(NotiContract.AUTHORITY, "notic/insert_unread_notic", INSERT_UNREAD_NOTIC);
		
		/*header table uris*/
		mUriMatcher.addURI(HeaderContract.AUTHORITY, "header/insert_one_header", INSERT_ONE_HEADER);
		mUriMatcher.addURI(HeaderContract.AUTHORITY, "header/get_one_header_by_type", GET_ONE_HEADER_BY_TYPE);
		mUriMatcher.addURI(HeaderContract.AUTHORITY, "header/get_all_header", GET_ALL_HEADER);
	}
	
	
	private static final String TAG = ContactsProvider.class.getSimpleName();
	/**
	 * Opened lazily by whichever operation runs first and kept for the provider's lifetime; later
	 * calls reuse that instance instead of asking the helper again.
	 */
	private SQLiteDatabase db = null;
	private PeanutOpenHelper mDbHelper;
	
	@Override
	public boolean onCreate() {
		// Only the helper is fetched here; the database itself is opened on first use by an
		// operation.
		mDbHelper = PeanutOpenHelper.getInstance(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		// Each case reads one table with the caller's projection, selection and sort order and no
		// grouping; the returned cursor belongs to the caller, who must close it.
		switch (mUriMatcher.match(uri)) {
			case QUERY_MSG_INBOX:
				if (db == null)
					db = mDbHelper.getReadableDatabase();
				cursor = db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
				LogUtil.i(TAG, "query from contacts");
				break;
			case QUERY_PRAISE_LIST:
				if (db == null)
					db = mDbHelper.getReadableDatabase();
				cursor = db.query("parise", projection, selection, selectionArgs, null, null, sortOrder);
				LogUtil.i(TAG, "query from parise");
				
				break;
			case QUERY_LIKE_LIST:
				if (db == null)
					db = mDbHelper.getReadableDatabase();
				cursor = db.query("likeme", projection, selection, selectionArgs, null, null, sortOrder);
				LogUtil.i(TAG, "query from likeme");
				break;
			case QUERY_VISITOR_LIST:
				if (db == null)
					db = mDbHelper.getReadableDatabase();
				cursor = db.query("visitor", projection, selection, selectionArgs, null, null, sortOrder);
				LogUtil.i(TAG, "query from visitor");
				break;
			case QUERY_NOTIC_LIST:
				if (db == null)
					db = mDbHelper.getReadableDatabase();
				cursor = db.query("notic", projection, selection, selectionArgs, null, null, sortOrder);
				LogUtil.i(TAG, "query from notic");
				break;
			// Same read of the contacts table as QUERY_MSG_INBOX; any counting depends on the
			// caller's projection and selection.
			case QUERY_INBOX_UNREADCOUNT:
				if (db == null)
					db = mDbHelper.getReadableDatabase();
				cursor = db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
				LogUtil.i(TAG, "query from contacts");
				break;
			case QUERY_LIKE_USER:
				if (db == null)
					db = mDbHelper.getReadableDatabase();
				cursor = db.query("likeme", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case GET_ONE_HEADER_BY_TYPE:
				if (db == null)
					db = mDbHelper.getReadableDatabase();
				cursor = db.query("header", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			// Same query as GET_ONE_HEADER_BY_TYPE; narrowing to one type is left to the caller's
			// selection.
			case GET_ALL_HEADER:
				if (db == null)
					db = mDbHelper.getReadableDatabase();
				cursor = db.query("header", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case QUERY_CONVERSATION:
				if (db == null)
					db = mDbHelper.getReadableDatabase();
				cursor = db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI" + uri);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Returning null gives no MIME type for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri uri2 = null;
		long rowId;
		switch (mUriMatcher.match(uri)) {
			case INSERT_ONE_DATA:
				if (db == null)
				db = mDbHelper.getWritableDatabase();
				// replace inserts the row, or on a unique-constraint clash deletes the old row and
				// inserts the new one; on error it returns -1, which is then appended to the URI
				// unchanged.
				rowId = db.replace("contacts", null, values);
				// Only this case and INSERT_ONE_LIKE notify observers of the URI; praise, notice
				// and header inserts change their tables without notifying.
				getContext().getContentResolver().notifyChange(uri, null); 
				// Result is the request URI with the row ID appended, e.g. a row ID of 7 adds /7
				// as the last path segment.
				uri2 = ContentUris.withAppendedId(uri, rowId);
				break;
			case INSERT_ONE_PRAISE:
				if (db == null)
				db = mDbHelper.getWritableDatabase();
				rowId = db.replace("parise", null, values);
				uri2 = ContentUris.withAppendedId(uri, rowId);
				break;
			case INSERT_ONE_LIKE:
				if (db == null)
					db = mDbHelper.getWritableDatabase();
				rowId = db.replace("likeme", null, values);
				getContext().getContentResolver().notifyChange(uri, null); 
				uri2 = ContentUris.withAppendedId(uri, rowId);
				break;
			case INSERT__NOTIC:
				if (db == null)
					db = mDbHelper.getWritableDatabase();
				rowId = db.replace("notic", null, values);
				uri2 = ContentUris.withAppendedId(uri, rowId);
				break;
			case INSERT_ONE_HEADER:
				if (db == null)
					db = mDbHelper.getWritableDatabase();
				rowId = db.replace("header", null, values);
				uri2 = ContentUris.withAppendedId(uri, rowId);
				break;
			default :
				throw new IllegalArgumentException("Unknown URI" + uri);
		}
		return uri2;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only the inbox URI can delete; the return is the number of contacts rows removed, and a
        // null selection removes every row.
        switch (mUriMatcher.match(uri)) {
    		case DELETE_MSGINBOX:
    			if (db == null)
					db = mDbHelper.getWritableDatabase();
    			return db.delete("contacts", selection, selectionArgs);
			default :
				throw new IllegalArgumentException("Unknown URI" + uri);
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// Every recognised case overwrites this with the update count and unknown URIs throw, so 0
		// comes back only when no row matched.
		int count = 0;
		switch (mUriMatcher.match(uri)) {
			case UPDATE_UNREADCOUNT :
				if (db == null)
					db = mDbHelper.getWritableDatabase();
				// Each case applies the caller's values and selection to one table; a null
				// selection updates every row in it.
				count = db.update("contacts", values, selection, selectionArgs);
				break;
			case UPDATE_PRAISE_READ_STATUS:
				if (db == null)
					db = mDbHelper.getWritableDatabase();
				count = db.update("parise", values, selection, selectionArgs);
				break;
			case UPDATE_LIKE_READ_STATUS:
				if (db == null)
					db = mDbHelper.getWritableDatabase();
				count = db.update("likeme", values, selection, selectionArgs);
				break;
			case UPDATE_VISITOR_READ_STATUS:
				if (db == null)
					db = mDbHelper.getWritableDatabase();
				count = db.update("visitor", values, selection, selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI" + uri);
		}
		return count;
	}

	
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int inserted = 0;
		switch (mUriMatcher.match(uri)) {
			// Passes the db field, which may still be null here; bulkInsertAction then opens its
			// own writable handle.
			case INSERT_ONE_DATA:
				inserted = bulkInsertAction(uri, values, db,"contacts");
				// Notification fires after bulkInsertAction has ended its transaction, so
				// observers that re-read see the committed rows.
				getContext().getContentResolver().notifyChange(uri, null); 
				break;
			case INSERT_ONE_PRAISE:
				inserted = bulkInsertAction(uri, values, db, "parise");
				break;
			case INSERT_ALL_PRAISE:
				inserted = bulkInsertAction(uri, values, db, "parise");
				getContext().getContentResolver().notifyChange(uri, null); 
				break;
			// The unread variants write the same tables as the full ones but notify no observers.
			case INSERT_UNREAD_PRAISE:
				inserted = bulkInsertAction(uri, values, db, "parise");
				break;
			case INSERT_ALL_LIKE:
				inserted = bulkInsertAction(uri, values, db, "likeme");
				getContext().getContentResolver().notifyChange(uri, null); 
				break;
			case INSERT_UNREAD_LIKE:
				inserted = bulkInsertAction(uri, values, db, "likeme");
				break;
			case INSERT_ALL_VISITOR:
				inserted = bulkInsertAction(uri, values, db, "visitor");
				getContext().getContentResolver().notifyChange(uri, null); 
				break;
			case INSERT_UNREAD_NOTIC:
				inserted = bulkInsertAction(uri, values, db, "notic");
				break;
			default:
				throw new IllegalArgumentException("Unknown URI" + uri);
		}
		return inserted;
	}
	
	/**
	 * Replaces every entry of values into tableName inside one transaction and returns
	 * values.length. If a replace throws, endTransaction runs without setTransactionSuccessful and
	 * the whole batch rolls back; replace reports a failed row by returning -1 instead of
	 * throwing, so such a row is skipped yet still counted. An empty array commits an empty
	 * transaction and returns 0.
	 */
	private int bulkInsertAction(Uri uri,ContentValues[] values,SQLiteDatabase db, String tableName) {
		// Reassigning the parameter leaves the db field unchanged, so the next bulk call opens a
		// handle from the helper again unless another operation has set the field.
		if (db == null)
			db = mDbHelper.getWritableDatabase();
		db.beginTransaction();
		int numInserts;
		try {
			numInserts = values.length;
			for (int i = 0; i < numInserts; i++) {
				db.replace(tableName, null, values[i]);
			}
			db.setTransactionSuccessful();
			LogUtil.i(TAG, "bulk insert success");
		} finally {
			db.endTransaction();
		}
		return numInserts;
	}

}
