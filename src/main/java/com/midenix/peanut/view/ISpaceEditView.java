package com.midenix.peanut.view;

/**
 * The edit-text screen of the profile (signature), told how the save went.
 */
public interface ISpaceEditView {
    void onUpdateUserSignSuccess();

    void onUpdateUserSignFail();

    void onUpdateUserSignError();

    void onUpdateUserSignServerError();

    void onSensitiveWword();
}
