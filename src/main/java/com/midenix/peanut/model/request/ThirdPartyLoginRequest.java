package com.midenix.peanut.model.request;

/**
 * Body of /user/thirdPartyLogin.gg: the user id the sign-in SDK reported.
 */
public class ThirdPartyLoginRequest {
    private String thirdPartyId;

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }
}
