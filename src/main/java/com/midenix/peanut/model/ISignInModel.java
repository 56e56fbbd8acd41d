package com.midenix.peanut.model;

import com.midenix.peanut.net.NetWorkCallBack;

/**
 * Phone sign-up: ask for an SMS code, then register with it.
 */
public interface ISignInModel {
    public void getCode(String phone, NetWorkCallBack callBack);

    public void regist(String phone, String code, String pwd, String thirdPartyId, NetWorkCallBack callBack);
}
