/*
 * Asks the server for an order id. pId and type are copied unchecked onto a GetOrderIDRequest, and
 * the reply is parsed as GetOrderIDRespnse and delivered through the callback.
 */
package com.midenix.peanut.model.impl;

import com.midenix.peanut.model.request.GetOrderIDRequest;
import com.midenix.peanut.model.response.GetOrderIDRespnse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;

public class PayModelImpl {
    public void getOrderID(int pId, int type, NetWorkCallBack callBack) {
        GetOrderIDRequest orderIDRequest = new GetOrderIDRequest();
        orderIDRequest.setpId(pId);
        orderIDRequest.setType(type);
        NetworkDataApi.getInstance().getOrderID(orderIDRequest, GetOrderIDRespnse.class, callBack);
    }

}
