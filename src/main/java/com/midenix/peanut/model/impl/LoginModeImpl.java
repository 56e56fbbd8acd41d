/*
 * Stateless: each login call builds a new LoginRequest and passes it to the shared NetworkDataApi
 * instance, and the callback receives the reply parsed as LoginResponse.
 */
package com.midenix.peanut.model.impl;

import com.midenix.peanut.model.ILogInModel;
import com.midenix.peanut.model.request.LoginRequest;
import com.midenix.peanut.model.response.LoginResponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;

/**
 * Sends phone, password and position to /user/login.gg.
 */
public class LoginModeImpl implements ILogInModel {

    @Override
    public void login(double longitude, double latitude, String phone, String pwd, NetWorkCallBack callBack) {
        LoginRequest request = new LoginRequest();
        request.setMobileNo(phone);
        request.setPassword(pwd);
        request.setLongitude(longitude);
        request.setLatitude(latitude);
        NetworkDataApi.getInstance().login(request, LoginResponse.class, callBack);
    }
}
