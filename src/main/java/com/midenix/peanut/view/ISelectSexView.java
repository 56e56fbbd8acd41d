package com.midenix.peanut.view;

import com.midenix.peanut.model.response.Step0Reponse;

/**
 * The pick-your-sex screen of the quick sign-up; handed the step-0 reply to go on.
 */
public interface ISelectSexView {
    void moveToNext(Step0Reponse reponse);
}
