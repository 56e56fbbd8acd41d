/*
 * Carries one reminder with a getter and setter for each of its eleven fields. It also keeps
 * copies of the sender's name and icon and of the topic's text and first photo. toString prints
 * the first eight fields only.
 */
package com.midenix.peanut.model.bean;

/**
 * One topic reminder: someone commented on or replied in a topic of the user. Sent by the
 * server and kept in the local topicAlerts table. isRead 1 means not seen yet.
 */
public class BbsUserRemindView {

    /**
     * The key that ITopicModel's delUserRemind and updateUserRemindByRemindId take as a String.
     */
    private String remindId;
    /**
     * receiveUserId is the user the reminder is for, and sendUserId is the user whose action
     * caused it.
     */
    private String receiveUserId;
    private String sendUserId;
    private String sendNickName;
    private String sendIcon;
    private String remindContent;
    private String topicId;
    private String topicContent;
    /**
     * A single String, the topic's first photo, not a list like BbsTopicView's photoList.
     */
    private String topicFirstPhoto;
    private long remindTime;
    /**
     * An int rather than a boolean, matching the int isRead arguments of ITopicModel's reminder
     * request, local query and update.
     */
    private int isRead;

    /**
     * Leaves the strings null, remindTime 0 and isRead 0 until the setters run.
     */
    public BbsUserRemindView() {
    }

    public String getRemindId() {
        return remindId;
    }

    public void setRemindId(String remindId) {
        this.remindId = remindId;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendNickName() {
        return sendNickName;
    }

    public void setSendNickName(String sendNickName) {
        this.sendNickName = sendNickName;
    }

    public String getSendIcon() {
        return sendIcon;
    }

    public void setSendIcon(String sendIcon) {
        this.sendIcon = sendIcon;
    }

    public String getRemindContent() {
        return remindContent;
    }

    public void setRemindContent(String remindContent) {
        this.remindContent = remindContent;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public String getTopicFirstPhoto() {
        return topicFirstPhoto;
    }

    public void setTopicFirstPhoto(String topicFirstPhoto) {
        this.topicFirstPhoto = topicFirstPhoto;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    @Override
    public String toString() {
        // Stops at topicContent, so topicFirstPhoto, remindTime and isRead do not appear in this
        // text.
        return "BbsUserRemindView [" +
                "remindId=" + remindId + ", " +
                "receiveUserId=" + receiveUserId + ", " +
                "sendUserId=" + sendUserId + ", " +
                "sendNickName=" + sendNickName + ", " +
                "sendIcon=" + sendIcon + ", " +
                "remindContent=" + remindContent + ", " +
                "topicId=" + topicId + ", " +
                "topicContent=" + topicContent + "]";
    }
}
