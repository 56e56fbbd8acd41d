package com.midenix.peanut.model.request;

/**
 * Body of /score/getScore.gg (scores I gave) and /score/getByScore.gg (scores I got): one page.
 */
public class GetScoreViewRequest {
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
