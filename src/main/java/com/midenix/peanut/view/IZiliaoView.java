package com.midenix.peanut.view;

import com.midenix.peanut.model.bean.UserView;

/**
 * The edit-profile screen: the profile and the results of saving it and of changing the avatar.
 */
public interface IZiliaoView {
    void refreshUserInfo(UserView userView);

    void onUpdateUserInfoSuccess();

    void onUpdateUserInfoFail();

    void onUpdateUserInfoServerError();

    /**
     * The profile text holds a sensitive word.
     */
    void onUpdateUserInfoSensitive();

    void onUploadUserIconSuccess();

    void onUploadUserIconFail();
}
