package com.midenix.peanut.model.request;

/**
 * Body of /msg/readMsg.gg: marks read every message from the user from.
 */
public class ReadMsgRequest {
    private String from;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
