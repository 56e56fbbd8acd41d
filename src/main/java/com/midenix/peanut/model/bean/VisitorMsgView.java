/*
 * Mutable holder with a getter and a setter for each of its seven fields, so a visitor can be
 * filled one field at a time. Once the list has been shown, a caller can update isRead on the same
 * object. No setter checks its value, so null text and any int or long are kept as given.
 */
package com.midenix.peanut.model.bean;

/**
 * One recent visitor of the user's space, as /msg/getVisitorList.gg sends it and the local
 * visitor table keeps it. isRead 1 means not seen yet.
 */
public class VisitorMsgView {

    private String userId;
    /**
     * An int, so a missing age reads as 0.
     */
    private int age;
    private String nickName;
    private String userIcon;
    private String purpose;
    /**
     * A long that defaults to 0; the class does not fix its unit, so it must match whatever the
     * server and the local table store.
     */
    private long visitorTime;
    /**
     * A new instance starts at 0, which the class rule treats as seen, so an unseen visitor needs
     * setIsRead(1).
     */
    private int isRead;

    public VisitorMsgView() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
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

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public long getVisitorTime() {
        return visitorTime;
    }

    public void setVisitorTime(long visitorTime) {
        this.visitorTime = visitorTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    @Override
    public String toString() {
        // Prints all seven fields, isRead included.
        return "VisitorMsgView [" +
                "userId=" + userId + ", " +
                "age=" + age + ", " +
                "nickName=" + nickName + ", " +
                "userIcon=" + userIcon + ", " +
                "purpose=" + purpose + ", " +
                "visitorTime=" + visitorTime + ", " +
                "isRead=" + isRead + "]";
    }
}
