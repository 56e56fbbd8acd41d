/*
 * Builds requests for two server calls and hands each, with the caller's callback, to the
 * NetworkDataApi instance. Nothing is kept between calls.
 */
package com.midenix.peanut.model.impl;

import com.midenix.peanut.model.request.BgLoginRequest;
import com.midenix.peanut.model.response.BgLoginResponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;

public class BgLoginModelImpl {
    public void bgLogin(double latitude, double longitude, NetWorkCallBack callBack) {
        // Only latitude and longitude go on the request. The reply is parsed as BgLoginResponse.
        BgLoginRequest bgLoginRequest = new BgLoginRequest();
        bgLoginRequest.setLatitude(latitude);
        bgLoginRequest.setLongitude(longitude);
        NetworkDataApi.getInstance().bgLogin(bgLoginRequest, BgLoginResponse.class, callBack);

    }

    public void getPairHeader(NetWorkCallBack callBack) {
        NetworkDataApi.getInstance().getPairHeader(callBack);
    }
}
