package com.midenix.peanut.view;

import com.midenix.peanut.model.bean.UserNotifyPairView;

import java.util.ArrayList;

/**
 * The pair notifications list: the rows, the empty page and the refresh state.
 */
public interface PairNotiView {
    void setData(ArrayList<UserNotifyPairView> notis);

    void setEmpty();

    void startFresh();

    void stopRefresh();
}
