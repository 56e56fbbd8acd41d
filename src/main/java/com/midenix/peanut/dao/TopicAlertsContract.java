package com.midenix.peanut.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.midenix.peanut.model.bean.BbsUserRemindView;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 动态小红点 
 */
public class TopicAlertsContract {

    private static final String TAG = TopicAlertsContract.class.getSimpleName();
    /**
     * Built once during class initialisation from the app-wide prefix plus a fixed suffix. It must
     * equal the authority the provider is registered under, or the resolver finds no provider for
     * any URI built here.
     */
    public static final String AUTHORITY = ToolsUtil.getCPAuthorities()+".provider.TopicAlertsProvider";
    public static final Uri AUTHORITY_URI = Uri.parse("content://"+AUTHORITY);
    /**
     * The action constants start with a slash, so "topicAlerts" + QUERY gives the two-segment path
     * topicAlerts/query appended to AUTHORITY_URI.
     */
    public static final String INSERT = "/insert";
    public static final String BULKINSERT = "/bulkInsert";
    public static final String QUERY = "/query";
    public static final String UPDATE = "/update";
    public static final String DELETE = "/delete";
    public static final String DELETE_ALL = "/delete_all";

    /**
     * Returns the alerts received by userId, newest remindTime first. An isRead of -1 skips the
     * read filter, and any other value must equal the stored isRead. A null resolver or empty
     * userId throws NullPointerException. The result is null when the resolver returns no cursor,
     * and an empty list when no row matches.
     */
    public static List<BbsUserRemindView> getTopicAlertsByUserId(ContentResolver mResolver, String userId ,int isRead) {

        if (mResolver == null){
            throw new NullPointerException(TAG +"the resolver is null");
        }
        if (StringUtil.isEmpty(userId)){
            throw new NullPointerException(TAG+"the selectargs userId is null");
        }
        List<BbsUserRemindView> mlist = null;
        Uri uri = Uri.withAppendedPath(AUTHORITY_URI , "topicAlerts" + QUERY);
        String selection;
        String [] selectArgs;
        // For example, isRead 0 gives the selection "receiveUserId = ? and isRead =?" with args
        // {userId, "0"}, while isRead -1 keeps only the receiveUserId test.
        if (isRead == -1){
            selection = Alerts.RECEIVEUSERID + " = ?";
             selectArgs = new String[]{userId};
        }else {
            selection = Alerts.RECEIVEUSERID + " = ? and " + Alerts.ISREAD + " =?";
             selectArgs = new String[]{userId,isRead+""};
        }

        // A null projection asks for every column, which createFromCursor needs because it looks
        // up each column by name.
        Cursor cursor = mResolver.query(uri, null, selection, selectArgs, Alerts.REMINDTIME+" DESC");
        if (cursor != null) {
            mlist = new ArrayList<BbsUserRemindView>();
            while (cursor.moveToNext()) {
                BbsUserRemindView bbsTopicView = createFromCursor(cursor);
                mlist.add(bbsTopicView);
            }
            cursor.close();
        }

        return mlist;
    }

    /**
     * Copies the row at the cursor's current position into a new bean. Each column is found by
     * name, so column order in the table does not matter. remindTime is read as a long and isRead
     * as an int.
     */
    private static BbsUserRemindView createFromCursor(Cursor cursor) {
        BbsUserRemindView remindView = new BbsUserRemindView();
        remindView.setRemindId(cursor.getString(cursor.getColumnIndex(Alerts.REMINDID)));
        remindView.setReceiveUserId(cursor.getString(cursor.getColumnIndex(Alerts.RECEIVEUSERID)));
        remindView.setSendUserId(cursor.getString(cursor.getColumnIndex(Alerts.SENDUSERID)));
        remindView.setSendNickName(cursor.getString(cursor.getColumnIndex(Alerts.SENDNICKNAME)));
        remindView.setSendIcon(cursor.getString(cursor.getColumnIndex(Alerts.SENDICON)));
        remindView.setRemindContent(cursor.getString(cursor.getColumnIndex(Alerts.REMINDCONTENT)));
        remindView.setTopicId(cursor.getString(cursor.getColumnIndex(Alerts.TOPICID)));
        remindView.setTopicContent(cursor.getString(cursor.getColumnIndex(Alerts.TOPICCONTENT)));
        remindView.setTopicFirstPhoto(cursor.getString(cursor.getColumnIndex(Alerts.TOPICFIRSTPHOTO)));
        remindView.setRemindTime(cursor.getLong(cursor.getColumnIndex(Alerts.REMINDTIME)));
        remindView.setIsRead(cursor.getInt(cursor.getColumnIndex(Alerts.ISREAD)));
        return remindView;
    }

