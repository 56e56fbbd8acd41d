package com.midenix.peanut.model.request;

/**
 * Body of /bbs/delUserRemind.gg: deletes one topic reminder.
 */
public class DelUserRemindRequest {
    private String remindId;

    public String getRemindId() {
        return remindId;
    }

    public void setRemindId(String remindId) {
        this.remindId = remindId;
    }
}
