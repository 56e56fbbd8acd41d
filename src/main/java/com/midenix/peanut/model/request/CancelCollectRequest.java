package com.midenix.peanut.model.request;

/**
 * Body of /space/cancelCollect.gg: withdraws one like ("collect"), named by its collectId.
 */
public class CancelCollectRequest {
    private String collectId;

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }
}
