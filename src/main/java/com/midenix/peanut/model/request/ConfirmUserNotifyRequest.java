/*
 * Plain holder with a getter and setter per field; guid is a long and the flags are ints, so any
 * field left unset is sent as 0.
 */
package com.midenix.peanut.model.request;

/**
 * Body of /pair/updateUserNotify.gg: confirms one pair notification, named by its guid and
 * step, with the once-token fetched just before.
 */
public class ConfirmUserNotifyRequest {
    private long guid;
    private int step;
    /**
     * isSecret and isGuide are int flags that stay 0 unless set.
     */
    private int isSecret;
    /**
     * The token is single-use, so each confirmation needs a fresh one rather than a token from an
     * earlier request.
     */
    private String onceToken;
    private int isGuide;

    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getIsSecret() {
        return isSecret;
    }

    public void setIsSecret(int isSecret) {
        this.isSecret = isSecret;
    }

    public String getOnceToken() {
        return onceToken;
    }

    public void setOnceToken(String onceToken) {
        this.onceToken = onceToken;
    }

    public int getIsGuide() {
        return isGuide;
    }

    public void setIsGuide(int isGuide) {
        this.isGuide = isGuide;
    }
}
