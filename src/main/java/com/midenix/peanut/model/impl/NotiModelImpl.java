package com.midenix.peanut.model.impl;

import com.midenix.peanut.dao.NotiContract;
import com.midenix.peanut.model.bean.MessageView;
import com.midenix.peanut.util.UIUtils;

import java.util.ArrayList;

/**
 * System notices, read from the local store. Runs on the calling thread.
 */
public class NotiModelImpl {

    public ArrayList<MessageView> getNotiList() {
        return NotiContract.getNoticList(UIUtils.getContentResolver());
    }
}
