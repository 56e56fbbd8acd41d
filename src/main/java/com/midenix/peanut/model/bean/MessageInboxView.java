/*
 * Parcelable bean for one inbox conversation row: user and receiver ids, unread count, icon,
 * content, send time, several int display flags, and where the conversation came from and how it
 * is shown. Apart from plain getters and setters, it writes itself field by field into an Android
 * Parcel and is rebuilt through the CREATOR field, which calls the private Parcel constructor; the
 * two must stay in step. The INBOX_FROM_ constants are strings, the same type as conversationFrom.
 */
package com.midenix.peanut.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageInboxView implements Parcelable{
    /**
     * These are String constants, so any comparison with them must use equals, not ==.
     */
    public static final String INBOX_FROM_1 = "1"; //新功能
    public static final String INBOX_FROM_2 ="2"; //私信
    public static final String INBOX_FROM_3 ="3"; // 秀恩爱
    public static final String INBOX_FROM_4 ="4"; // 暗恋我
    public static final String INBOX_FROM_5 ="5"; // 我的关注
    public static final String INBOX_FROM_6 ="6"; // 他和他们
    private String userId;
    private String receiveId;
    /**
     * ureadCount is stored as given; nothing here keeps it non-negative.
     */
    private int ureadCount;
    private String receiveIcon;
    private String content;
    /**
     * sendTime is the only long in the parcel; reading it with readInt would misalign every field
     * after it.
     */
    private long sendTime;
    private String receiveNickName;
    private int isShow;//1秀图片
    private int isSecret;
    private int isShadowShow;
    private int isLikeMe;

    public String getConversationFrom() {
        return conversationFrom;
    }

    public void setConversationFrom(String conversationFrom) {
        this.conversationFrom = conversationFrom;
    }

    private String conversationFrom;//对话源：4，暗恋我；2，私信
    private int conversationType;//0 列表； 1聊天

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int type) {
        conversationType = type;
    }

    public int getIsShow() {

        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    /**
     * Leaves every field at 0 or null; the Parcel constructor is the other way to create an
     * instance.
     */
    public MessageInboxView() {
    }

    public String getUserId() {

        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public int getUreadCount() {
        return ureadCount;
    }

    public void setUreadCount(int ureadCount) {
        this.ureadCount = ureadCount;
    }

    public String getReceiveIcon() {
        return receiveIcon;
    }

    public void setReceiveIcon(String receiveIcon) {
        this.receiveIcon = receiveIcon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public String getReceiveNickName() {
        return receiveNickName;
    }

    public void setReceiveNickName(String receiveNickName) {
        this.receiveNickName = receiveNickName;
    }

    public int getIsSecret() {
        return isSecret;
    }

    public void setIsSecret(int isSecret) {
        this.isSecret = isSecret;
    }

    /**
     * Despite the is-prefix, this returns the raw int rather than a boolean; isLikeMe does the
     * same.
     */
    public int isShadowShow() {
        return isShadowShow;
    }

    public void setIsShadowShow(int isShadowShow) {
        this.isShadowShow = isShadowShow;
    }

    public int isLikeMe() {
        return isLikeMe;
    }

    public void setIsLikeMe(int isLikeMe) {
        this.isLikeMe = isLikeMe;
    }

    /**
     * Android rebuilds instances through this public static CREATOR; createFromParcel delegates to
     * the private Parcel constructor, and newArray returns an array of nulls of the requested
     * size.
     */
    public static final Parcelable.Creator<MessageInboxView> CREATOR = new Parcelable.Creator<MessageInboxView>() {
        @Override
        public MessageInboxView createFromParcel(Parcel source) {
            return new MessageInboxView(source);
        }

        @Override
        public MessageInboxView[] newArray(int size) {
            return new MessageInboxView[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * The write order defines the parcel layout: thirteen values, made up of strings, ints and one
     * long. The Parcel constructor must read them back in the same order and with the same types,
     * or every later field is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.receiveId);
        dest.writeInt(this.ureadCount);
        dest.writeString(this.receiveIcon);
        dest.writeString(this.content);
        dest.writeLong(this.sendTime);
        dest.writeString(this.receiveNickName);
        dest.writeInt(this.isShow);
        dest.writeInt(this.isSecret);
        dest.writeInt(this.isShadowShow);
        dest.writeInt(this.isLikeMe);
        dest.writeString(this.conversationFrom);
        dest.writeInt(this.conversationType);
    }

    /**
     * Private, so outside code can only build an instance from a Parcel through CREATOR;
     * readString returns null for any string written as null, so nullable fields survive the round
     * trip.
     */
    private MessageInboxView(Parcel in) {
        this.userId = in.readString();
        this.receiveId = in.readString();
        this.ureadCount = in.readInt();
        this.receiveIcon = in.readString();
        this.content = in.readString();
        this.sendTime = in.readLong();
        this.receiveNickName = in.readString();
        this.isShow = in.readInt();
        this.isSecret = in.readInt();
        this.isShadowShow = in.readInt();
        this.isLikeMe = in.readInt();
        this.conversationFrom = in.readString();
        this.conversationType = in.readInt();
    }

}
