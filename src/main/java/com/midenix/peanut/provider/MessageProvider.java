/*
 * Serves the "message" table to content resolvers through fixed action paths under
 * MessageContract.AUTHORITY. The static matcher turns each path into an integer code, and each
 * operation handles only its own codes, throwing IllegalArgumentException for the rest. Query,
 * update and delete pass the caller's projection, selection, arguments and sort order straight to
 * SQLiteDatabase, so all row filtering is decided by callers. Single inserts go through insertDb
 * and batches through bulkInsertDb. The database handle is opened on first use and kept in db for
 * every later call. Change notifications go out only for insert_one_msg, insert_all_msg and
 * update_row_status.
 */
package com.midenix.peanut.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.midenix.peanut.dao.MessageContract;
import com.midenix.peanut.dao.PeanutOpenHelper;
import com.midenix.peanut.util.LogUtil;

public class MessageProvider extends ContentProvider {

    private static final String TAG = MessageProvider.class.getSimpleName();
    /**
     * Filled once in the static block; a path that was never registered matches as NO_MATCH (-1)
     * and lands in each operation's default branch.
     */
    private static UriMatcher mUriMatcher = null;
    /**
     * The codes only need to be distinct from one another; they are never stored or sent outside
     * this class.
     */
    private static final int INSERT_ONE_MSG = 1;
    private static final int DELETE_ONE_MSG = 2;
    private static final int QUERY_BY_PAGING = 3;
    private static final int QUERY_ROW_ID = 4;
    private static final int UPDATE_ROW_STATUS = 5;
    private static final int INSERT_ALL_MSG = 6;
    private static final int INSERT_UNREAD_MSG = 7;
    private static final int UPDATE_MSG_STATUS = 8;
    private static final int QUERY_LAST_ROW_TIME = 9;
    private static final int UPDATE_MSG_STATUS_BYID = 10;
    private static final int QUERY_MSG_TYPE = 11;

    static {
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(MessageContract.AUTHORITY, "message/insert_one_msg", INSERT_ONE_MSG);
        mUriMatcher.addURI(MessageContract.AUTHORITY, "message/delete_one_msg", DELETE_ONE_MSG);
        mUriMatcher.addURI(MessageContract.AUTHORITY, "message/query_by_paging", QUERY_BY_PAGING);
        mUriMatcher.addURI(MessageContract.AUTHORITY, "message/query_row_id", QUERY_ROW_ID);
        mUriMatcher.addURI(MessageContract.AUTHORITY, "message/update_row_status", UPDATE_ROW_STATUS);
        mUriMatcher.addURI(MessageContract.AUTHORITY, "message/insert_all_msg", INSERT_ALL_MSG);
        mUriMatcher.addURI(MessageContract.AUTHORITY, "message/insert_unread_msg", INSERT_UNREAD_MSG);
        mUriMatcher.addURI(MessageContract.AUTHORITY, "message/update_msg_status", UPDATE_MSG_STATUS);
        mUriMatcher.addURI(MessageContract.AUTHORITY, "message/update_msg_status_byid", UPDATE_MSG_STATUS_BYID);
        mUriMatcher.addURI(MessageContract.AUTHORITY, "message/query_last_row_time", QUERY_LAST_ROW_TIME);
        mUriMatcher.addURI(MessageContract.AUTHORITY, "message/query_msg_type", QUERY_MSG_TYPE);
    }


    private PeanutOpenHelper mDbHelper;
    /**
     * Shared by every operation and null until the first one runs; the branch that runs first
     * decides whether it comes from getReadableDatabase or getWritableDatabase, and later calls
     * reuse that handle.
     */
    private SQLiteDatabase db;


