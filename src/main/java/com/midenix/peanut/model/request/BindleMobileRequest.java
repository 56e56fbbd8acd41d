package com.midenix.peanut.model.request;

/**
 * Body of /user/bandPhone.gg: binds a phone number to the account with the SMS code sent
 * to it. type is the bind kind the screen passes (1 from AccountBindleActivity).
 */
public class BindleMobileRequest {
    private String mobileNo;
    private int type;
    private String validateCode;

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
