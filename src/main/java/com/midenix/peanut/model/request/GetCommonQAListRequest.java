package com.midenix.peanut.model.request;

/**
 * Body of /qa/getCommonQAList.gg: the questions both I and userId answered; width and height
 * size the pictures.
 */
public class GetCommonQAListRequest {
    private String userId;
    private int width;
    private int height;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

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
