package com.midenix.peanut.model.request;

/**
 * Body of /pay/status.gg: may the user do the paid action payType (on payTarget, toward
 * toUserId, at pair step step; isMsg 1 for a message).
 */
public class HasMoreMoneyRequest {
    private String payTarget;
    private int payType;
    private String toUserId;
    private int step;
    private int isMsg;

    public String getPayTarget() {
        return payTarget;
    }

    public void setPayTarget(String payTarget) {
        this.payTarget = payTarget;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getIsMsg() {
        return isMsg;
    }

    public void setIsMsg(int isMsg) {
        this.isMsg = isMsg;
    }
}
