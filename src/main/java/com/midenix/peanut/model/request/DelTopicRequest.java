package com.midenix.peanut.model.request;

/**
 * Body of /bbs/delTopic.gg: deletes one topic.
 */
public class DelTopicRequest {
    private String topicId;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
