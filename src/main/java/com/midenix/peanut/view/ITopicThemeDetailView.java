/*
 * Joins two flows: a presenter reports the theme's topic list, theme loading, commenting and
 * reporting results, while the list rows call the onClick and onPhotoItemClick methods with the
 * topic they show.
 */
package com.midenix.peanut.view;

import android.content.Intent;

import com.midenix.peanut.model.bean.BbsTopicView;
import com.midenix.peanut.model.response.GetBbsTopicListResponse;

/**
 * The topics of one theme: the list, the results of commenting and reporting; its rows report taps.
 */
public interface ITopicThemeDetailView {
    void refreshTopiclist(GetBbsTopicListResponse response);

    void onTopicListNotFound();

    void onGetTopicListError();

    void onGetTopicListServerError();

    void afterGetBbsTheme();

    void onGetBbsThemeError();

    void onSendCommentSuccess();

    void onSendCommentFail();

    void onReportContentSuccess();

    void onReportContentFail();

    void refreshReminds(boolean isShowReminds);

    void onClickPraise(BbsTopicView bbsTopicView);

    /**
     * Gets the row's position along with the topic.
     */
    void onClickSendComment(BbsTopicView bbsTopicView, int position);

    void onClickReport(BbsTopicView bbsTopicView);

    void onPhotoItemClick(BbsTopicView bbsTopicView, int position);

    void clickStartActivity(Intent intent);
}
