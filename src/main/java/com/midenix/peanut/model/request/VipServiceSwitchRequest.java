package com.midenix.peanut.model.request;

/**
 * Body of /pair/updateSecretNotifySwitch.gg: userSwitch 1 turns the secret notify on, 0 off.
 */
public class VipServiceSwitchRequest {
    private int userSwitch;

    public int getUserSwitch() {
        return userSwitch;
    }

    public void setUserSwitch(int userSwitch) {
        this.userSwitch = userSwitch;
    }
}
