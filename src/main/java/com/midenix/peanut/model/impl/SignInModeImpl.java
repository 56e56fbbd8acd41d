/*
 * Stateless: each call builds a new RegisterRequest. getCode sets only the phone number, while
 * regist sets the phone, code, password and third-party id. Both replies are parsed as
 * RegisterResponse.
 */
package com.midenix.peanut.model.impl;

import com.midenix.peanut.model.ISignInModel;
import com.midenix.peanut.model.request.RegisterRequest;
import com.midenix.peanut.model.response.RegisterResponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;

/**
 * Phone sign-up: /user/validate.gg sends the SMS code, /user/register.gg creates the account.
 */
public class SignInModeImpl implements ISignInModel {

    @Override
    public void getCode(String phone, NetWorkCallBack callBack) {
        RegisterRequest request = new RegisterRequest();
        request.setMobileNo(phone);
        NetworkDataApi.getInstance().validate(request, RegisterResponse.class, callBack);
    }

    @Override
    public void regist(String phone, String code, String pwd, String thirdPartyId, NetWorkCallBack callBack) {
        // A new request of the same type as getCode, so the phone number is sent again alongside
        // the code it received.
        RegisterRequest request = new RegisterRequest();
        request.setMobileNo(phone);
        request.setValidateCode(code);
        request.setPassword(pwd);
        // thirdPartyId is set as given, with no check of its value.
        request.setThirdPartyId(thirdPartyId);
        NetworkDataApi.getInstance().register(request, RegisterResponse.class, callBack);
    }
}
