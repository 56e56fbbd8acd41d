package com.midenix.peanut.model.request;

/**
 * Body of /msg/deleteMsg.gg (one message, msgId) and /msg/deleteAllMsg.gg (every message
 * of the conversation msgInboxId).
 */
public class DeleteMsgRequest {
    private String msgId;
    private String msgInboxId;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgInboxId() {
        return msgInboxId;
    }

    public void setMsgInboxId(String msgInboxId) {
        this.msgInboxId = msgInboxId;
    }
}
