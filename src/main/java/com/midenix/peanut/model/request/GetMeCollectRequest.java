package com.midenix.peanut.model.request;

/**
 * Body of /space/getMeCollect.gg: one page of the users I like.
 */
public class GetMeCollectRequest {
    private int page;
    private int size;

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
}
