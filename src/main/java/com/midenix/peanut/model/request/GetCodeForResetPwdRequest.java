package com.midenix.peanut.model.request;

/**
 * Body of /user/backPasswordValidate.gg: the phone number the reset code is texted to.
 */
public class GetCodeForResetPwdRequest {
    private String mobileNo;

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
}
