package com.midenix.peanut.model.request;

/**
 * Body of /user/establishInfo.gg, the first profile step: nickname and sex.
 */
public class EstablishUserInfoOneRequest {
    private String nickName;
    private int sex;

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
}
