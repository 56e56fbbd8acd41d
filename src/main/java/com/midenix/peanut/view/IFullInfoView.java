package com.midenix.peanut.view;

import com.midenix.peanut.model.response.Step0Reponse;

/**
 * The quick sign-up profile screen: refreshed with a step-0 reply, and moved on once registered.
 */
public interface IFullInfoView {
    void refreshUI(Step0Reponse reponse);

    void moveToIndex();
}
