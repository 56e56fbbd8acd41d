package com.midenix.peanut.view;

import com.midenix.peanut.adapter.NotiListAdapter;

/**
 * The system notices screen: the list adapter and its refresh state.
 */
public interface INoticView {
    void setAdapter(NotiListAdapter adapter);

    void setListShowLast();

    void startRefreshUI();

    void stopRefreshUI();
}
