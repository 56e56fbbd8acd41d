package com.midenix.peanut.view;

import com.midenix.peanut.adapter.Tab1ListAdapter;

/**
 * The recommendations tab: item size for the request, the list adapter, refresh and empty states,
 * the reminder dot.
 */
public interface ITab1View {
    int getHeight();

    int getWidth();

    void startRefreshUI();

    void stopRefreshUI();

    void SetAdapter(Tab1ListAdapter adapter);

    /**
     * Opens the filter for the recommendations.
     */
    void FilterRecommondData();

    void showEmptyPage();

    void hiddenEmptyPage();

    void refreshReminds(boolean hasReminds);
}
