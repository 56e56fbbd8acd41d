package com.midenix.peanut.model.request;

/**
 * Body of /bbs/getBbsTopicList.gg: one page of the topics of a theme; width and height are
 * the pixel size the topic photos are wanted in.
 */
public class GetBbsTopicListRequest {
    private int width;
    private int height;
    private int page;
    private int size;
    private String themeId;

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

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }
}
