package com.midenix.peanut.model.request;

/**
 * Body of /qa/getQAById.gg: question qaId as seen with userId; width and height size the
 * pictures.
 */
public class GetQAByIdRequest {
    private String userId;
    private String qaId;
    private int width;
    private int height;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getQaId() {
        return qaId;
    }

    public void setQaId(String qaId) {
        this.qaId = qaId;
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
