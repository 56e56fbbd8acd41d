package com.midenix.peanut.model.request;

/**
 * Body of /space/delBlackList.gg: takes blackUserId off the own blacklist.
 */
public class DelBlackListRequest {
    private String blackUserId;

    public String getBlackUserId() {
        return blackUserId;
    }

    public void setBlackUserId(String blackUserId) {
        this.blackUserId = blackUserId;
    }
}
