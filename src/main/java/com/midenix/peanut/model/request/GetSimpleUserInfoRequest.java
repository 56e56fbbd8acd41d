package com.midenix.peanut.model.request;

/**
 * Body of /user/simpleInfo.gg: the short profile of userId.
 */
public class GetSimpleUserInfoRequest {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
