/*
 * Adds the reminder list to the inherited reply fields. The getter and setter pass the list
 * reference through unchanged and make no copy.
 */
package com.midenix.peanut.model.response;

import com.midenix.peanut.model.bean.BbsUserRemindView;

import java.util.List;

/**
 * Reply of /bbs/getBbsUserRemind.gg: the own topic reminders.
 */
public class GetBbsUserRemindResponse extends BaseResponse {
    private List<BbsUserRemindView> remindViewList;

    public List<BbsUserRemindView> getRemindViewList() {
        return remindViewList;
    }

    public void setRemindViewList(List<BbsUserRemindView> remindViewList) {
        this.remindViewList = remindViewList;
    }
}
