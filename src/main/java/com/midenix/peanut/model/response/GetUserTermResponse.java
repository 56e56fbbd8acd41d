/*
 * Wraps one UserTerm object next to the inherited error code and status. The object is null until
 * it is assigned.
 */
package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.UserTerm;

/**
 * Reply of /recommend/getUserTerm.gg: the user's recommendation filter.
 */
public class GetUserTermResponse extends BaseResponse {
    private UserTerm userTerm;

    public UserTerm getUserTerm() {
        return userTerm;
    }

    public void setUserTerm(UserTerm userTerm) {
        this.userTerm = userTerm;
    }
}
