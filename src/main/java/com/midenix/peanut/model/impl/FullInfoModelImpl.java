/*
 * Forwards a caller-built SimpleSiginRequest unchanged to NetworkDataApi's registV2 call, parsing
 * the reply as SimpleSiginReponse and reporting through the given callback.
 */
package com.midenix.peanut.model.impl;

import com.midenix.peanut.model.request.SimpleSiginRequest;
import com.midenix.peanut.model.response.SimpleSiginReponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;

public class FullInfoModelImpl {
    public void simpleSigin(SimpleSiginRequest simpleSiginRequest,NetWorkCallBack callBack){
        NetworkDataApi.getInstance().registV2(simpleSiginRequest, SimpleSiginReponse.class,callBack);
    }
}
