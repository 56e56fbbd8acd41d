package com.midenix.peanut.model.request;

/**
 * Body of /bbs/delTopicComment.gg: deletes one comment of a topic.
 */
public class DelTopicCommentRequest {
    private String commentId;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
}
