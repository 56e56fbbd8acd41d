/*
 * Stand-in for ActionBar-PullToRefresh: listeners.OnRefreshListener, in the extended form the app
 * implements (pull start/end, release hint and top-bar callbacks besides onRefreshStarted).
 */
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

/**
 * Hears what a PullToRefreshLayout's pull gesture does, on the main thread.
 */
public interface OnRefreshListener {

    /** A pull went far enough and was released (or reached the distance): refresh now. */
    void onRefreshStarted(View view);

    /** A pull gesture began. */
    void onPullStart();

    /** The pull gesture ended; isRefreshing tells whether it started a refresh. */
    void onPullEnd(boolean isRefreshing);

    /** The refresh a pull started has ended: the top bar hidden at the pull start can come back. */
    void onShowTopBarView();

    /** The pull has gone far enough; releasing now starts a refresh (refreshOnUp only). */
    void onReleaseToRefresh();
}
