/*
 * Holds one comment as read-only data. There is a no-argument constructor and a getter for every
 * field, but no setter, and toString lists all eight fields.
 */
package com.midenix.peanut.model.bean;

/**
 * One comment under a topic. isReplay 0 marks a reply to another comment, whose author is
 * toNickName; any other value is a plain comment on the topic.
 */
public class BbsCommentView {

    private String commentId;
    private String sendUserId;
    private String sendNickName;
    private String sendUserIcon;
    private String toNickName;
    private String content;
    private long createTime;
    /**
     * isReplay is an int, not a boolean, so only the value 0 selects the reply case. For example,
     * 1 or 2 both mean a plain comment.
     */
    private int isReplay;

    /**
     * Built this way, every String field is null and createTime and isReplay are 0, and nothing in
     * the class changes them.
     */
    public BbsCommentView() {
    }

    public String getCommentId() {
        return commentId;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getSendNickName() {
        return sendNickName;
    }

    public String getSendUserIcon() {
        return sendUserIcon;
    }

    public String getToNickName() {
        return toNickName;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getIsReplay() {
        return isReplay;
    }

    @Override
    public String toString() {
        return "BbsCommentView [" +
                "commentId=" + commentId + ", " +
                "sendUserId=" + sendUserId + ", " +
                "sendNickName=" + sendNickName + ", " +
                "sendUserIcon=" + sendUserIcon + ", " +
                "toNickName=" + toNickName + ", " +
                "content=" + content + ", " +
                "createTime=" + createTime + ", " +
                "isReplay=" + isReplay + "]";
    }
}
