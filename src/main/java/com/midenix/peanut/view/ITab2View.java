package com.midenix.peanut.view;

import com.midenix.peanut.model.bean.ScoreUserView;

import java.util.ArrayList;

/**
 * The scoring tab: card size for the request, the users to score, the card animation and the stars.
 */
public interface ITab2View {
    int getHeight();

    int getWidth();

    void refreshData(ArrayList<ScoreUserView> userList);

    void startAnim();

    void resetStar();
}
