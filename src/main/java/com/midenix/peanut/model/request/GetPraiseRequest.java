package com.midenix.peanut.model.request;

/**
 * Body of /msg/getPraiseList.gg and /msg/getCollectList.gg: one page of praises or likes
 * received.
 */
public class GetPraiseRequest {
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
