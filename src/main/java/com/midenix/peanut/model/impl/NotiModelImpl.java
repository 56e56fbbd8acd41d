package com.midenix.peanut.model.impl;

import com.midenix.peanut.dao.NotiContract;
import com.midenix.peanut.model.bean.MessageView;
import com.midenix.peanut.model.request.GetMsgRequest;
import com.midenix.peanut.model.response.GetMsgReponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.util.UIUtils;

import java.util.ArrayList;

/**
 * System notices, read from the local store. Runs on the calling thread.
 */
public class NotiModelImpl {

    public ArrayList<MessageView> getNotiList() {
        return NotiContract.getNoticList(UIUtils.getContentResolver());
    }

    /** The notices not yet fetched, from /msg/getSystemMsg.gg. */
    public void getNotiFromServer(NetWorkCallBack callBack) {
        GetMsgRequest request = new GetMsgRequest();
        request.setIsAll(0);
        NetworkDataApi.getInstance().getNoticList(request, GetMsgReponse.class, callBack);
    }
}
