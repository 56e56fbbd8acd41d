package com.midenix.peanut.model.request;

/**
 * Body of /user/idverify.gg: the real name and identity card number to check.
 */
public class IDVerifyRequest {
    private String realName;
    private String idCard;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
