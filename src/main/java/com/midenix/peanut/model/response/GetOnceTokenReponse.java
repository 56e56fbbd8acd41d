/*
 * Holds a single token string over BaseResponse, and it reads null until it is set.
 */
package com.midenix.peanut.model.response;

public class GetOnceTokenReponse extends BaseResponse {
    private String onceToken;

    public String getOnceToken() {
        return onceToken;
    }

    public void setOnceToken(String onceToken) {
        this.onceToken = onceToken;
    }
}
