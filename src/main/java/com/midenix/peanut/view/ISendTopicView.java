package com.midenix.peanut.view;

import com.midenix.peanut.model.bean.BbsTheme;

import java.util.List;

/**
 * The post-a-topic screen: the theme list and the results of sending.
 */
public interface ISendTopicView {
    void back();

    void refreshListView(List<BbsTheme> data);

    void onSendTopicSuccess();

    void onSendTopicFail();

    void onSendTopicServerError();

    /**
     * The server refused the topic.
     */
    void onSendTopicDenil();
}
