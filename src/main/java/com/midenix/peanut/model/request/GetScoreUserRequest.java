package com.midenix.peanut.model.request;

/**
 * Body of /score/getScoreUserList.gg: up to size users to score, photos in width x height.
 */
public class GetScoreUserRequest {
    private int width;
    private int height;
    private int size;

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

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
