package com.midenix.peanut.model.request;

/**
 * Body of /msg/getVisitorList.gg: one page of my visitors, avatars in width x height;
 * unReadCount is the number of visits the client has not shown yet.
 */
public class GetVisitorRequest {
    private int width;
    private int height;
    private int page;
    private int size;
    private int unReadCount;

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

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
