package com.midenix.peanut.model.request;

/**
 * Body of /space/getUserReceiveGiftList.gg: the gifts seeUserId received (empty for myself),
 * pictures in width x height.
 */
public class GetUserReceiveGiftListRequest {
    private int width;
    private int height;
    private String seeUserId;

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

    public String getSeeUserId() {
        return seeUserId;
    }

    public void setSeeUserId(String seeUserId) {
        this.seeUserId = seeUserId;
    }
}
