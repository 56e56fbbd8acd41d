package com.midenix.peanut.model.request;

/**
 * Body of /space/collect.gg: likes ("collects") the user collectUserId.
 */
public class CollectRequest {
    private String collectUserId;

    public String getCollectUserId() {
        return collectUserId;
    }

    public void setCollectUserId(String collectUserId) {
        this.collectUserId = collectUserId;
    }
}
