package com.midenix.peanut.model.request;

/**
 * Body of /bbs/getBbsTopic.gg: one topic, its photos in width x height pixels.
 */
public class GetBbsTopicRequest {
    private int width;
    private int height;
    private String topicId;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
