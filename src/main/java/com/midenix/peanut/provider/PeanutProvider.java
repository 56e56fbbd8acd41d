/*
 * Serves the "user" table through a bare "user" path plus action paths under
 * PeanutContract.AUTHORITY. Queries for the four lookup paths all run the same call with the
 * caller's filters. Insert accepts "user" and update_user_token and writes with replace. Update
 * accepts five action paths that all run the same statement and differ only in their error
 * message. Unlike the other providers, each call gets its own local handle from the shared helper,
 * and no change notifications are sent. Inserts and updates that write nothing throw SQLException
 * instead of returning an empty result.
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

import com.midenix.peanut.dao.PeanutContract;
import com.midenix.peanut.dao.PeanutOpenHelper;
import com.midenix.peanut.util.LogUtil;

public class PeanutProvider extends ContentProvider {

    private static final String TAG = PeanutProvider.class.getSimpleName();
    private PeanutOpenHelper mDbHelper;
    private static final int USER = 1;
    private static final int UPDATE_NICKNAME_SEX = 2;
    private static final int UPDATE_USER_INFO_SECOND = 3;
    private static final int FIND_USRE_ID_BY_PHONE = 4;
    private static final int FIND_USER_TOKEN_BY_PHONE = 5;
    private static final int UPDATE_USER_PORTRAIT = 6;
    private static final int UPDATE_USER_TOKEN = 7;
    private static final int GET_USER = 8;
    private static final int GET_NEWEST_USER = 9;
    private static final int UPDATE_PASSWORD = 10;
    private static final int ADD_HX_USER_CODE = 11;
    private static final int GET_HX_USER_CODE = 12;
    private static final int UPDATE_PORTRAIT_AND_STATE = 20;
    /**
     * Filled once in the static block; any path not registered there matches as NO_MATCH and is
     * rejected with IllegalArgumentException.
     */
    private static UriMatcher mUriMatcher = null;

    static {
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        mUriMatcher.addURI(PeanutContract.AUTHORITY, "user", USER);
        mUriMatcher.addURI(PeanutContract.AUTHORITY, "user/update_nickname_sex", UPDATE_NICKNAME_SEX);
        mUriMatcher.addURI(PeanutContract.AUTHORITY, "user/update_user_info_second", UPDATE_USER_INFO_SECOND);
        mUriMatcher.addURI(PeanutContract.AUTHORITY, "user/find_user_id_by_phone", FIND_USRE_ID_BY_PHONE);
        mUriMatcher.addURI(PeanutContract.AUTHORITY, "user/find_user_token_by_phone", FIND_USER_TOKEN_BY_PHONE);
        mUriMatcher.addURI(PeanutContract.AUTHORITY, "user/update_user_portrait", UPDATE_USER_PORTRAIT);
        mUriMatcher.addURI(PeanutContract.AUTHORITY, "user/update_user_token", UPDATE_USER_TOKEN);
        mUriMatcher.addURI(PeanutContract.AUTHORITY, "user/update_password", UPDATE_PASSWORD);
        mUriMatcher.addURI(PeanutContract.AUTHORITY, "user/update_portrait_and_state", UPDATE_PORTRAIT_AND_STATE);
        mUriMatcher.addURI(PeanutContract.AUTHORITY, "user/get_user", GET_USER);
        mUriMatcher.addURI(PeanutContract.AUTHORITY, "user/get_newest_user", GET_NEWEST_USER);
    }
    @Override
    public boolean onCreate() {
        // Only the shared helper is fetched; each operation opens its own handle from it when
        // called.
        mDbHelper = PeanutOpenHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[]
            selectionArgs, String sortOrder) {
        Cursor cursor;
        SQLiteDatabase db = null;

        // All four lookup paths run the same query; which row comes back depends only on the
        // caller's projection, selection and sort order.
        switch (mUriMatcher.match(uri)) {
            case FIND_USRE_ID_BY_PHONE:
                if (db == null) {
                    db = mDbHelper.getReadableDatabase();
                }
                cursor = db.query("user", projection, selection, selectionArgs, null, null, sortOrder);
                LogUtil.i(TAG, "query from user");
                break;
            case FIND_USER_TOKEN_BY_PHONE:
                if (db == null) {
                    db = mDbHelper.getReadableDatabase();
                }
                cursor = db.query("user", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case GET_USER:
                if (db == null) {
                    db = mDbHelper.getReadableDatabase();
                }
                cursor = db.query("user", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case GET_NEWEST_USER:
                if (db == null) {
                    db = mDbHelper.getReadableDatabase();
                }
                cursor = db.query("user", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = null;
        Uri resultUri = null;
        switch (mUriMatcher.match(uri)) {
            case USER:
                if (db == null) {
                    db = mDbHelper.getWritableDatabase();
                }
                // replace deletes any row that clashes on a unique key and writes the new one. Any
                // id that is not positive counts as a failure, so a result of -1 throws
                // SQLException.
                long rowId = db.replace("user", null, values);
                LogUtil.i(TAG, "insert into user");
                if (rowId > 0) {
                    resultUri = ContentUris.withAppendedId(uri, rowId);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                break;
            case UPDATE_USER_TOKEN:
                if (db == null) {
                    db = mDbHelper.getWritableDatabase();
                }
                // A token change is written as a whole-row replace rather than an update, so a
                // clashing row is replaced by exactly the columns in values, and the caller must
                // supply every column that should remain.
                long row = db.replace("user", null, values);
                if (row > 0) {
                    resultUri = ContentUris.withAppendedId(uri, row);
                } else {
                    throw new SQLException("Failed to update token into " + uri);
                }
                break;

            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        return resultUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes are not handled; every call returns 0 without opening the database.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[]
            selectionArgs) {
        SQLiteDatabase db = null;
        int row = 0;
        switch (mUriMatcher.match(uri)) {
            case UPDATE_NICKNAME_SEX:
                if (db == null) {
                    db = mDbHelper.getWritableDatabase();
                }
                row = db.update("user", values, selection, selectionArgs);
                // Only the else branch matters: zero matched rows throws. For example, a selection
                // on a phone number that matches no user gives 0, and the caller gets an
                // SQLException instead of a 0 count.
                if (row > 0) {
                } else {
                    throw new SQLException("Failed to update nickname and sex into " + uri);
                }
                break;
            case UPDATE_USER_INFO_SECOND:
                if (db == null) {
                    db = mDbHelper.getWritableDatabase();
                }
                row = db.update("user", values, selection, selectionArgs);
                // Same pattern: zero affected rows turns into an SQLException carrying this path's
                // message.
                if (row > 0) {
                } else {
                    throw new SQLException("Failed to update user info  row into " + uri);
                }
                break;
            case UPDATE_USER_PORTRAIT:
                if (db == null) {
                    db = mDbHelper.getWritableDatabase();
                }
                row = db.update("user", values, selection, selectionArgs);
                if (row > 0) {
                } else {
                    throw new SQLException("Failed to update portrait into " + uri);
                }
                break;
            case UPDATE_PASSWORD:
                if (db == null) {
                    db = mDbHelper.getWritableDatabase();
                }
                row = db.update("user", values, selection, selectionArgs);
                if (row > 0) {
                } else {
                    throw new SQLException("Failed to update PASSWORD into " + uri);
                }
                break;
            case UPDATE_PORTRAIT_AND_STATE:
                if (db == null) {
                    db = mDbHelper.getWritableDatabase();
                }
                row = db.update("user", values, selection, selectionArgs);
                if (row > 0) {
                } else {
                    throw new SQLException("Failed to update_portrait_and_state into " + uri);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        // When this is reached, at least one row was changed, because every zero count has already
        // thrown.
        return row;
    }
}
