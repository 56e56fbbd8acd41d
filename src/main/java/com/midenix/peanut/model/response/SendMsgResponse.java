package com.midenix.peanut.model.response;

/**
 * Reply of /msg/sendMsg.gg, /msg/sayHi.gg and /msg/isCanSayHi.gg: msgId is the server id of the
 * sent message (null when none was sent), clientMsgId echoes the request's local row id, sentTime
 * is when the server took it (ms).
 */
public class SendMsgResponse extends BaseResponse {
    private String msgId;
    private int clientMsgId;
    private long sentTime;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getClientMsgId() {
        return clientMsgId;
    }

    public void setClientMsgId(int clientMsgId) {
        this.clientMsgId = clientMsgId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    /**
     * Callers read the time under both names; there is one JSON key, sentTime.
     */
    public long getSendTime() {
        return sentTime;
    }
}
