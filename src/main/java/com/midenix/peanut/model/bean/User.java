/*
 * Carries the account's identity, login token and profile codes as mutable fields. Most fields
 * have both a getter and a setter. useStatus, regStep and regTime can only be set, with no getter
 * to read them back, though toString prints useStatus and regStep. toString also prints the mobile
 * number but leaves out the token and the password.
 */
package com.midenix.peanut.model.bean;

/**
 * The logged-in account as the app keeps it: one row of the local user table (dao/PeanutContract)
 * and the shared in-memory copy MyApplication.getUser_2(). useStatus, regStep and regTime come from
 * the login reply and live only in memory; isPayUser is 1 for a paying user.
 */
public class User {

    private String mobileNo;
    /**
     * A plain String held next to the credentials; this class keeps no expiry or validity state
     * for it.
     */
    private String token;
    private String userId;
    private String password;
    private String nickname;
    private int sex;
    private int provinceId;
    private int cityId;
    /**
     * The birthday is a String, while province, city, education and purpose are int ids. None is
     * parsed or checked here, so an unset id reads as 0 and an unset birthday as null.
     */
    private String birthday;
    private int eductionId;
    private int purposeId;
    /**
     * An int, unlike regTime which is a long, so it tops out near 2.1 billion and cannot hold a
     * millisecond time such as 1.7 trillion.
     */
    private int loginTime;
    private String portrait_path;
    private int portrait_path_state;
    private int useStatus;
    private String regStep;
    private long regTime;
    /**
     * Defaults to 0, so a user object not yet filled counts as non-paying wherever this value is
     * compared with 1.
     */
    private int isPayUser;

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getEductionId() {
        return eductionId;
    }

    public void setEductionId(int eductionId) {
        this.eductionId = eductionId;
    }

    public int getPurposeId() {
        return purposeId;
    }

    public void setPurposeId(int purposeId) {
        this.purposeId = purposeId;
    }

    public int getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(int loginTime) {
        this.loginTime = loginTime;
    }

    public String getPortrait_path() {
        return portrait_path;
    }

    public void setPortrait_path(String portrait_path) {
        this.portrait_path = portrait_path;
    }

    public int getPortrait_path_state() {
        return portrait_path_state;
    }

    public void setPortrait_path_state(int portrait_path_state) {
        this.portrait_path_state = portrait_path_state;
    }

    public void setUseStatus(int useStatus) {
        this.useStatus = useStatus;
    }

    public void setRegStep(String regStep) {
        this.regStep = regStep;
    }

    public void setRegTime(long regTime) {
        this.regTime = regTime;
    }

    public int getIsPayUser() {
        return isPayUser;
    }

    public void setIsPayUser(int isPayUser) {
        this.isPayUser = isPayUser;
    }

    @Override
    public String toString() {
        return "User [mobileNo=" + mobileNo + ", userId=" + userId + ", nickname=" + nickname
                + ", sex=" + sex + ", regStep=" + regStep + ", useStatus=" + useStatus + "]";
    }
}
