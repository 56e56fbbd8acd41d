/*
 * Stores one like notice with a getter and a setter for each of its seven fields, so it can be
 * filled one field at a time. No value is checked, so strings may stay null and the ints 0.
 * toString prints every field for logging.
 */
package com.midenix.peanut.model.bean;

/**
 * One "someone liked me" entry, pushed by the IM server and kept in the local likeme table.
 * userId is who liked, myUserId the logged-in user; isRead 1 means not seen yet.
 */
public class LikeView {

    private String userId;
    private String myUserId;
    private String nickName;
    private String userIcon;
    private String content;
    /**
     * Because 1 means unseen, a freshly built object holds 0 and so reads as already seen until
     * setIsRead(1) is called.
     */
    private int isRead;
    /**
     * Stored as a long and set only through its setter; this class applies no unit or range check
     * to it.
     */
    private long collectTime;

    public LikeView() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMyUserId() {
        return myUserId;
    }

    public void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    @Override
    public String toString() {
        return "LikeView [" +
                "userId=" + userId + ", " +
                "myUserId=" + myUserId + ", " +
                "nickName=" + nickName + ", " +
                "userIcon=" + userIcon + ", " +
                "content=" + content + ", " +
                "isRead=" + isRead + ", " +
                "collectTime=" + collectTime + "]";
    }
}
