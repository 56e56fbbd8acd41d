/*
 * Stores and reads visitor records through a content provider, scoped to the signed-in user. Each
 * written row gets the current user's id in myUserId, taken from the application's user object.
 * The list query and the read-state update both filter on that same id, so rows belonging to other
 * accounts are left out. Beans and rows are mapped through the column names in the nested Visitor
 * class, which also holds the table's create and drop statements.
 */
package com.midenix.peanut.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.VisitorMsgView;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:访问者
 */
public class VisitorContract {

    private static final String TAG = VisitorContract.class.getSimpleName();

    /**
     * Built during class initialisation; each visitor URI appends "visitor" plus an action path to
     * it.
     */
    public static final String AUTHORITY = ToolsUtil.getCPAuthorities()+".provider.ContactsProvider";
    public static final Uri AUTHORITY_URI = Uri.parse("content://"+AUTHORITY);
    public static final String INSERT_ALL_VISITOR ="/insert_all_visitor";
    public static final String QUERY_VISITOR_LIST ="/query_visitor_list";
    public static final String UPDATE_VISITOR_READ_STATUS ="/update_visitor_read_status";

    /**
     * Sends the whole list in one bulkInsert and logs the provider's row count. A null resolver or
     * list is only logged; nothing is thrown or returned.
     */
    public static void insertAllData(ContentResolver resolver, List<VisitorMsgView> list){
        // 插入数据
        LogUtil.i(TAG,"put like list from server into db");
        if (resolver != null && list != null) {
            Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "visitor" + INSERT_ALL_VISITOR);

            int size = list.size();
            ContentValues[] cvs = new ContentValues[size];
            for (int i = 0; i < size; i++) {
                VisitorMsgView like = list.get(i);
                // A null entry in the list yields null here, so that array slot reaches the
                // provider as null.
                ContentValues values = createContentValues(like);
                cvs[i] = values;
            }
            int rowNum = resolver.bulkInsert(uri, cvs);
            LogUtil.i(TAG, "the bulk insert like size is ::" + rowNum);
        } else {
            LogUtil.i(TAG, "the resolver or likes is null");
        }
    }

    /**
     * Returns null for a null visitor. myUserId is added only when the current user id is
     * non-empty. Otherwise the row is written without it and cannot match the myUserId = ? filter
     * used by the query and the update.
     */
    private static ContentValues createContentValues(VisitorMsgView visitor) {

        ContentValues values;
        if (visitor != null) {
            values = new ContentValues();
            values.put(Visitor.USERID, visitor.getUserId());
            values.put(Visitor.AGE, visitor.getAge());
            values.put(Visitor.NICKNAME, visitor.getNickName());
            values.put(Visitor.USERICON, visitor.getUserIcon());
            values.put(Visitor.PURPOSE, visitor.getPurpose());
            values.put(Visitor.VISITORTIME, visitor.getVisitorTime());
            values.put(Visitor.ISREAD, visitor.getIsRead());
            String myUserId = MyApplication.getInstance().getUser_2().getUserId();
            if (!StringUtil.isEmpty(myUserId)) {
                values.put(Visitor.MYUSERID, myUserId);
            } else {
                LogUtil.i(TAG, "when insert like, the my userId is null");
            }
        } else {
            LogUtil.i(TAG, "the like is null");
            values = null;
        }
        return values;
    }
    /**
     * Returns the current user's visitors, newest visitorTime first. A null resolver throws. The
     * result is null if there is no cursor, and an empty list if no row matches.
     */
    public static List<VisitorMsgView> getVistorList(ContentResolver mResolver) {

        if (mResolver == null){
            throw new NullPointerException("the resolver is null");
        }
        Uri uri = Uri.withAppendedPath(AUTHORITY_URI , "visitor" + QUERY_VISITOR_LIST);
        String myUserId = MyApplication.getInstance().getUser_2().getUserId();
        String selection = Visitor.MYUSERID + " = ?";
        // The id is read from the application's user on each call, so the result follows whichever
        // user is current at that moment.
        String [] selectArgs = new String[]{myUserId};

        List<VisitorMsgView> mlist = null;
        Cursor cursor = mResolver.query(uri, null, selection, selectArgs, Visitor.VISITORTIME+" DESC");
        if (cursor != null) {
            mlist = new ArrayList<VisitorMsgView>();
            // The try/finally closes the cursor even if mapping a row throws.
            try {
                while (cursor.moveToNext()) {
                    VisitorMsgView model = createLikeFromCursor(cursor);
                    mlist.add(model);
                }
            } finally {
                cursor.close();
            }
        }

        return mlist;
    }

    /**
     * Maps one row by column name; age and isRead are read as ints and visitorTime as a long.
     */
    private static VisitorMsgView createLikeFromCursor(Cursor cursor) {
        VisitorMsgView vistor = new VisitorMsgView();

        vistor.setUserId(cursor.getString(cursor.getColumnIndex(Visitor.USERID)));
        vistor.setAge(cursor.getInt(cursor.getColumnIndex(Visitor.AGE)));
        vistor.setNickName(cursor.getString(cursor.getColumnIndex(Visitor.NICKNAME)));
        vistor.setUserIcon(cursor.getString(cursor.getColumnIndex(Visitor.USERICON)));
        vistor.setPurpose(cursor.getString(cursor.getColumnIndex(Visitor.PURPOSE)));
        vistor.setVisitorTime(cursor.getLong(cursor.getColumnIndex(Visitor.VISITORTIME)));
        vistor.setIsRead(cursor.getInt(cursor.getColumnIndex(Visitor.ISREAD)));

        return vistor;
    }

    /**
     * Marks the current user's visitors as read by writing isRead 0. A null resolver does nothing.
     * The method returns nothing, so the count of changed rows is discarded.
     */
    public static void updateVisitorStatus(ContentResolver mResolver) {
        if (mResolver != null){
            Uri uri = Uri.withAppendedPath(AUTHORITY_URI , "visitor" + UPDATE_VISITOR_READ_STATUS);
            ContentValues values = new ContentValues();
            values.put(Visitor.ISREAD, 0);
            String myUserId = MyApplication.getInstance().getUser_2().getUserId();
            // In this table 1 stands for unread and 0 for read. For example, with three rows at 1
            // and two at 0, only the three change.
            String selection = Visitor.MYUSERID + " = ? and " + Visitor.ISREAD + " = 1";//只需要更新未读的
            String [] selectArgs = new String[]{myUserId };

            mResolver.update(uri, values, selection, selectArgs);
        }
    }

    /**
     * Column names and the create and drop statements for the visitor table; BaseColumns adds _ID.
     */
    public static abstract class Visitor implements BaseColumns{

        public static final String COMMON_SEP =",";
        public static final String TABLE_NAME = "visitor";
        public static final String USERID ="userId";
        public static final String MYUSERID ="myUserId";
        public static final String AGE ="age";
        public static final String NICKNAME ="nickName";
        public static final String USERICON ="userIcon";
        public static final String PURPOSE ="purpose";
        public static final String ISREAD ="isRead";
        public static final String VISITORTIME ="visitorTime";

        /**
         * userId, the visitor, is the primary key, so each visitor has one row. A repeat visit by
         * the same user conflicts with the stored row instead of adding a new one.
         */
        public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME +" ("
                                                            + _ID +" INTEGER AUTO_INCREMENT,"
                                                            + USERID+" CHAR(50) PRIMARY KEY,"
                                                            +MYUSERID+" CHAR(50),"
                                                            + AGE+" INTEGER,"
                                                            + NICKNAME+" CHAR(10),"
                                                            + USERICON+" CHAR(50),"
                                                            + PURPOSE+" CHAR(20),"
                                                            + ISREAD+" INTEGER,"
                                                            + VISITORTIME+" LONG"+")";
        public static final String SQL_DROP_TABLE =
                                                        "DROP TABLE IF EXISTS " + TABLE_NAME;
    }
}
