package com.midenix.peanut.model.request;

/**
 * Body of /space/saveBlackList.gg: puts blackUserId on the own blacklist.
 */
public class SaveBlackListRequest {
    private String blackUserId;

    public String getBlackUserId() {
        return blackUserId;
    }

    public void setBlackUserId(String blackUserId) {
        this.blackUserId = blackUserId;
    }
}