    /**
     * Converts the beans into one ContentValues array and sends them in a single bulkInsert,
     * returning the provider's row count. A null resolver or list returns 0 instead of throwing.
     * The caller's list itself is changed, because its null entries are removed in place.
     */
    public static int bulkInsert(ContentResolver mResolver,List<BbsUserRemindView> list){

        if (mResolver == null || list == null) {
            return 0;
        }

        // Drops every null entry before the values array is sized, because createValue dereferences
        // every bean.
        while (list.remove(null)) {
        }

        Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "topicAlerts" + BULKINSERT);
        // The size is taken after the nulls are removed, so every array slot holds a non-null
        // ContentValues.
        int size = list.size();
        ContentValues[] cvs = new ContentValues[size];
        for (int i=0;i<size;i++){
            BbsUserRemindView bean = list.get(i);
            ContentValues values = createValue(bean);
            cvs[i] = values;
        }
        LogUtil.i(TAG,"the bulk insert data size is :"+cvs.length);
        return mResolver.bulkInsert(uri, cvs);
    }

    /**
     * Inserts one alert and returns the URI the provider reports for it. Both arguments must be
     * non-null.
     */
    public static Uri insert(ContentResolver resolver,BbsUserRemindView bean){
        if (resolver == null || bean == null) {
            throw new NullPointerException("the resolver or view is null");
        }
        Uri uri = Uri.withAppendedPath(AUTHORITY_URI , "topicAlerts"+INSERT);

        Uri resultUri = resolver.insert(uri,createValue(bean));
        LogUtil.i(TAG," insert resultUri---> "+resultUri);

        return resultUri;
    }


    /**
     * Sets isRead on the row whose remindId matches and returns the number of rows changed. Since
     * remindId is the table's primary key, that number is at most one. A null resolver throws.
     */
    public static int updateReadStateByRemindId(ContentResolver mResolver,String remindId,int isRead){
        if (mResolver == null){
            throw new NullPointerException("the resolver or view is null");
        }
        Uri uri = Uri.withAppendedPath(AUTHORITY_URI , "topicAlerts"+UPDATE);

        ContentValues values = new ContentValues();
        values.put(Alerts.ISREAD,isRead);
        String selection = Alerts.REMINDID+"=?";
        String[] selectionArgs = {remindId};

        int numberUpdated = mResolver.update(uri, values, selection, selectionArgs);
        LogUtil.i(TAG," updateReadStateByRemindId ---->"+ numberUpdated);
        return numberUpdated;
    }

    /**
     * Writes all eleven bean columns with no selection, so which rows receive them is left to the
     * provider. The bean must be non-null because createValue dereferences it.
     */
    public static int update(ContentResolver mResolver ,BbsUserRemindView bean){
        if (mResolver == null){
            throw new NullPointerException("the resolver or view is null");
        }
        Uri uri = Uri.withAppendedPath(AUTHORITY_URI , "topicAlerts"+UPDATE);

        ContentValues values = createValue(bean);
        int numberUpdated = mResolver.update(uri, values, null, null);
        LogUtil.i(TAG," update ---->"+ numberUpdated);
        return numberUpdated;
    }


    /**
     * Deletes every alert whose isRead equals the given value, for all receivers, and returns how
     * many rows were removed.
     */
    public static int deleteByIsRead(ContentResolver mResolver ,int isRead){

        if (mResolver == null){
            throw new NullPointerException("the resolver or view is null");
        }

        Uri uri = Uri.withAppendedPath(AUTHORITY_URI , "topicAlerts"+DELETE);
        String selection = Alerts.ISREAD+"=?";
        String[] selectionArgs = {isRead+""};
        int numberDelete = mResolver.delete(uri, selection, selectionArgs);
        LogUtil.i(TAG," deleteByIsRead ---->"+ numberDelete);
        return numberDelete;
    }

    /**
     * Uses the separate delete_all path with no selection and returns the provider's deleted-row
     * count.
     */
    public static int delAllUserReminds(ContentResolver mResolver){
        if (mResolver == null){
            throw new NullPointerException("the resolver or view is null");
        }

        Uri uri = Uri.withAppendedPath(AUTHORITY_URI , "topicAlerts"+DELETE_ALL);

        int numberDelete = mResolver.delete(uri, null, null);
        LogUtil.i(TAG," delAllUserReminds --numberDelete-->"+numberDelete);
        return numberDelete;
    }


    /**
     * Puts each bean field under the same column name that createFromCursor reads, so the write
     * and read mappings stay symmetric.
     */
    private static ContentValues createValue(BbsUserRemindView model){

        ContentValues values = new ContentValues();
        values.put(Alerts.REMINDID,model.getRemindId());
        values.put(Alerts.RECEIVEUSERID,model.getReceiveUserId());
        values.put(Alerts.SENDUSERID,model.getSendUserId());
        values.put(Alerts.SENDNICKNAME,model.getSendNickName());
        values.put(Alerts.SENDICON,model.getSendIcon());
        values.put(Alerts.REMINDCONTENT,model.getRemindContent());
        values.put(Alerts.TOPICID,model.getTopicId());
        values.put(Alerts.TOPICCONTENT,model.getTopicContent());
        values.put(Alerts.TOPICFIRSTPHOTO,model.getTopicFirstPhoto());
        values.put(Alerts.REMINDTIME,model.getRemindTime());
        values.put(Alerts.ISREAD,model.getIsRead());
        return values;
    }

    /**
     * Column names and the create and drop statements for the alert table; implementing
     * BaseColumns brings in _ID.
     */
    public static abstract class Alerts implements BaseColumns {
        public static final String TABLE_NAME = "topicAlerts";
        public static final String REMINDID = "remindId";
        public static final String RECEIVEUSERID = "receiveUserId";
        public static final String SENDUSERID = "sendUserId";
        public static final String SENDNICKNAME = "sendNickName";
        public static final String SENDICON = "sendIcon";
        public static final String REMINDCONTENT = "remindContent";
        public static final String TOPICID = "topicId";
        public static final String TOPICCONTENT = "topicContent";
        public static final String TOPICFIRSTPHOTO = "topicFirstPhoto";
        public static final String REMINDTIME = "remindTime";
        public static final String ISREAD = "isRead";

        /**
         * remindId is the primary key, so inserting a second row with the same remindId conflicts
         * with the stored one. _ID is an ordinary column here, not the key.
         */
        public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME +" ("
                + _ID +" INTEGER AUTO_INCREMENT,"
                + REMINDID+" CHAR(50) PRIMARY KEY,"//主键
                + RECEIVEUSERID+" CHAR(50),"
                + SENDUSERID+" CHAR(50),"
                + SENDNICKNAME+" CHAR(50),"
                + SENDICON+" CHAR(400),"
                + REMINDCONTENT+" CHAR(200),"
                + TOPICID+" CHAR(50),"
                + TOPICCONTENT+" CHAR(400),"
                + TOPICFIRSTPHOTO+" CHAR(400),"
                + REMINDTIME+" LONG,"
                + ISREAD+" INTEGER"
                +")";
        /**
         * IF EXISTS lets this statement run even when the table was never created.
         */
        public static final String SQL_DROP_TABLE =
                "DROP TABLE IF EXISTS " + TABLE_NAME;
    }

}
