package com.midenix.peanut.view;

import android.content.Intent;

import com.midenix.peanut.model.bean.BbsCommentView;
import com.midenix.peanut.model.bean.BbsTopicView;

import java.util.List;

/**
 * The topic detail screen: the topic and its comments, the results of commenting, deleting and
 * reporting; its rows report taps.
 */
public interface ITopicDetailView {
    void refreshTopicView(BbsTopicView bbsTopicView);

    void refreshReplyView(List<BbsCommentView> replys);

    void onTopicNotFound();

    void onCommentListNotFound();

    void onSendCommentSuccess();

    void onSendCommentFail();

    void onDelCommentSuccess();

    void onDelCommentFail();

    void onDelTopicSuccess();

    void onDelTopicFail();

    void onReportContentSuccess();

    void onReportContentFail();

    void refreshReminds(boolean hasReminds);

    void onReplyComment(BbsCommentView bbsCommentView);

    void onDelComment(BbsCommentView bbsCommentView);

    void clickStartActivity(Intent intent);
}
