package com.midenix.peanut.model.impl;

import com.midenix.peanut.model.request.GetMeUserInfoRequest;
import com.midenix.peanut.model.response.GetMeUserInfoResponse;
import com.midenix.peanut.model.response.GetUserTermResponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;

/**
 * Requests of the start screen: the own user info, the recommendation filter, and the one-time
 * activation upload.
 */
public class WelecomModelimpl {

    /**
     * The sizes are the small and big image sizes the server should scale the photos to.
     */
    public void getMeUserInfo(int smallW, int smallH, int bigW, int bigH, NetWorkCallBack callBack) {
        GetMeUserInfoRequest request = new GetMeUserInfoRequest();
        request.setSmallWidth(smallW);
        request.setSmallHeight(smallH);
        request.setBigWidth(bigW);
        request.setBigHeight(bigH);
        NetworkDataApi.getInstance().getMeUserInfo(request, GetMeUserInfoResponse.class, callBack);
    }

    public void getUserTerm(NetWorkCallBack callBack) {
        NetworkDataApi.getInstance().getUserTerm(GetUserTermResponse.class, callBack);
    }

    public void uploadActivateData(NetWorkCallBack callBack) {
        NetworkDataApi.getInstance().uploadActivate(callBack);
    }
}
