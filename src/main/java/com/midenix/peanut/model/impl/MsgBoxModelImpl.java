/*
 * Feeds the message-box list. The server methods fill a request from their arguments and report
 * through the callback. The two local methods call ContactsContract.getMsgInbox on the calling
 * thread and return its list, differing only in the mode number passed and in where the
 * ContentResolver comes from. No state is kept between calls.
 */
package com.midenix.peanut.model.impl;

import android.content.ContentResolver;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.ContactsContract;
import com.midenix.peanut.model.IMsgBoxModel;
import com.midenix.peanut.model.bean.MessageInboxView;
import com.midenix.peanut.model.request.DeleteMsgInboxRequest;
import com.midenix.peanut.model.request.GetMsgInBoxRequest;
import com.midenix.peanut.model.request.GetSimpleUserInfoReponse;
import com.midenix.peanut.model.request.GetSimpleUserInfoRequest;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.GetMsgInboxResponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.util.UIUtils;

import java.util.List;

public class MsgBoxModelImpl implements IMsgBoxModel {

    /**
     * 从网络获取消息盒子数据
     *
     * @param page
     * @param size
     * @param wide
     * @param high
     * @param callBack
     */
    @Override
    public void getMsgInBoxFromServer(int page, int size, int wide, int high, NetWorkCallBack callBack) {

        // Despite its name, the variable holds a request. page, size, wide and high are forwarded
        // unchanged, with no range checks.
        GetMsgInBoxRequest getMsgInboxRepones = new GetMsgInBoxRequest();

        getMsgInboxRepones.setPage(page);
        getMsgInboxRepones.setSize(size);
        getMsgInboxRepones.setWide(wide);
        getMsgInboxRepones.setHigh(high);

        NetworkDataApi.getInstance().getMsgInbox(getMsgInboxRepones, GetMsgInboxResponse.class, callBack);
    }

    /**
     * 从数据库获取消息盒子列表数据
     *
     * @return
     */
    @Override
    public List<MessageInboxView> getMsgInBoxFromDb() {
        // Needs MyApplication to exist already. The query runs on the calling thread, so the
        // caller waits until the whole list is built.
        ContentResolver contentResolver = MyApplication.getInstance().getApplicationContext().getContentResolver();
        /**
         * 表示全部获取
         */
        List<MessageInboxView> msgInbox = ContactsContract.getMsgInbox(contentResolver, 0);
        return msgInbox;
    }

    @Override
    public void deleteMsgInbox(String msgInboxId, NetWorkCallBack callBack) {
        // Only the inbox id is sent, and no local row is removed here.
        DeleteMsgInboxRequest deleteMsgInboxRequest = new DeleteMsgInboxRequest();
        deleteMsgInboxRequest.setMsgInboxId(msgInboxId);
        NetworkDataApi.getInstance().deleteMsgInBox(deleteMsgInboxRequest, CommonResponse.class, callBack);
    }


    public void getSimpleUserInfo(final String userId, NetWorkCallBack callBack) {
        GetSimpleUserInfoRequest getSimpleUserInfoRequest = new GetSimpleUserInfoRequest();
        getSimpleUserInfoRequest.setUserId(userId);
        // The reply is parsed as GetSimpleUserInfoReponse, a class imported from the request
        // package rather than the response package.
        NetworkDataApi.getInstance().getSimpleUserInfo(getSimpleUserInfoRequest, GetSimpleUserInfoReponse.class, callBack);
    }



    public List<MessageInboxView> getConversations() {
        // Same query as getMsgInBoxFromDb, but it passes mode 1 instead of 0 and takes the
        // resolver from UIUtils. What mode 1 selects is decided inside ContactsContract.
        List<MessageInboxView> msgInbox = ContactsContract.getMsgInbox(UIUtils.getContentResolver(), 1);
        return msgInbox;
    }
}
