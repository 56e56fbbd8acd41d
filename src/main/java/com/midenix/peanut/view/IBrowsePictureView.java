package com.midenix.peanut.view;

/**
 * The photo browser: the praise star and the results of deleting a photo.
 */
public interface IBrowsePictureView {
    void setPraiseBtn(boolean praise);

    void setPraiseBtnByPraise(boolean praise);

    void onDeletePhotoSuccess();

    void onDeletePhotoFail();
}
