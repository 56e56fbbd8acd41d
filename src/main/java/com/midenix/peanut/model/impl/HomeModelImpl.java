/*
 * Sends a chat message tied to a note, and asks the server to trigger a gift message for a count.
 * Both methods only build a request and pass it, with the callback, to NetworkDataApi.
 */
package com.midenix.peanut.model.impl;

import com.midenix.peanut.model.request.SendMsgRequest;
import com.midenix.peanut.model.request.TriggerRedManRequest;
import com.midenix.peanut.model.response.SendMsgResponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetworkDataApi;

public class HomeModelImpl {
    public void sendMsg(int _id, String receiveId, String noteId,String msg, NetWorkCallBack callBack) {
        // Unlike ChatModelImpl.sendMsg, this request carries a noteId and sets no message type, so
        // type keeps the request's default.
        SendMsgRequest sendMsgRequest = new SendMsgRequest();
        sendMsgRequest.setReceiveId(receiveId);
        sendMsgRequest.setMessage(msg);
        sendMsgRequest.setClientMsgId(_id);
        sendMsgRequest.setNoteId(noteId);
        NetworkDataApi.getInstance().sendMsg(sendMsgRequest, SendMsgResponse.class, callBack);
    }



    /**
     * 触发红娘消息.
     *
     * @param count
     * @param callBack
     */
    public void tiggerGiftRedMan(int count, NetWorkCallBack callBack) {
        // count is sent unchecked, so zero or negative values reach the server as they are.
        TriggerRedManRequest redManRequest = new TriggerRedManRequest();
        redManRequest.setCount(count);
        NetworkDataApi.getInstance().triggerRedMan(redManRequest, callBack);
    }
}
