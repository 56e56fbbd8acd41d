/*
 * Holds the seven values of a quick sign-up, with getters and setters only. The place is given as
 * numeric province and city ids, while birthday stays a string, so its format is whatever the
 * caller sets.
 */
package com.midenix.peanut.model.request;

/**
 * Body of /user/registerV2.gg, the quick sign-up: the profile from FullInfoActivity, the password from step0 and, for a third-party user, the SDK's user id.
 */
public class SimpleSiginRequest {
    private String nickName;
    /**
     * sex, provinceId and cityId are ints that read 0 until set, so an unset field cannot be told
     * apart from an explicit 0.
     */
    private int sex;
    private String birthday;
    private String password;
    /**
     * thirdPartyId stays null when its setter is never called.
     */
    private String thirdPartyId;
    private int provinceId;
    private int cityId;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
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
}
