/*
 * Acts as the client-side helper for the conversation list kept in the "contacts" table of a
 * content provider. It builds the provider URIs, defines the table schema, and wraps insert,
 * query, update and delete calls made through a ContentResolver. Each operation appends "contacts"
 * plus one of the path constants to AUTHORITY_URI and filters rows by receiveId or
 * conversation_from. The current user's id comes either from the database through PeanutContract
 * or from the cached User in MyApplication, so the methods that read the cache need
 * MyApplication.onCreate to have run. getMsgInbox also calls LikeContract to mark, for each
 * conversation, whether the other party likes the current user.
 */
package com.midenix.peanut.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.bean.MessageInboxView;
import com.midenix.peanut.model.bean.MessageView;
import com.midenix.peanut.model.bean.User;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactsContract{

    /**
     * This is the same authority string as HeaderContract's, so one provider serves both tables.
     */
    public static final String AUTHORITY = ToolsUtil.getCPAuthorities()+".provider.ContactsProvider";

    private static final String TAG = ContactsContract.class.getSimpleName();

    /**
     * 插入初始数据Uri
     */
    public static final String INSERT_ONE_DATA = "/insert_one_data";

    /**
     * 查询消息箱数据Uri
     */
    public static final String QUERY_MSG_INBOX = "/query_msg_inbox";

    /**
     * 删除特定的消息箱的数据
     */
    public static final String DELETE_MSGINBOX = "/delete_msginbox";


    /**
     * 统计未读条数
     */
    public static final String QUERY_INBOX_UNREADCOUNT = "/query_inbox_unreadcount";

    /**
     * 查询数据库是否存在
     */
    public static final String QUERY_CONVERSATION = "query_conversation";

    /**
     * This constant and QUERY_CONVERSATION have no leading slash, so Uri.withAppendedPath yields
     * the single segment "contactsupdate_unreadcount" rather than "contacts/update_unreadcount".
     */
    public static final String UPDATE_UNREADCOUNT = "update_unreadcount";

    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * 联系人数据表中条目
     */
    public static abstract class Contacts implements BaseColumns {

        /**
         * receiveId is the table's primary key, so each receiveId value has at most one
         * conversation row; the lookups, updates and deletes below all key on it.
         */
        public static final String COMMON_SEP = ",";
        /**
         * 表名
         */
        public static final String TABLE_NAME = "contacts";
        /**
         * 用户id字段
         */
        public static final String USER_ID = "userId";
        /**
         * 接受的Id
         */
        public static final String RECEIVED_ID = "receiveId";
        /**
         * 未读消息条数
         */
        public static final String UNREADCOUNT = "ureadCount";
        /**
         * 发送人头像
         */
        public static final String USER_ICON = "receiveIcon";
        /**
         * 消息内容
         */
        public static final String CONTENT = "content";
        /**
         * 发送人昵称
         */
        public static final String USER_NICKNAME="receiveNickName";

        /**
         * 是否显示字段
         */
        public static final String IS_SHOW="is_show";

        /**
         * 标记对话类型
         */
        public static final String TAG_CONVERSATION = "tag_conversation";

        /**
         * 聊天对话的双方的ID的保存
         */
        public static final String CONVERSATION_FROM = "conversation_from";

        /**
         * 是否阅后即焚对话
         * 0：不是
         * 1 ：是
         */
        public static final String IS_SCREATE = "IS_SCREATE";

        /**
         * 发送消息的时间
         */
        public static final String SEND_TIME = "send_time";

        /**
         * 建表的字段
         */
        public static String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME

                + " ("
                + _ID + " INTEGER AUTO_INCREMENT,"
                + USER_ID + " CHAR(50),"
                + RECEIVED_ID + " CHAR(50) PRIMARY KEY,"
                + UNREADCOUNT + " INTEGER,"
                + USER_ICON + " CHAR(100),"
                + CONTENT + " CHAR(100),"
                + USER_NICKNAME + " CHAR(10),"
                + IS_SHOW + " INTEGER,"
                + TAG_CONVERSATION + " INTEGER,"
                + CONVERSATION_FROM + " CHAR,"
                + IS_SCREATE + " INTEGER,"
                + SEND_TIME + " LONG )";

        /**
         * 删除表格
         */
        public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS "
                + TABLE_NAME;
    }

    /**
     * 查询当前登陆用户的Id 的会话
     * @param resolver
     */
    public static List<MessageInboxView> getMsgInbox(ContentResolver resolver, int isScreate) {
        // Returns null when the resolver, the newest stored user or the cursor is missing, and an
        // empty list when no row matches.
        List<MessageInboxView> result = null;
        if(resolver!=null) {
            Uri inboxUri = Uri.withAppendedPath(AUTHORITY_URI, "contacts" + QUERY_MSG_INBOX);
            // Keeps only conversations recorded as belonging to the current user, matched on
            // conversation_from against the user id bound below.
            String selection = ContactsContract.Contacts.CONVERSATION_FROM + " = ?";
            User user = getUserId(resolver);
            if (user != null) {
                String[] selectionArgs = new String[]{user.getUserId()};
                // Orders conversations newest first.
                String sortOrder = ContactsContract.Contacts.SEND_TIME + " DESC";

                // With isScreate 0, a user with sex 1 sees only non-secret rows and any other user
                // sees every row except receiveId 6; with isScreate 1 only secret rows are
                // returned; any other value adds no filter.
                if (isScreate == 0) {
                    if (user.getSex() == 1) {
                        selection += " AND " + ContactsContract.Contacts.IS_SCREATE + " = " + 0;
                    } else {
                        selection += " AND "+ContactsContract.Contacts.RECEIVED_ID +"!= 6";
                    }
                } else if (isScreate == 1) {
                    selection += " AND " + ContactsContract.Contacts.IS_SCREATE + " = " + 1;
                }

                Cursor cursor = resolver.query(inboxUri, null, selection, selectionArgs, sortOrder);

                if (cursor != null) {
                    result = new ArrayList<MessageInboxView>();
                    try{
                        while (cursor.moveToNext()){
                            MessageInboxView inboxView  = new MessageInboxView();
                            inboxView.setUserId(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.USER_ID)));
                            inboxView.setReceiveId(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.RECEIVED_ID)));
                            inboxView.setUreadCount(cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.UNREADCOUNT)));
                            inboxView.setReceiveIcon(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.USER_ICON)));
                            inboxView.setContent(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.CONTENT)));
                            inboxView.setSendTime(cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts.SEND_TIME)));
                            inboxView.setReceiveNickName(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.USER_NICKNAME)));
                            inboxView.setConversationType(cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.TAG_CONVERSATION)));
                            inboxView.setConversationFrom(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.CONVERSATION_FROM)));
                            inboxView.setIsSecret(cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.IS_SCREATE)));
                            result.add(inboxView);
                        }
                        LogUtil.i(TAG, "begin to query like data");
                        // 查询喜欢自己的数据
                        for (MessageInboxView view : result) {
                            String fromId = "";
                            //如果是当前登陆用户
                            if (view.getUserId().equals(user.getUserId())) {
                                fromId = view.getReceiveId();
                            } else {
                                fromId = view.getUserId();
                            }
                            //查询是否有喜欢的对方的
                            boolean isLike = LikeContract.isLikeMe(resolver, fromId, user.getUserId());
                            if (isLike) {
                                // Sets 1 when the other party likes the user and -1 otherwise;
                                // this loop never sets 0.
                                view.setIsLikeMe(1);
                            } else {
                                view.setIsLikeMe(-1);
                            }
                        }
                    }finally{
                        if(cursor!=null){
                            cursor.close();
                        }
                    }
                }else{
                   LogUtil.i(TAG,"the cursor is null");
                }
            }
        }else{
            LogUtil.i(TAG,"the argumets is null");
        }
        return result;
    }

    /**
     * 获取当前用户的user Id
     * @param resolver
     */
    private static User getUserId(ContentResolver resolver){
        // Returns the whole User rather than just its id, because getMsgInbox reads both the id
        // and the sex.
        User user = PeanutContract.getNewestUser(resolver);
        return user;
    }

    /**
     * 插入初始化的会话数据
     * @param resolver
     * @param view
     */
    public static Uri insertData(ContentResolver resolver, MessageInboxView view){
        // Returns the Uri the provider hands back, or null without calling it when either argument
        // is null.
        Uri resultUri = null;
        if(resolver!=null&&view!=null) {
             Uri pUri = Uri.withAppendedPath(AUTHORITY_URI, "contacts" + INSERT_ONE_DATA);
             ContentValues value  = createValue(view);
             resultUri = resolver.insert(pUri,value);
        }else{
            LogUtil.e(TAG,"the resolver or inbox is null");
        }
        return resultUri;
    }

    /**
     * 创建初始的数据集合
     * @param view
     * @return
     */
    private static ContentValues createValue(MessageInboxView view){
        // Puts ten of the table's twelve columns; _id and is_show are left out of the values.
        ContentValues value  = new ContentValues();
        value.put(ContactsContract.Contacts.USER_ID,view.getUserId());
        value.put(ContactsContract.Contacts.RECEIVED_ID,view.getReceiveId());
        value.put(ContactsContract.Contacts.UNREADCOUNT,view.getUreadCount());
        value.put(ContactsContract.Contacts.USER_ICON,view.getReceiveIcon());
        value.put(ContactsContract.Contacts.CONTENT, view.getContent());
        value.put(ContactsContract.Contacts.SEND_TIME, view.getSendTime());
        value.put(ContactsContract.Contacts.USER_NICKNAME, view.getReceiveNickName());
        value.put(ContactsContract.Contacts.TAG_CONVERSATION, view.getConversationType());
        value.put(ContactsContract.Contacts.CONVERSATION_FROM, view.getConversationFrom());
        value.put(ContactsContract.Contacts.IS_SCREATE,view.getIsSecret());
        return value;
     }

    /**
     * 批量添加
     * @param resolver
     * @param list
     */
    public static int insertAllData(ContentResolver resolver, List<MessageInboxView> list){
        // Unlike the other helpers, null arguments throw NullPointerException instead of returning
        // a default; otherwise this returns the row count from bulkInsert on the same path
        // insertData uses.
        int result = -1;
         if(resolver!=null&&list!=null) {
             Uri pUri = Uri.withAppendedPath(AUTHORITY_URI, "contacts" + INSERT_ONE_DATA);
             // Builds the array in list order with one ContentValues per view; an empty list sends
             // a zero-length array.
             final  ContentValues[] valueArray = new ContentValues[list.size()];
             for (int i = 0;i<list.size(); i++) {
                 ContentValues value = createValue(list.get(i));
                 valueArray[i] = value;
             }
             LogUtil.i(TAG, "the bulk insert data size is :" + valueArray.length);
             result = resolver.bulkInsert(pUri, valueArray);
         } else{
             throw new NullPointerException("the resolver or list is null");
         }
         return result;
    }


    /**
     *  统计未读的条数
     */
    public static int statisticsUnreadCount(ContentResolver pResolver){
        // Returns 0 when the resolver is null or the cached user id is empty; otherwise it returns
        // the summed unread count of the user's conversations.
        int result = 0;
        String selection = "";
        if(pResolver!=null) {
          Uri  uri = Uri.withAppendedPath(AUTHORITY_URI, "contacts" + QUERY_INBOX_UNREADCOUNT);
            // getUserView never returns null because it substitutes a blank UserView, so this
            // branch depends only on the stored sex; sex 0 leaves receiveId 6 out of the total.
            if(MyApplication.getInstance().getUserView() != null
                    && MyApplication.getInstance().getUserView().getSex() == 0) {
                selection = ContactsContract.Contacts.CONVERSATION_FROM + " = ? AND "+ContactsContract.Contacts.RECEIVED_ID +" != 6";
            } else {
                selection = ContactsContract.Contacts.CONVERSATION_FROM + " = ?";
            }
            // Reads the in-memory User from MyApplication, not the database user that getMsgInbox
            // uses.
            String sendId = MyApplication.getInstance().getUser_2().getUserId();
            if(StringUtil.isEmpty(sendId)) {
                return 0;
            }
            // 获取与本人有关的所有聊天会话；
            String[] selectionArgs = new String[]{sendId};
            // The provider returns one aggregate column; e.g. rows with counts 2, 0 and 5 give 7.
            String[] projection = {"sum("+ContactsContract.Contacts.UNREADCOUNT+")"};
            Cursor cursor = null;
            try {
                cursor = pResolver.query(uri, projection, selection, selectionArgs, null);
                if(cursor!=null) {
                    if (cursor.moveToFirst()) {
                        result = cursor.getInt(0);
                    }
                }
            }finally {
                if(cursor!=null){
                    cursor.close();
                }
            }
        }
        return result;
    }
    /**
     * 删除特定ID的会话
     * @param pContentResolver
     * @param msginboxId
     */
    public static int delectMsgInbox(ContentResolver pContentResolver, String msginboxId){
        // Deletes every row whose receiveId equals msginboxId and returns how many went; an empty
        // id or a null resolver returns 0 without a provider call.
        int result = 0;
        if(pContentResolver!=null&&!StringUtil.isEmpty(msginboxId)){
            LogUtil.i(TAG, "delete the msginboxId ：："+msginboxId);
            Uri pUri = Uri.withAppendedPath(AUTHORITY_URI,"contacts"+DELETE_MSGINBOX);
            String[] selectArgs = new String[1];
            selectArgs[0] = msginboxId;
            result = pContentResolver.delete(pUri, ContactsContract.Contacts.RECEIVED_ID + " = ?", selectArgs);
        }
        return result;
    }

    /**
     * 查看会话是否存在
     * @param resolver
     * @param uid
     */
    public static boolean queryConversationById(ContentResolver resolver, String uid){
        // Returns true when at least one row has receiveId equal to uid, and false for a null
        // resolver, an empty uid or no match.
        boolean result = false;
        if(resolver!=null&&!StringUtil.isEmpty(uid)){
            Uri pUri = Uri.withAppendedPath(AUTHORITY_URI,"contacts"+QUERY_CONVERSATION);
            String selection = ContactsContract.Contacts.RECEIVED_ID+" = ?";
            String[] selectArgs = new String[1];
            selectArgs[0] = uid;
            Cursor cursor = null;
            try{
                cursor = resolver.query(pUri,null,selection,selectArgs,null);
                if(cursor!=null&&cursor.getCount()!=0){
                    result = true;
                }
            }finally {
                if(cursor!=null){
                    cursor.close();
                }
            }
        }
        return result;
    }

    /**
     * 查询未读消息条数
     * @param resolver
     * @param msg
     */
    public static int queryUnReadCount(ContentResolver resolver, MessageView msg){
        int unreadCount = 0;
        // msg must be non-null, since its receive id is read in this check.
        if (resolver != null && !StringUtil.isEmpty(msg.getReceiveId())) {
            Uri pUri = Uri.withAppendedPath(AUTHORITY_URI, "contacts" + QUERY_CONVERSATION);
            String selection = ContactsContract.Contacts.RECEIVED_ID + " = ?";
            String selectString = null;
            // A message addressed to the current user is stored under its sender: with user "A", a
            // message from "B" to "A" looks up "B", while one from "A" to "C" looks up "C".
            if (msg.getReceiveId().equals(MyApplication.getInstance().getUser_2().getUserId())) {
                selectString = msg.getSendId();
            } else {
                selectString = msg.getReceiveId();
            }
            String[] selectArgs = new String[1];
            selectArgs[0] = selectString;
            Cursor cursor = null;
            try {
                cursor = resolver.query(pUri, null, selection, selectArgs, null);
                if (cursor != null && cursor.getCount() != 0) {
                    // Reads only the first matching row; with receiveId as primary key there is at
                    // most one.
                    if (cursor.moveToFirst()) {
                        unreadCount = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.UNREADCOUNT));
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }else{
            LogUtil.e("queryUnReadCount","the resolver or id is null!!");
        }
        return unreadCount;
    }
    /**
     * 更新未读为0
     * @param inbox
     */
    public static void updateUnreadCountZero(ContentResolver resolver, MessageInboxView inbox) {
        // Only inbox is checked here, so resolver must be non-null or the update call throws.
        if(inbox!=null){

            Uri pUri = Uri.withAppendedPath(AUTHORITY_URI,"contacts"+ UPDATE_UNREADCOUNT);
            String selection = ContactsContract.Contacts.RECEIVED_ID+" = ?";
            String selectString = "";
            // Uses the same key choice as queryUnReadCount, taking the row's userId as the other
            // party when receiveId is the current user.
            if(inbox.getReceiveId().equals(MyApplication.getInstance().getUser_2().getUserId())){
                selectString = inbox.getUserId();
            }else{
                selectString = inbox.getReceiveId();
            }
            String[] selectArgs = new String[1];
            selectArgs[0] = selectString;
            //更新数据
            ContentValues value = new ContentValues();
            // Changes only the unread count and leaves the rest of the matched row as it is.
            value.put(ContactsContract.Contacts.UNREADCOUNT,0);
            resolver.update(pUri,value,selection,selectArgs);

        }else{
            LogUtil.e(TAG,"the inbox is null");
        }
    }
}
