package com.midenix.peanut.view;

import com.midenix.peanut.model.request.CompleteUserInfoRequest;

/**
 * Profile step two: the filled-in request in; toasts, the submit button and the next screen out.
 */
public interface ICompleteUserInfoSecondView {
    CompleteUserInfoRequest getUserInfo();

    void showToast(String string);

    void moveToNext();

    /**
     * Makes the submit button usable again after a failed save.
     */
    void setComBtnClickable();
}
