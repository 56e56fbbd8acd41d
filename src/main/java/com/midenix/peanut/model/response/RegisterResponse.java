package com.midenix.peanut.model.response;

/**
 * Reply of /user/validate.gg (code texted, or the regStep of a number already registered) and /user/register.gg (status 1 = registered).
 */
public class RegisterResponse extends BaseResponse {
    private String regStep;
    private String token;
    private String userId;

    public String getRegStep() {
        return regStep;
    }

    public void setRegStep(String regStep) {
        this.regStep = regStep;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
