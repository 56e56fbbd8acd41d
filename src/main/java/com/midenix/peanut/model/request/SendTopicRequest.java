package com.midenix.peanut.model.request;

/**
 * Body of /bbs/sendTopic.gg: a text topic in theme themeId.
 */
public class SendTopicRequest {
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
