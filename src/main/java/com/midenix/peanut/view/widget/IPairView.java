package com.midenix.peanut.view.widget;

import com.midenix.peanut.model.bean.UserRoundPairView;

import java.util.ArrayList;

/**
 * What PairPresenter asks of the pair list screen.
 */
public interface IPairView {

    /**
     * The rows to show (a TopTimes header first, maybe an ad row), the countdown to the next round
     * in milliseconds and how many picks are left.
     */
    void setPairData(ArrayList<UserRoundPairView> pairs, long intervalMillis, int selectRCount);

    /**
     * No pairs this round; the next one comes in intervalMillis.
     */
    void setEmpty(long intervalMillis);

    /**
     * The server refused the list because the user has not paid.
     */
    void payIntercept();

    void startRefresh();

    void stopRefresh();
}
