package com.midenix.peanut.model.request;

/**
 * Body of /trigger/giftRedMan.gg: count is how many times the client triggered it.
 */
public class TriggerRedManRequest {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
