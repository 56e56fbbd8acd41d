/*
 * Plain holder for one page request of the conversation list, with a getter and setter per field.
 */
package com.midenix.peanut.model.request;

/**
 * Body of /msg/getMsgInbox.gg: one page of conversations; wide and high size the avatars.
 */
public class GetMsgInBoxRequest {
    /**
     * page and size stay 0 until set.
     */
    private int page;
    private int size;
    /**
     * wide and high do the job that width and height do in the other requests, under different
     * names.
     */
    private int wide;
    private int high;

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

    public int getWide() {
        return wide;
    }

    public void setWide(int wide) {
        this.wide = wide;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }
}
