/*
 * Adds the new account's id and token, plus two second-based times, to the inherited reply fields.
 * Every field is set and read directly through the plain accessors.
 */
package com.midenix.peanut.model.response;

/**
 * Reply of /user/registerV2.gg: the new account's id and token. Times are seconds.
 */
public class SimpleSiginReponse extends BaseResponse {
    private String userId;
    private String token;
    /**
     * These are int seconds. Multiply by 1000L rather than 1000 when building milliseconds,
     * because for example 1,700,000,000 times int 1000 overflows int.
     */
    private int loginTime;
    private int regTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(int loginTime) {
        this.loginTime = loginTime;
    }

    public int getRegTime() {
        return regTime;
    }

    public void setRegTime(int regTime) {
        this.regTime = regTime;
    }
}
