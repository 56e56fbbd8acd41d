package com.midenix.peanut.view;

import com.midenix.peanut.model.bean.ImageView;

import java.util.List;

/**
 * The photo strip of a profile; its items report taps on the add button and on a photo.
 */
public interface ISpaceZiliaoView {
    void clickAddPhoto();

    void clickShowPhoto(List<ImageView> photos);
}
