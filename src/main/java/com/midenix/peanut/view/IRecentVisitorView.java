package com.midenix.peanut.view;

import com.midenix.peanut.adapter.RecentVisitorListAdapter;

/**
 * The recent visitors screen: the list adapter, refresh state, and the pay prompt for unpaid users.
 */
public interface IRecentVisitorView {
    void setAdapter(RecentVisitorListAdapter adapter);

    void startRefreshUI();

    void stopRefreshUI();

    /**
     * Shown instead of the list to unpaid users, with the number of visitors.
     */
    void showNoMoneyLayout(int visitAllNum);
}
