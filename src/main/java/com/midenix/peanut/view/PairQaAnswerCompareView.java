package com.midenix.peanut.view;

import com.midenix.peanut.model.bean.CommonQAView;
import com.midenix.peanut.model.bean.QaView;

/**
 * The pair Q&A comparison: the two answers, or the question to answer first.
 */
public interface PairQaAnswerCompareView {
    void setData(CommonQAView commonQAView);

    void StartQAActivity(QaView qaView);
}
