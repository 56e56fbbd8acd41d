package com.midenix.peanut.view;

import com.midenix.peanut.model.bean.BbsTheme;

import java.util.List;

/**
 * The topics tab: the themes and the reminder dot.
 */
public interface ITopicView {
    void refreshTheme(List<BbsTheme> bbsThemes);

    void refreshReminds(boolean hasRemind);

    void onGetBbsThemeServerError();

    void onGetBbsThemeError();
}
