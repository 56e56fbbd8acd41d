/*
 * Static helpers read and write posted topics through a content provider. A query for one user's
 * topics returns a BbsTopicView list ordered by creation time, newest first, and single or batch
 * inserts turn beans into ContentValues. Each call appends "topic" plus an action path to the
 * provider's authority URI and passes it to the caller's ContentResolver. createValue and
 * createBbsTopicViewFromCursor use the same column names from the nested Topic class, which also
 * holds the table's create and drop statements.
 */
package com.midenix.peanut.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.midenix.peanut.model.bean.BbsTopicView;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:动态展现contract
 */
public class TopicContract {

    private static final String TAG = TopicContract.class.getSimpleName();

    /**
     * Built during class initialisation from the app-wide prefix plus a fixed suffix, and must
     * equal the provider's registered authority for any call here to reach it.
     */
    public static final String AUTHORITY = ToolsUtil.getCPAuthorities()+".provider.TopicProvider";
    public static final Uri AUTHORITY_URI = Uri.parse("content://"+AUTHORITY);
    public static final String INSERT = "/insert";
    public static final String BULKINSERT = "/bulkInsert";
    public static final String QUERY = "/query";
    public static final String UPDATE = "/update";

    /**
     * Returns the topics whose userId matches, sorted by crateTime descending. A null resolver or
     * empty userId throws NullPointerException. The result is null if the provider returns no
     * cursor, and an empty list if nothing matches.
     */
    public static List<BbsTopicView> getTopicByUserId(ContentResolver mResolver, String userId) {

        if (mResolver == null){
            throw new NullPointerException(TAG +"the resolver is null");
        }
        if (StringUtil.isEmpty(userId)){
            throw new NullPointerException(TAG+"the selectargs userId is null");
        }
        List<BbsTopicView> mlist = null;
        Uri uri = Uri.withAppendedPath(AUTHORITY_URI , "topic" + QUERY);
        String selection = Topic.USERID + " = ?";
        String [] selectArgs = new String[]{userId};
        // A null projection returns every column, which the row mapper needs because it looks up
        // each column by name.
        Cursor cursor = mResolver.query(uri, null, selection, selectArgs, Topic.CRATETIME+" DESC");
        if (cursor != null) {
            mlist = new ArrayList<BbsTopicView>();
            while (cursor.moveToNext()) {
                BbsTopicView bbsTopicView = createBbsTopicViewFromCursor(cursor);
                mlist.add(bbsTopicView);
            }
            cursor.close();
        }

        return mlist;
    }


    /**
     * Builds a bean from the current cursor row. crateTime is read as a long, while topicStatus,
     * commentTotal and showType are read as ints.
     */
    private static BbsTopicView createBbsTopicViewFromCursor(Cursor cursor) {

        BbsTopicView bbsTopicView = new BbsTopicView();
        bbsTopicView.setThemeId(cursor.getString(cursor.getColumnIndex(Topic.THEMEID)));
        bbsTopicView.setThemeName(cursor.getString(cursor.getColumnIndex(Topic.THEMENAME)));
        bbsTopicView.setTopicId(cursor.getString(cursor.getColumnIndex(Topic.TOPICID)));
        bbsTopicView.setNickName(cursor.getString(cursor.getColumnIndex(Topic.NICKNAME)));
        bbsTopicView.setUserId(cursor.getString(cursor.getColumnIndex(Topic.USERID)));
        bbsTopicView.setUserIcon(cursor.getString(cursor.getColumnIndex(Topic.USERICON)));
        bbsTopicView.setContent(cursor.getString(cursor.getColumnIndex(Topic.CONTENT)));
        bbsTopicView.setCrateTime(cursor.getLong(cursor.getColumnIndex(Topic.CRATETIME)));
        bbsTopicView.setTopicStatus(cursor.getInt(cursor.getColumnIndex(Topic.TOPICSTATUS)));
        bbsTopicView.setCommentTotal(cursor.getInt(cursor.getColumnIndex(Topic.COMMENTTOTAL)));
        bbsTopicView.setShowType(cursor.getInt(cursor.getColumnIndex(Topic.SHOWTYPE)));
        return bbsTopicView;
    }