    @Override
    public boolean onCreate() {
        // Only the shared helper is fetched here; the database itself is opened on the first call.
        // Returning true reports a successful load to the system.
        mDbHelper = PeanutOpenHelper.getInstance(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI fails here, so nothing can resolve a MIME type through this provider.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String
            sortOrder) {
        Cursor cursor;
        // QUERY_BY_PAGING breaks out to the shared return while the other branches return
        // directly; all three table queries run the same call and differ only in their path.
        switch (mUriMatcher.match(uri)) {
            case QUERY_BY_PAGING:
                if (db == null) {
                    db = mDbHelper.getReadableDatabase();
                }
                cursor = db.query("message", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case QUERY_ROW_ID:
                if (db == null) {
                    db = mDbHelper.getReadableDatabase();
                }
                // last_insert_rowid() is tracked per database connection, so the value reflects
                // the latest insert made through the connection the shared helper holds.
                String sql_query_rowid = "select last_insert_rowid() from message";
                cursor = db.rawQuery(sql_query_rowid, null);
                return cursor;
            case QUERY_LAST_ROW_TIME:
                if (db == null) {
                    db = mDbHelper.getReadableDatabase();
                }
                cursor = db.query("message", projection, selection, selectionArgs, null, null, sortOrder);

                return cursor;
            case QUERY_MSG_TYPE:
                if (db == null) {
                    db = mDbHelper.getReadableDatabase();
                }
                cursor = db.query("message", projection, selection, selectionArgs, null, null, sortOrder);
                return cursor;
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (mUriMatcher.match(uri)) {
            case INSERT_ONE_MSG:
                // Only insert_one_msg is accepted. On success the returned URI is the request URI
                // with the new row id appended, for example ".../message/insert_one_msg/42".
                return insertDb(uri, values);
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int num = 0;
        switch (mUriMatcher.match(uri)) {
            case INSERT_ALL_MSG:
                num = bulkInsertDb(uri, values);
                // Only the insert_all_msg batch notifies observers; insert_unread_msg writes rows
                // the same way without telling anyone.
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case INSERT_UNREAD_MSG:
                num = bulkInsertDb(uri, values);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        return num;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        switch (mUriMatcher.match(uri)) {
            case DELETE_ONE_MSG:
                if (db == null) {
                    db = mDbHelper.getWritableDatabase();
                }
                // Returns the number of rows removed; a null selection makes SQLiteDatabase.delete
                // remove every row in the table.
                return db.delete("message", selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int num;
        switch (mUriMatcher.match(uri)) {
            case UPDATE_ROW_STATUS:
                if (db == null) {
                    db = mDbHelper.getWritableDatabase();
                }
                num = db.update("message", values, selection, selectionArgs);
                // The row count is taken before observers are notified, and update_row_status is
                // the only update path that notifies.
                getContext().getContentResolver().notifyChange(uri, null);

                return num;
            case UPDATE_MSG_STATUS:
                if (db == null) {
                    db = mDbHelper.getWritableDatabase();
                }
                // update_msg_status and update_msg_status_byid run the same statement; the
                // caller's selection alone decides which rows change.
                num = db.update("message", values, selection, selectionArgs);
                return num;
            case UPDATE_MSG_STATUS_BYID:
                if (db == null) {
                    db = mDbHelper.getWritableDatabase();
                }
                num = db.update("message", values, selection, selectionArgs);
                return num;
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    private Uri insertDb(Uri uri, ContentValues values) {
        if (db == null) {
            db = mDbHelper.getWritableDatabase();
        }
        // replace runs INSERT OR REPLACE, so a row that clashes on a unique key is deleted and
        // written again, and it returns -1 when nothing could be written.
        long rowId = db.replace("message", null, values);
        if (rowId == -1) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        // 插入成功之后，通知监听者数据发生变化
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, rowId);
    }

    /**
     * Writes every entry inside one transaction and returns the length of the input array.
     */
    private int bulkInsertDb(Uri uri, ContentValues[] values) {
        int numValues = 0;
        if (db == null) {
            db = mDbHelper.getWritableDatabase();
        }
        // The rows are committed together. If an exception escapes before
        // setTransactionSuccessful, endTransaction in the finally block rolls the whole batch
        // back.
        db.beginTransaction();
        try {
            // The count is the array length, whatever each insert's own result was; an empty array
            // commits an empty transaction and returns 0.
            numValues = values.length;
            for (int i = 0; i < numValues; i++) {
                db.insert("message", null, values[i]);
            }
            db.setTransactionSuccessful();
            LogUtil.i(TAG, "bulk insert success");
        } finally {
            db.endTransaction();
        }

        return numValues;
    }

}
