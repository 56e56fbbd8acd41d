/*
 * Declares the chat model's operations: sending messages, loading message pages from the server or
 * the local database, and gift, answer and read-mark calls, all but getMsgFromDb reporting through
 * a NetWorkCallBack.
 */
package com.midenix.peanut.model;

import com.midenix.peanut.model.bean.MessageView;
import com.midenix.peanut.net.NetWorkCallBack;

import java.util.ArrayList;

public interface IChatModel {
    public void sendMsg(int msgtype, MessageView msg, NetWorkCallBack callback);

    /**
     * Returns a list and also takes a callback; pageSize is a String here but an int in
     * getMsgFromDb.
     */
    public ArrayList<MessageView> getMsgFromServer(String topUserId, int lastMessageId, String pageSize, NetWorkCallBack callback);

    public ArrayList<MessageView> getMsgFromDb(String topUserId, int page, int pageSize);

    public void triggerGiftMsg(String sendUserId, NetWorkCallBack callBack);

    public void ansQA(String userId, long qId, NetWorkCallBack netWorkCallBack);

    public void readMsg(String topUserId, NetWorkCallBack callBack);
}