    /**
     * Unlike the alert contract, a null resolver or list throws instead of returning 0. Null
     * entries are not removed first, so a null bean throws inside createValue. Returns the
     * provider's inserted-row count.
     */
    public static int bulkInsert(ContentResolver mResolver, List<BbsTopicView> mTopicList) {

        if (mResolver == null || mTopicList == null) {
            throw new NullPointerException("the resolver or list is null");
        }

        Uri uri = Uri.withAppendedPath(AUTHORITY_URI, "topic" + BULKINSERT);

        int size = mTopicList.size();
        ContentValues[] cvs = new ContentValues[size];
        for (int i=0;i<size;i++){
            BbsTopicView bean = mTopicList.get(i);
            ContentValues values = createValue(bean);
            cvs[i] = values;
        }
        LogUtil.i(TAG, "the bulk insert data size is :" + cvs.length);
        // The whole array goes out in one resolver call; for example, three topics produce one
        // bulkInsert carrying three ContentValues.
        return mResolver.bulkInsert(uri, cvs);

    }

    /**
     * Inserts one topic and returns the URI the provider reports for it. A null resolver or bean
     * throws.
     */
    public static Uri insert(ContentResolver resolver,BbsTopicView bean){
        if (resolver == null || bean == null) {
            throw new NullPointerException("the resolver or view is null");
        }
        Uri uri = Uri.withAppendedPath(AUTHORITY_URI , "topic"+INSERT);
        LogUtil.i(TAG," insert data");
        return resolver.insert(uri,createValue(bean));
    }

    /**
     * Puts eleven bean fields under the same column names the cursor mapper reads back.
     */
    private static ContentValues createValue(BbsTopicView bean) {
        ContentValues values = new ContentValues();
        values.put(Topic.THEMEID,bean.getThemeId());
        values.put(Topic.THEMENAME,bean.getThemeName());
        values.put(Topic.TOPICID,bean.getTopicId());
        values.put(Topic.NICKNAME,bean.getNickName());
        values.put(Topic.USERID,bean.getUserId());
        values.put(Topic.USERICON,bean.getUserIcon());
        values.put(Topic.CONTENT,bean.getContent());
        values.put(Topic.CRATETIME,bean.getCrateTime());
        values.put(Topic.TOPICSTATUS,bean.getTopicStatus());
        values.put(Topic.COMMENTTOTAL,bean.getCommentTotal());
        values.put(Topic.SHOWTYPE,bean.getShowType());
        return values;
    }


    /**
     * Column names and the create and drop statements for the topic table; BaseColumns adds _ID.
     */
    public static abstract class Topic implements BaseColumns{

        public static final String TABLE_NAME = "topic";
        public static final String THEMEID ="themeId";
        public static final String THEMENAME ="themeName";
        public static final String TOPICID ="topicId";
        public static final String NICKNAME ="nickName";
        public static final String USERID ="userId";
        public static final String CITYNAME ="cityName";
        public static final String USERICON ="userIcon";
        public static final String CONTENT ="content";
        public static final String CRATETIME ="crateTime";
        public static final String TOPICSTATUS ="topicStatus";
        public static final String COMMENTTOTAL ="commentTotal";
        public static final String SHOWTYPE ="showType";

        /**
         * topicId is the primary key, so rows are keyed by topic rather than by _ID. Inserting a
         * topicId that is already stored conflicts with the existing row.
         */
        public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME +" ("
                                                        + _ID +" INTEGER AUTO_INCREMENT,"
                                                        + THEMEID+" CHAR(50),"
                                                        + THEMENAME+" CHAR(50),"
                                                        + TOPICID+" CHAR(100) PRIMARY KEY,"
                                                        + NICKNAME+" CHAR(50),"
                                                        + USERID+" CHAR(50),"
                                                        + CITYNAME+" CHAR(20),"
                                                        + USERICON+" CHAR(200),"
                                                        + CONTENT+" CHAR(400),"
                                                        + CRATETIME+" LONG,"
                                                        + TOPICSTATUS+" INTEGER,"
                                                        + COMMENTTOTAL+" INTEGER,"
                                                        + SHOWTYPE+" INTEGER"
                                                        + ")";
        /**
         * IF EXISTS lets the drop run even when the table is absent.
         */
        public static final String SQL_DROP_TABLE =
                                        "DROP TABLE IF EXISTS " + TABLE_NAME;
    }


}
