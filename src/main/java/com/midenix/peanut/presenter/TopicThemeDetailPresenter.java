/*
 * Requests one theme's topic pages, the theme list, reports and the reminder mark, and maps each
 * reply by url to the theme-detail view. Themes that arrive are stored through
 * TopicPresenter.saveThemes before afterGetBbsTheme is called. This means the view can read its
 * own theme from the application or the store at that point. Reminder replies go through
 * TopicPresenter.saveReminds, as in the other topic screens.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.ITopicModel;
import com.midenix.peanut.model.impl.TopicModelImpl;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.GetBbsThemeResponse;
import com.midenix.peanut.model.response.GetBbsTopicListResponse;
import com.midenix.peanut.model.response.GetBbsUserRemindResponse;
import com.midenix.peanut.net.NetWorkConstants;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ITopicThemeDetailView;

/**
 * Presenter of the topics of one theme: the pages of topics, the themes (stored locally so the
 * screen can read its own), reporting a topic and the reminder mark.
 */
public class TopicThemeDetailPresenter extends Presenter {

    private ITopicThemeDetailView mView;
    private ITopicModel mModel;

    public TopicThemeDetailPresenter(ITopicThemeDetailView view) {
        mView = view;
        mModel = new TopicModelImpl();
    }

    /**
     * width and height are the photo size the server should scale to.
     */
    public void getBbsTopicList(String themeId, int width, int height, int page, int size) {
        // The model takes width, height, page and size before the theme id.
        mModel.getBbsTopicList(width, height, page, size, themeId, this);
    }

    public void getBbsTheme() {
        mModel.getBbsTheme(this);
    }

    public void getBbsUserRemind() {
        mModel.getBbsUserRemind(UIUtils.dip2px(60), UIUtils.dip2px(60), 1, this);
    }

    public void report(String contentId, String content, int contentType, int reportType, String reportUserId, String reportNickName) {
        NetworkDataApi.getInstance().reportContent(contentId, content, contentType, reportType, reportUserId, reportNickName, this);
    }

    @Override
    public boolean onSuccess(String url, Object obj) {
        boolean handled = super.onSuccess(url, obj);
        if (url == "/bbs/getBbsTopicList.gg") {
            // Topic-list outcomes split four ways: a base-class rejection is a server error, a
            // wrong type is an error, the not-found code is its own case, and anything else is a
            // page to show.
            if (handled) {
                mView.onGetTopicListServerError();
            } else if (!(obj instanceof GetBbsTopicListResponse)) {
                mView.onGetTopicListError();
            } else if (((GetBbsTopicListResponse) obj).getErrorCode() == NetWorkConstants.SERVERCODE_NOTFOUND_TOPICLIST) {
                mView.onTopicListNotFound();
            } else {
                mView.refreshTopiclist((GetBbsTopicListResponse) obj);
            }
        } else if (url == "/bbs/getBbsTheme.gg") {
            // An empty but non-null theme list still counts as success. saveThemes then sets it on
            // the application but writes nothing to the store.
            if (!handled && obj instanceof GetBbsThemeResponse
                    && ((GetBbsThemeResponse) obj).getBbsThemeList() != null) {
                TopicPresenter.saveThemes(((GetBbsThemeResponse) obj).getBbsThemeList());
                mView.afterGetBbsTheme();
            } else {
                mView.onGetBbsThemeError();
            }
        } else if (url == "/report/reportContent.gg") {
            if (!handled && obj instanceof CommonResponse && ((CommonResponse) obj).getStatus() == 1) {
                mView.onReportContentSuccess();
            } else {
                mView.onReportContentFail();
            }
        } else if (url == "/bbs/getBbsUserRemind.gg") {
            // A rejected reminder reply gives no callback, and onFailure has no branch for
            // reminders.
            if (!handled && obj instanceof GetBbsUserRemindResponse) {
                mView.refreshReminds(TopicPresenter.saveReminds((GetBbsUserRemindResponse) obj));
            }
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, Throwable error, int statusCode, String strMsg) {
        super.onFailure(url, error, statusCode, strMsg);
        if (url == "/bbs/getBbsTopicList.gg") {
            mView.onGetTopicListServerError();
        } else if (url == "/bbs/getBbsTheme.gg") {
            // A failed theme request uses the same error callback as a bad reply. Only the topic
            // list separates server errors.
            mView.onGetBbsThemeError();
        } else if (url == "/report/reportContent.gg") {
            mView.onReportContentFail();
        }
        return true;
    }
}
