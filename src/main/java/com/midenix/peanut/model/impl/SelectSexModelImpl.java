/*
 * Sends the chosen sex value in a Step0Request to NetworkDataApi's siginStep0 call and parses the
 * reply as Step0Reponse. The int is forwarded without a range check.
 */
package com.midenix.peanut.model.impl;

import com.midenix.peanut.model.request.Step0Request;
import com.midenix.peanut.model.response.Step0Reponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;

public class SelectSexModelImpl {
    public void getStep0Data(int sex, NetWorkCallBack callBack) {
        Step0Request request = new Step0Request();
        request.setSex(sex);
        NetworkDataApi.getInstance().siginStep0(request, Step0Reponse.class, callBack);
    }
}
