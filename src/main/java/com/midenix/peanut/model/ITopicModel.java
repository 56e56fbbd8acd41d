/*
 * The calls fall into two groups. Calls that take a NetWorkCallBack return nothing, so their
 * result comes only through that callback. Calls that take a ContentResolver as their first
 * argument return their result directly, as an int, a Uri, a single theme or a list of rows. The
 * caller therefore supplies a ContentResolver for any read or write of the local copies.
 */
package com.midenix.peanut.model;

import android.content.ContentResolver;
import android.net.Uri;

import com.midenix.peanut.model.bean.BbsTheme;
import com.midenix.peanut.model.bean.BbsTopicView;
import com.midenix.peanut.model.bean.BbsUserRemindView;
import com.midenix.peanut.model.bean.ImageView;
import com.midenix.peanut.net.NetWorkCallBack;

import java.util.List;

/**
 * Topics: server requests (themes, topics, comments, reminders), answered through the callback,
 * and the local copies of themes, topics, reminders and their photos.
 */
public interface ITopicModel {
    public void sendTopic(String themeId, String content, NetWorkCallBack callBack);

    /**
     * Takes its photos as a List; sendPhotoTopic below takes the same data as varargs.
     */
    public void sendTopicWithPhotos(String themeId, String content, List<String> pics, NetWorkCallBack callBack);

    /**
     * The callback comes before the photos here because Java allows a varargs parameter only in
     * the last position.
     */
    public void sendPhotoTopic(String themeId, String content, NetWorkCallBack callBack, String... pics);

    /**
     * isRepay tells a reply to another comment from a comment on the topic.
     */
    public void sendComment(String commentContent, String receiveUserId, String themeId, String topicId, String topicContent, int isRepay, NetWorkCallBack callBack);

    public void getBbsUserRemind(int width, int height, int isRead, NetWorkCallBack callBack);

    public void getBbsTopic(int width, int height, String topicId, NetWorkCallBack callBack);

    /**
     * page and size pick one page of a theme's topics; getBbsCommentList pages the comments of one
     * topic with the same two arguments.
     */
    public void getBbsTopicList(int width, int height, int page, int size, String themeId, NetWorkCallBack callBack);

    public void getBbsTheme(NetWorkCallBack callBack);

    public void getBbsCommentList(int page, int size, String topicID, NetWorkCallBack callBack);

    public void delUserRemind(String remindId, NetWorkCallBack callBack);

    public void delTopicComment(String commnetId, NetWorkCallBack callBack);

    public void delTopic(String topicId, NetWorkCallBack callBack);

    public void delAllUserRemind(NetWorkCallBack callBack);

    public void getMeTopicList(int width, int height, NetWorkCallBack callBack);

    public int bulkInsertTopic(ContentResolver resolver, List<BbsTopicView> bdata);

    public Uri insertTopic(ContentResolver resolver, BbsTopicView bdata);

    public List<BbsTopicView> getTopicByUserId(ContentResolver resolver, String userId);

    public int bulkInsertTopicAlerts(ContentResolver resolver, List<BbsUserRemindView> mlist);

    public int bulkInsertImageView(ContentResolver resolver, List<ImageView> mlist);

    public List<ImageView> getImageViewByTopicId(ContentResolver resolver, String thumbTag);

    public List<BbsUserRemindView> getBbsUserRemindByUserIdFromDatabase(ContentResolver resolver, String userId, int isRead);

    public int delAllUserRemindFromDatabase(ContentResolver resolver);

    /**
     * remindId and isRead match the fields of the same names in BbsUserRemindView, so a reminder
     * row is addressed by its remindId.
     */
    public int updateUserRemindByRemindId(ContentResolver resolver, String remindId, int isRead);

    public BbsTheme getBbsThemeFromDataBaseById(ContentResolver resolver, String themeId);

    public int bulkInsertTheme(ContentResolver resolver, List<BbsTheme> mlist);
}
