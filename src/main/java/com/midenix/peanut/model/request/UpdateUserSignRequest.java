package com.midenix.peanut.model.request;

/**
 * Body of /space/updateUserSign.gg: the new about-me text.
 */
public class UpdateUserSignRequest {
    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
