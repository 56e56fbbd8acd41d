/*
 * Stateless pass-through: the caller builds the GetVisitorRequest, and the reply reaches the
 * callback parsed as GetVisitorResponse.
 */
package com.midenix.peanut.model.impl;

import com.midenix.peanut.model.request.GetVisitorRequest;
import com.midenix.peanut.model.response.GetVisitorResponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;

/**
 * Recent visitors, asked from /msg/getVisitorList.gg.
 */
public class RecentVisitorModelImpl {

    public void getVistorList(GetVisitorRequest request, NetWorkCallBack callBack) {
        NetworkDataApi.getInstance().getVisitorList(request, GetVisitorResponse.class, callBack);
    }
}
