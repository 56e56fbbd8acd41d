/*
 * Holds one comment with its target topic and theme as six plain values. The class does not check
 * that receiveUserId is set when isReplay marks a reply; it stores whatever the caller gives.
 */
package com.midenix.peanut.model.request;

/**
 * Body of /bbs/sendComment.gg: a comment on topic topicId of theme themeId; isReplay tells a
 * reply to receiveUserId's comment from a comment on the topic itself.
 */
public class SendCommentRequest {
    private String commentContent;
    /**
     * isReplay is an int that reads 0 until set, so a comment built without setting it holds 0.
     */
    private int isReplay;
    private String receiveUserId;
    private String themeId;
    private String topicId;
    /**
     * topicContent sits beside the topic and theme ids, so the body carries the topic text next to
     * the new commentContent.
     */
    private String topicContent;

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public int getIsReplay() {
        return isReplay;
    }

    public void setIsReplay(int isReplay) {
        this.isReplay = isReplay;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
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
}
