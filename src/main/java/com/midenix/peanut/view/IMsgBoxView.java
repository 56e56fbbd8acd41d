package com.midenix.peanut.view;

import com.midenix.peanut.adapter.Tab4ListAdapter;

/**
 * The inbox tab: avatar size for the requests, the list adapter, refresh and empty states.
 */
public interface IMsgBoxView {
    int getPortraitHigh();

    int getPortraitWidth();

    void setAdapter(Tab4ListAdapter adapter);

    void showToast(String errorMsg);

    void stopRefresh();

    void showEmptyPage();

    void closeEmptyPage();
}
