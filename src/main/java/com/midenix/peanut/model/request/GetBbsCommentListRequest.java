/*
 * Plain holder for one page request of a topic's comments, with a getter and setter per field.
 */
package com.midenix.peanut.model.request;

/**
 * Body of /bbs/getBbsCommentList.gg: one page of the comments of a topic.
 */
public class GetBbsCommentListRequest {
    /**
     * page and size stay 0 until set, so both should be set along with topicId.
     */
    private int page;
    private int size;
    private String topicId;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
