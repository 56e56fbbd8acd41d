/*
 * Maintains header rows stored through HeaderContract. Each row has one of eight type constants,
 * display text and a tag. initHeadDataByUser seeds rows from the user's profile and, except for
 * the upload-picture row, writes a row only if none of that type exists. The update methods pass a
 * freshly built Header to insertHeaderData, so whether they replace or add rows depends on
 * HeaderContract. getAllNeedShowHeader reads rows back by tag.
 */
package com.midenix.peanut.util;

import com.midenix.peanut.R;
import com.midenix.peanut.dao.ContactsContract;
import com.midenix.peanut.dao.HeaderContract;
import com.midenix.peanut.model.bean.Chat;
import com.midenix.peanut.model.bean.Header;
import com.midenix.peanut.model.bean.UserView;

import java.util.ArrayList;

public class HeaderManager {

    public static final int HEADER_TYPE_1 = 1;
    public static final int HEADER_TYPE_2 = 2;
    public static final int HEADER_TYPE_3 = 3;
    public static final int HEADER_TYPE_4 = 4;
    public static final int HEADER_TYPE_5 = 5;
    public static final int HEADER_TYPE_6 = 6;
    public static final int HEADER_TYPE_7 = 7;
    public static final int HEADER_TYPE_8 = 8;
    private static final String TAG = HeaderManager.class.getSimpleName();


    /**
     * With a null user only the upload-picture header is written, because the other three helpers
     * check for null.
     */
    public static void initHeadDataByUser(UserView user) {
        //如果上传头像选项不存在，且本人的头像状态为默认头像,创建
        initUploadPortrait(user);
        //创建用户资料修改头信息
        initUserInfo(user);
        //创建上传图片提示
        initUploadPic();
        //创建访客数目
        initVisit(user);
    }

    private static void initVisit(UserView user) {
        // Writes only when the count is positive; for example, 3 unread visits formats visit_text
        // with 3. An existing type-3 row keeps its old text.
        if (user != null && user.getVisitUnReadNum() > 0) {
            insertHeaderDataByType(HEADER_TYPE_3, UIUtils.getString(R.string.visit_text, user.getVisitUnReadNum()));
        }
    }

    /**
     * Unlike its siblings, this writes on every call without checking for an existing row.
     */
    private static void initUploadPic() {
        Header header = new Header();
        header.setType(HEADER_TYPE_8);
        header.setValue(UIUtils.getString(R.string.upload_pic_text));
        header.setTag(1);
        HeaderContract.insertHeaderData(UIUtils.getContentResolver(), header);
    }

    private static void initUserInfo(UserView user) {
        // The threshold is strict: a level of 79 adds the header, 80 does not.
        if (user != null && user.getUserLevel() < 80) {
            //用户level数小于80,加上指示
            insertHeaderDataByType(HEADER_TYPE_7, UIUtils.getString(R.string.userinfo_text));
        }

    }

    private static void initUploadPortrait(UserView user) {
        // Only an icon status of exactly -1 qualifies.
        if (user != null && user.getIconStatus() == -1) {
            insertHeaderDataByType(HEADER_TYPE_6, UIUtils.getString(R.string.upload_portrait_text));
        }
    }

    /**
     * Check-then-insert: if a row of this type already exists it is left unchanged, even when
     * value differs.
     */
    private static void insertHeaderDataByType(int type, String value) {
        Header header = HeaderContract.getHeaderByType(UIUtils.getContentResolver(), type);
        if (header != null) {
            LogUtil.i(TAG, "has userinfo header data " + header.getType());
        } else {
            LogUtil.i(TAG, "no header data with type = " + type);
            header = new Header();
            header.setType(type);
            header.setValue(value);
            header.setTag(1);
            HeaderContract.insertHeaderData(UIUtils.getContentResolver(), header);
        }
    }

    public static ArrayList<Header> getAllNeedShowHeader(int tag) {
        // Whatever HeaderContract returns is passed through, null included; only the log is
        // guarded.
        ArrayList<Header> headers = HeaderContract.getAllHeaderNeedShow(UIUtils.getContentResolver(), tag);
        if (headers != null) {
            LogUtil.i(TAG, "need to show header size is " + headers.size());
        }
        return headers;
    }

    public static void updateVisitHeader(int tag, int notifyCount) {
        Header header = new Header();
        header.setType(HEADER_TYPE_3);
        header.setValue(UIUtils.getString(R.string.visit_text, notifyCount));
        header.setTag(tag);
        HeaderContract.insertHeaderData(UIUtils.getContentResolver(), header);
    }

    public static void updateLikeHeader(int tag) {
        Header header = new Header();
        header.setType(HEADER_TYPE_4);
        header.setValue(UIUtils.getString(R.string.like_text_header));
        header.setTag(tag);
        HeaderContract.insertHeaderData(UIUtils.getContentResolver(), header);
    }

    public static void updateMsg(Chat chatObj) {

        // Only chats whose type string is "-510" produce a gift header, always with tag 1; other
        // chats are ignored.
        if (chatObj != null && chatObj.getType().equals("-510")) {
            updateGiftHeader(1, chatObj.getNickname());
        }
    }


    public static void updateGiftHeader(int tag, String name) {
        Header header = new Header();
        header.setType(HEADER_TYPE_2);
        // An empty name falls back to a generic subject in the gift text.
        if (!StringUtil.isEmpty(name)) {
            header.setValue(UIUtils.getString(R.string.gift_text_header, name));
        } else {
            header.setValue(UIUtils.getString(R.string.gift_text_header, "有人"));
        }
        header.setTag(tag);
        HeaderContract.insertHeaderData(UIUtils.getContentResolver(), header);
    }


    public static void updateMsgHeader(int tag) {
        Header header = new Header();
        header.setType(HEADER_TYPE_1);
        int count = getUnreadMsgCountTotal();
        if (count > 0) {
            // Uses the total unread count from ContactsContract; for example, 5 formats
            // msg_text_header with 5, while 0 or less uses a placeholder word instead.
            header.setValue(UIUtils.getString(R.string.msg_text_header, count));
        } else {
            header.setValue(UIUtils.getString(R.string.msg_text_header, "几"));
        }
        header.setTag(tag);

        HeaderContract.insertHeaderData(UIUtils.getContentResolver(), header);
    }

    public static void updateHeader(Header header) {
        // Writes the caller's header as given, with no defaults filled in.
        HeaderContract.insertHeaderData(UIUtils.getContentResolver(), header);
    }

    private static int getUnreadMsgCountTotal() {
        return ContactsContract.statisticsUnreadCount(UIUtils.getContentResolver());
    }

    public static void upPairHeader(int tag, String nickName) {
        Header header = new Header();
        header.setType(HEADER_TYPE_5);
        // An empty nickname gives a fixed sentence; otherwise the nickname alone becomes the
        // value, with no template.
        if (StringUtil.isEmpty(nickName))
            header.setValue("配对成功了,快去看看吧");
        else {
            header.setValue(nickName);
        }
        header.setTag(tag);
        HeaderContract.insertHeaderData(UIUtils.getContentResolver(), header);
    }
}
