package com.midenix.peanut.view;

/**
 * A screen that uploads the user's avatar; told when the upload is done.
 */
public interface IUploadAvatarView {
    void startHome();
}
