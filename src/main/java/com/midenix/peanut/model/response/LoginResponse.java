/*
 * Carries the login result: the routing fields, the token and user id, a profile object and two
 * second-based times. The parser fills these fields, and the getters return them without change.
 */
package com.midenix.peanut.model.response;

/**
 * Reply of /user/login.gg and /user/thirdPartyLogin.gg. Error code 0 means logged in; then useStatus (-2 device banned, -1 account banned, 0/1 usable) and regStep ("register", "addUserInfo", "perfectInfo") route the user. Times are seconds.
 */
public class LoginResponse extends BaseResponse {
    /**
     * This is a plain int, so a reply without useStatus reads as 0, which falls in the usable
     * range.
     */
    private int useStatus;
    private String regStep;
    private String token;
    private String userId;
    /**
     * UserInfo is referenced without an import, so it resolves to a type in this same package.
     */
    private UserInfo userInfo;
    /**
     * Widen to long before converting to milliseconds. For example, 1,700,000,000 seconds times an
     * int 1000 overflows int, while times 1000L does not.
     */
    private int loginTime;
    private int regTime;

    public int getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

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

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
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
