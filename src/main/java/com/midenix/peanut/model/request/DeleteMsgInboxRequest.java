package com.midenix.peanut.model.request;

/**
 * Body of /msg/deleteMsgInbox.gg: deletes one conversation of the inbox.
 */
public class DeleteMsgInboxRequest {
    private String msgInboxId;

    public String getMsgInboxId() {
        return msgInboxId;
    }

    public void setMsgInboxId(String msgInboxId) {
        this.msgInboxId = msgInboxId;
    }
}
