package com.midenix.peanut.model.request;

/**
 * Body of /space/getMedalList.gg: the medal counts of seeUserId (empty for myself).
 */
public class GetMedalListRequest {
    private String seeUserId;

    public String getSeeUserId() {
        return seeUserId;
    }

    public void setSeeUserId(String seeUserId) {
        this.seeUserId = seeUserId;
    }
}
