/*
 * Mutable holder with a getter and a setter for each of its ten fields. A caller can build it
 * empty and fill it one field at a time, for example when copying a row of the local praise table.
 * It can then change isRead once the praise has been shown. Nothing is checked on set, so any
 * string, null or int value is kept as given.
 */
package com.midenix.peanut.model.bean;

/**
 * One praise the user received: who praised (launch*), whose note or photo it was (praise*),
 * what was praised and when. Kept in the local praise table; isRead 1 means not seen yet.
 */
public class UserPraiseView {

    /**
     * Paired with praiseUserId below: launchUserId is the user who gave the praise, and
     * praiseUserId is the user who received it.
     */
    private String launchUserId;
    private String launchNickName;
    private String launchUserIcon;
    private String praiseUserId;
    private String praiseNickName;
    private String praiseUserIcon;
    private String praiseContent;
    private int praiseType;
    /**
     * A long that defaults to 0; its unit is not set here, so callers must use the one the store
     * or the server uses.
     */
    private long praiseTime;
    /**
     * A new instance starts at 0, which by the class rule counts as already seen, so an unseen
     * praise must be set to 1 explicitly.
     */
    private int isRead;

    /**
     * The empty constructor plus the setters let an instance be built first and filled afterwards.
     */
    public UserPraiseView() {
    }

    public String getLaunchUserId() {
        return launchUserId;
    }

    public void setLaunchUserId(String launchUserId) {
        this.launchUserId = launchUserId;
    }

    public String getLaunchNickName() {
        return launchNickName;
    }

    public void setLaunchNickName(String launchNickName) {
        this.launchNickName = launchNickName;
    }

    public String getLaunchUserIcon() {
        return launchUserIcon;
    }

    public void setLaunchUserIcon(String launchUserIcon) {
        this.launchUserIcon = launchUserIcon;
    }

    public String getPraiseUserId() {
        return praiseUserId;
    }

    public void setPraiseUserId(String praiseUserId) {
        this.praiseUserId = praiseUserId;
    }

    public String getPraiseNickName() {
        return praiseNickName;
    }

    public void setPraiseNickName(String praiseNickName) {
        this.praiseNickName = praiseNickName;
    }

    public String getPraiseUserIcon() {
        return praiseUserIcon;
    }

    public void setPraiseUserIcon(String praiseUserIcon) {
        this.praiseUserIcon = praiseUserIcon;
    }

    public String getPraiseContent() {
        return praiseContent;
    }

    public void setPraiseContent(String praiseContent) {
        this.praiseContent = praiseContent;
    }

    public int getPraiseType() {
        return praiseType;
    }

    public void setPraiseType(int praiseType) {
        this.praiseType = praiseType;
    }

    public long getPraiseTime() {
        return praiseTime;
    }

    public void setPraiseTime(long praiseTime) {
        this.praiseTime = praiseTime;
    }

    public int getIsRead() {
        return isRead;
    }

    /**
     * Any int is accepted; the class comment gives a meaning only to 1 (not seen yet).
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    @Override
    public String toString() {
        // Prints the launch and praise fields and praiseType, but leaves out praiseTime and
        // isRead, so two entries that differ only in time or read state print the same.
        return "UserPraiseView [" +
                "launchUserId=" + launchUserId + ", " +
                "launchNickName=" + launchNickName + ", " +
                "launchUserIcon=" + launchUserIcon + ", " +
                "praiseUserId=" + praiseUserId + ", " +
                "praiseNickName=" + praiseNickName + ", " +
                "praiseUserIcon=" + praiseUserIcon + ", " +
                "praiseContent=" + praiseContent + ", " +
                "praiseType=" + praiseType + "]";
    }
}
