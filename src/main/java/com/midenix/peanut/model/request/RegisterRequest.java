/*
 * Holds the four strings of a phone sign-up, each null until its setter is called. The class
 * itself does no checking of the phone number, code or password.
 */
package com.midenix.peanut.model.request;

/**
 * Body of /user/validate.gg (only mobileNo is read) and /user/register.gg (all fields): phone sign-up with the SMS code.
 */
public class RegisterRequest {
    private String mobileNo;
    /**
     * validateCode is kept as a String, so a code with leading zeros keeps them.
     */
    private String validateCode;
    private String password;
    private String thirdPartyId;

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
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
}
