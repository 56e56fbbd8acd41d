/*
 * Adds one page of conversation entries to the inherited reply fields. The list is kept by
 * reference and is null until set.
 */
package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.MessageInboxView;

import java.util.List;

/**
 * Reply of /msg/getMsgInbox.gg: one page of conversations.
 */
public class GetMsgInboxResponse extends BaseResponse {
    private List<MessageInboxView> listMsgBox;

    public List<MessageInboxView> getListMsgBox() {
        return listMsgBox;
    }

    public void setListMsgBox(List<MessageInboxView> listMsgBox) {
        this.listMsgBox = listMsgBox;
    }
}
