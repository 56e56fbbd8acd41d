package com.midenix.peanut.model.request;

/**
 * Body of /bbs/sendPhotoTopic.gg (the same keys TopicModelImpl posts with the photos).
 */
public class SendPhotoTopicRequest {
    private String themeId;
    private String content;

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
