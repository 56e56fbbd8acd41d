package com.midenix.peanut.view;

import com.midenix.peanut.model.bean.QaView;

/**
 * The pair stage-2 question: the question to show, and the move on once answered.
 */
public interface PairStage2QaView {
    void refreshQa(QaView qaView);

    void updatePairStage();
}
