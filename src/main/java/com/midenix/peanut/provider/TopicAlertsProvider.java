/*
 * Serves the "topicAlerts" table through six action paths under TopicAlertsContract.AUTHORITY.
 * Each operation gets a handle from the shared helper on entry, before it checks the URI. Query,
 * update and both delete paths pass the caller's selection and arguments straight through. Single
 * inserts and batches both write with replace. The batch runs in a transaction that is opened
 * before the URI is checked. None of the paths notify observers.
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
import com.midenix.peanut.dao.TopicAlertsContract;
import com.midenix.peanut.util.LogUtil;

public class TopicAlertsProvider extends ContentProvider {


    /**
     * The codes are public, so other classes can read them, but only the static matcher maps paths
     * onto them.
     */
    public static final int QUERY = 1;
    public static final int INSERT = 2;
    public static final int BULKINSERT = 3;
    public static final int UPDATE = 4;
    public static final int DELETE = 5;
    public static final int DELETE_ALL = 6;
    private PeanutOpenHelper mDbHelper;
    /**
     * Built once in the static block; unregistered paths fall through to each method's
     * IllegalArgumentException.
     */
    private static UriMatcher mUriMatcher = null;
    private static final String TAG = TopicAlertsProvider.class.getSimpleName();

    static {
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(TopicAlertsContract.AUTHORITY, "topicAlerts/query", QUERY);
        mUriMatcher.addURI(TopicAlertsContract.AUTHORITY, "topicAlerts/insert", INSERT);
        mUriMatcher.addURI(TopicAlertsContract.AUTHORITY, "topicAlerts/bulkInsert", BULKINSERT);
        mUriMatcher.addURI(TopicAlertsContract.AUTHORITY, "topicAlerts/update", UPDATE);
        mUriMatcher.addURI(TopicAlertsContract.AUTHORITY, "topicAlerts/delete", DELETE);
        mUriMatcher.addURI(TopicAlertsContract.AUTHORITY, "topicAlerts/delete_all", DELETE_ALL);

    }

    @Override
    public boolean onCreate() {
        mDbHelper = PeanutOpenHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The handle is fetched before the URI is checked, so even a rejected URI opens the
        // database.
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        Cursor cursor;
        switch (mUriMatcher.match(uri)) {
            case QUERY: {
                cursor = db.query("topicAlerts", projection, selection, selectionArgs, null, null, sortOrder);
                LogUtil.i(TAG, "query from topicAlerts");
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        switch (mUriMatcher.match(uri)) {
            case INSERT: {
                // replace overwrites a row that clashes on a unique key. Its result, including -1
                // on failure, is appended to the URI as it is.
                long rowId = db.replace("topicAlerts", null, values);
                return ContentUris.withAppendedId(uri, rowId);
            }
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        int numberAffected = 0;

        switch (mUriMatcher.match(uri)) {
            // DELETE and DELETE_ALL run the same statement; only the selection limits the rows,
            // and a null selection empties the table.
            case DELETE:
                numberAffected = db.delete("topicAlerts", selection, selectionArgs);
                break;
            case DELETE_ALL:
                numberAffected = db.delete("topicAlerts", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        return numberAffected;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        switch (mUriMatcher.match(uri)) {
            case UPDATE:
                // Returns the number of rows changed, which is 0 when the selection matches
                // nothing.
                return db.update("topicAlerts", values, selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // The transaction starts before the URI is checked, so a rejected URI still opens and then
        // ends a transaction with nothing committed.
        db.beginTransaction();
        int numInserts;
        try {
            switch (mUriMatcher.match(uri)) {
                case BULKINSERT:
                    // The count is the input length, whatever each replace returned; an empty
                    // array commits nothing and returns 0.
                    numInserts = values.length;
                    for (int i = 0; i < numInserts; i++) {
                        db.replace("topicAlerts", null, values[i]);
                    }
                    db.setTransactionSuccessful();
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI" + uri);
            }
        } finally {
            // the transaction must be closed even when the URI is rejected
            db.endTransaction();
        }
        // Reached only when no exception escaped, so the log line means the batch was committed.
        LogUtil.i(TAG, "bulk insert success");
        return numInserts;
    }

}
