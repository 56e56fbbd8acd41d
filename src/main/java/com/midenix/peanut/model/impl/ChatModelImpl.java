/*
 * Serves chat data from two sources: the local message store, read through the application's
 * ContentResolver, and the server, reached through NetworkDataApi. The server methods build one
 * fresh request per call, copy the arguments onto it and pass it on with the caller's callback, so
 * their results come back only through that callback. The local read returns its list directly. No
 * fields are held, so the methods can be called in any order.
 */
package com.midenix.peanut.model.impl;

import android.content.ContentResolver;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.MessageContract;
import com.midenix.peanut.model.IChatModel;
import com.midenix.peanut.model.bean.MessageView;
import com.midenix.peanut.model.request.AnsRequst;
import com.midenix.peanut.model.request.GetMsgRequest;
import com.midenix.peanut.model.request.ReadMsgRequest;
import com.midenix.peanut.model.request.SendMsgRequest;
import com.midenix.peanut.model.request.TriggerOneZhuiRequest;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.GetMsgReponse;
import com.midenix.peanut.model.response.SendMsgResponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;

import java.util.ArrayList;

public class ChatModelImpl implements IChatModel {
    /**
     * 从网络获取消息, 结果通过callBack返回
     *
     * @param receivedId
     * @param isAll      0表示未读数据, 1表示全部数据
     * @param msgInboxId
     * @param callBack
     * @return 始终为null
     */
    @Override
    public ArrayList<MessageView> getMsgFromServer(String receivedId, int isAll, String msgInboxId, NetWorkCallBack callBack) {

        // receiveId, msgInboxId and isAll go to the server exactly as given, with no check that
        // isAll is 0 or 1.
        GetMsgRequest getMsgRequest = new GetMsgRequest();
        getMsgRequest.setReceiveId(receivedId);
        getMsgRequest.setMsgInboxId(msgInboxId);
        getMsgRequest.setIsAll(isAll);
        NetworkDataApi.getInstance().getMsg(getMsgRequest, GetMsgReponse.class, callBack);

        return null;
    }

    /**
     * 分页获取数据
     *
     * @param receivedId
     * @param pagesize
     * @param page
     * @return
     */
    @Override
    public ArrayList<MessageView> getMsgFromDb(String receivedId, int pagesize, int page) {
        // Reads through the process-wide MyApplication instance, so it works only once that
        // instance exists. Paging is left to MessageContract.getMsgByPage, which gets pagesize and
        // page unchanged, and the read runs on the calling thread.
        ContentResolver contentResolver = MyApplication.getInstance().getContentResolver();
        ArrayList<MessageView> messageViews = MessageContract.getMsgByPage(contentResolver, receivedId, pagesize, page);
        return messageViews;
    }


    /*
     * 发送消息
     */
    @Override
    public void sendMsg(int _id, MessageView sendMsg, NetWorkCallBack callBack) {

        // sendMsg must be non-null. Its receiveId, content and type are copied across, and the
        // caller's local id _id is sent as the client message id.
        SendMsgRequest sendMsgRequest = new SendMsgRequest();
        sendMsgRequest.setReceiveId(sendMsg.getReceiveId());
        sendMsgRequest.setMessage(sendMsg.getContent());
        sendMsgRequest.setClientMsgId(_id);
        sendMsgRequest.setType(sendMsg.getMsgType());
        NetworkDataApi.getInstance().sendMsg(sendMsgRequest, SendMsgResponse.class, callBack);
    }

    /**
     * 已读消息
     */
    @Override
    public void readMsg(String receivedId, NetWorkCallBack callBack) {
        // The chat partner's id goes into the request's from field.
        ReadMsgRequest readMsgRequest = new ReadMsgRequest();
        readMsgRequest.setFrom(receivedId);
        NetworkDataApi.getInstance().readMsg(readMsgRequest, CommonResponse.class, callBack);
    }

    @Override
    public void ansQA(String ans, long id, NetWorkCallBack callBack) {
        // No response class is passed here, unlike sendMsg and readMsg.
        AnsRequst ansRequst = new AnsRequst();
        ansRequst.setAnswer(ans);
        ansRequst.setId(id);
        NetworkDataApi.getInstance().ansQa(ansRequst, callBack);
    }

    /**
     * 触发一追消息
     *
     * @param receiveId
     * @param callBack
     */
    @Override
    public void triggerGiftMsg(String receiveId, NetWorkCallBack callBack) {

        // receiveId must be a decimal number such as "10086". Anything else, including null or an
        // empty string, makes Long.parseLong throw NumberFormatException before any request is
        // sent.
        TriggerOneZhuiRequest triggerOneZhuiRequest = new TriggerOneZhuiRequest();
        triggerOneZhuiRequest.setRedManUserId(Long.parseLong(receiveId));
        NetworkDataApi.getInstance().triggerOneZhui(triggerOneZhuiRequest, callBack);
    }
}
