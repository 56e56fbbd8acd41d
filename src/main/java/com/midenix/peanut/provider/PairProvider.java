/*
 * Exposes the "pairlist" table through two paths. find_all_pairs runs a query with the caller's
 * filters. insert_all_pairs writes a batch in one transaction through replace and then notifies
 * observers without requesting a network sync. Insert, update, delete and getType are stubs that
 * never touch the database. The handle in db is opened on first use and kept for later calls.
 */
package com.midenix.peanut.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.midenix.peanut.dao.PairListContracts;
import com.midenix.peanut.dao.PeanutOpenHelper;
import com.midenix.peanut.util.LogUtil;

public class PairProvider extends ContentProvider {

    private static final String TAG = PairProvider.class.getSimpleName();
    private PeanutOpenHelper mDbHelper;
    /**
     * Null until the first query or batch; after that every call reuses whichever handle was
     * opened first.
     */
    private SQLiteDatabase db;
    private static UriMatcher mUriMatcher = null;
    private static final int INSERT_ALL_PAIRS = 1;
    private static final int FIND_ALL_PAIRS = 2;

    static {
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(PairListContracts.AUTHORITY, "pairlist/insert_all_pairs", INSERT_ALL_PAIRS);
        mUriMatcher.addURI(PairListContracts.AUTHORITY, "pairlist/find_all_pairs", FIND_ALL_PAIRS);

    }


    @Override
    public boolean onCreate() {
        mDbHelper = PeanutOpenHelper.getInstance(getContext());
        return true;
    }


    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        switch (mUriMatcher.match(uri)) {
            case FIND_ALL_PAIRS:
                LogUtil.i(TAG, "query all pairs");
                if (db == null) {
                    db = mDbHelper.getReadableDatabase();
                }
                // The caller's selection and sort order pass through unchanged, so a null
                // selection returns every row.
                cursor = db.query("pairlist", projection, selection,
                        selectionArgs, null, null, sortOrder);
                return cursor;

            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Single-row inserts are not handled; rows reach the table only through the
        // insert_all_pairs batch.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int num = 0;
        switch (mUriMatcher.match(uri)) {
            case INSERT_ALL_PAIRS:
                LogUtil.i(TAG, "buikInsert all pairs");
                num = bulkInsertDb("pairlist", values);
                // The false argument asks for no sync-adapter network sync; the notification still
                // reaches registered observers.
                getContext().getContentResolver().notifyChange(uri, null, false);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }

        return num;
    }

    /**
     * Takes a table name rather than a URI, so the caller picks the target table.
     */
    private int bulkInsertDb(String table, ContentValues[] values) {
        if (db == null) {
            db = mDbHelper.getWritableDatabase();
        }
        db.beginTransaction();
        try {
            int numValues = values.length;
            for (int i = 0; i < numValues; i++) {
                // replace overwrites any existing row that clashes on a unique key, so sending the
                // same pairs again updates them instead of failing.
                db.replace(table, null, values[i]);
            }
            db.setTransactionSuccessful();
            LogUtil.i(TAG, "bulk insert success");
            // Returning from inside try still runs the finally block, so the transaction is
            // committed before the count reaches the caller.
            return numValues;
        } finally {
            db.endTransaction();
        }
    }
}
