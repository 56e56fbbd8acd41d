package com.midenix.peanut.model.response;

/**
 * Reply of /pay/juepei.gg, also parsed from the pay page's choosePay JSON: with status 1,
 * result is the order string handed to the pay SDK.
 */
public class GetOrderIDRespnse extends BaseResponse {
    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
