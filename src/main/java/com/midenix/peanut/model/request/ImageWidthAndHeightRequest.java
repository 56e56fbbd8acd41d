package com.midenix.peanut.model.request;

/**
 * Body of the list calls that only need a picture size (/bbs/getMeTopicList.gg,
 * /space/getUserSendGiftList.gg).
 */
public class ImageWidthAndHeightRequest {
    private int width;
    private int height;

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
}
