package com.midenix.peanut.model;

import com.midenix.peanut.model.bean.MessageInboxView;
import com.midenix.peanut.net.NetWorkCallBack;

import java.util.List;

/**
 * The inbox: conversations from the server or the local store, and deleting one on the server.
 */
public interface IMsgBoxModel {
    /**
     * wide and high are the avatar size the server should scale to.
     */
    public void getMsgInBoxFromServer(int page, int size, int wide, int high, NetWorkCallBack callBack);

    public List<MessageInboxView> getMsgInBoxFromDb();

    public void deleteMsgInbox(String msgInboxId, NetWorkCallBack callBack);
}
