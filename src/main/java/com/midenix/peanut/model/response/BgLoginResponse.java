package com.midenix.peanut.model.response;

/**
 * Reply of /user/bgLogin.gg: the refreshed token.
 */
public class BgLoginResponse extends BaseResponse {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
