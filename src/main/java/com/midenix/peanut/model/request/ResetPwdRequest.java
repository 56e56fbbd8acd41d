/*
 * Holds the three strings of a password reset, with getters and setters only. The new password is
 * kept as given, with no hashing or length check here.
 */
package com.midenix.peanut.model.request;

/**
 * Body of /user/resetPassword.gg: the phone number, the texted code and the new password.
 */
public class ResetPwdRequest {
    private String mobileNo;
    /**
     * validateCode is a String, so leading zeros in the code are kept.
     */
    private String validateCode;
    private String password;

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
}
