package com.midenix.peanut.model;

import com.midenix.peanut.net.NetWorkCallBack;

/**
 * Login with phone and password; the reply reaches the caller through callBack.
 */
public interface ILogInModel {
    /**
     * Longitude comes before latitude here.
     */
    public void login(double longitude, double latitude, String phone, String pwd, NetWorkCallBack callBack);
}
