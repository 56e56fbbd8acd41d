package com.midenix.peanut.model.request;

/**
 * Body of /qa/getCommonQA.gg: one question qaId as answered by me and by userId.
 */
public class GetCommonQARequest {
    private String userId;
    private String qaId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getQaId() {
        return qaId;
    }

    public void setQaId(String qaId) {
        this.qaId = qaId;
    }
}
