package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.MessageView;

import java.util.ArrayList;

/**
 * Reply of /msg/getMsg.gg and /msg/getSystemMsg.gg: messages, newest last, and how many of
 * them are unread.
 */
public class GetMsgReponse extends BaseResponse {
    private ArrayList<MessageView> msgList;
    private int unreadCount;

    public ArrayList<MessageView> getMsgList() {
        return msgList;
    }

    public void setMsgList(ArrayList<MessageView> msgList) {
        this.msgList = msgList;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
