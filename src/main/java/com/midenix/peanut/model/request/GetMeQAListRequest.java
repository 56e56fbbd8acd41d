package com.midenix.peanut.model.request;

/**
 * Body of /qa/getMeQAList.gg: one page of the questions I answered.
 */
public class GetMeQAListRequest {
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
