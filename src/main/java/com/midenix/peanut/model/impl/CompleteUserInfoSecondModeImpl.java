/*
 * Stateless: the one method forwards the caller's ready-made request unchanged to the shared
 * NetworkDataApi instance, and the callback receives the reply parsed as CommonResponse.
 */
package com.midenix.peanut.model.impl;

import com.midenix.peanut.model.ICompleteUserInfoSecondModel;
import com.midenix.peanut.model.request.CompleteUserInfoRequest;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;

/**
 * Sends the second profile step to /user/perfectInfo.gg.
 */
public class CompleteUserInfoSecondModeImpl implements ICompleteUserInfoSecondModel {

    @Override
    public void CompleteUserInfo(CompleteUserInfoRequest request, NetWorkCallBack callBack) {
        NetworkDataApi.getInstance().completeUserInfo(request, CommonResponse.class, callBack);
    }
}
