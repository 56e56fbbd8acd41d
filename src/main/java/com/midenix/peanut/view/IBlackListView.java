package com.midenix.peanut.view;

import com.midenix.peanut.model.bean.UserBlackListView;

import java.util.List;

/**
 * The blacklist screen: the list and the results of loading and removing entries; its rows report
 * a remove tap.
 */
public interface IBlackListView {
    void refreshListView(List<UserBlackListView> list);

    void onBlacklistNull();

    void onGetBlacklistFail();

    void onDelBlacklistSuccess();

    void onDelBlacklistFail();

    void clickDelBlacklist(int position, String blackUserId);
}
