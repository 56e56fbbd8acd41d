package com.midenix.peanut.model.request;

/**
 * Body of /msg/getMsg.gg and /msg/getSystemMsg.gg: the messages with receiveId in the
 * conversation msgInboxId; isAll 1 asks for all of them, 0 for the unread ones.
 */
public class GetMsgRequest {
    private String receiveId;
    private String msgInboxId;
    private int isAll;

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getMsgInboxId() {
        return msgInboxId;
    }

    public void setMsgInboxId(String msgInboxId) {
        this.msgInboxId = msgInboxId;
    }

    public int getIsAll() {
        return isAll;
    }

    public void setIsAll(int isAll) {
        this.isAll = isAll;
    }
}
