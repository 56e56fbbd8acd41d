package com.midenix.peanut.model.request;

/**
 * Body of /trigger/oneZhui.gg: unlocks a reply to redManUserId.
 */
public class TriggerOneZhuiRequest {
    private long redManUserId;

    public long getRedManUserId() {
        return redManUserId;
    }

    public void setRedManUserId(long redManUserId) {
        this.redManUserId = redManUserId;
    }
}
