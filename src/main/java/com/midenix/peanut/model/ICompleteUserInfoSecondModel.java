/*
 * CompleteUserInfo takes a CompleteUserInfoRequest; the outcome returns through the supplied
 * NetWorkCallBack.
 */
package com.midenix.peanut.model;

import com.midenix.peanut.model.request.CompleteUserInfoRequest;
import com.midenix.peanut.net.NetWorkCallBack;

/**
 * Sends the second profile step.
 */
public interface ICompleteUserInfoSecondModel {
    public void CompleteUserInfo(CompleteUserInfoRequest request, NetWorkCallBack callBack);
}
