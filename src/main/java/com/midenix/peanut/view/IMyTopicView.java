package com.midenix.peanut.view;

import com.midenix.peanut.model.bean.BbsTopicView;

/**
 * A list of the user's own topics; its rows report a tap on the theme tag.
 */
public interface IMyTopicView {
    void onClickTheme(BbsTopicView topic);
}
