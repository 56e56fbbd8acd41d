/*
 * The constructor decides where the theme list comes from. A non-empty list cached in
 * MyApplication goes to the view at once, while a null or empty one starts a /bbs/getBbsTheme.gg
 * request. sendTopic and sendPhotoTopic pass straight to TopicModelImpl, and both of their answers
 * share one branch in onSuccess. The base result is kept rather than ending the method, so each
 * url still gets a view call when the base handled it.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.ITopicModel;
import com.midenix.peanut.model.bean.BbsTheme;
import com.midenix.peanut.model.impl.TopicModelImpl;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.GetBbsThemeResponse;
import com.midenix.peanut.net.NetWorkConstants;
import com.midenix.peanut.view.ISendTopicView;

import java.util.List;

/**
 * Presenter of the post-a-topic screen. It hands the themes to the screen (the ones the
 * application already holds, else from /bbs/getBbsTheme.gg) and sends the topic, as text to
 * /bbs/sendTopic.gg or with photos to /bbs/sendPhotoTopic.gg.
 */
public class SendTopicPresenter extends Presenter {

    private ISendTopicView mView;
    private ITopicModel mModel;

    public SendTopicPresenter(ISendTopicView view) {
        mView = view;
        mModel = new TopicModelImpl();
        // The view can receive themes during construction, so it must be ready for refreshListView
        // before this presenter is assigned to it.
        List<BbsTheme> themes = MyApplication.getInstance().getBbsThemes();
        if (themes != null && themes.size() > 0) {
            mView.refreshListView(themes);
        } else {
            mModel.getBbsTheme(this);
        }
    }

    public void sendTopic(String themeId, String content) {
        mModel.sendTopic(themeId, content, this);
    }

    public void sendPhotoTopic(String themeId, String content, List<String> pics) {
        mModel.sendTopicWithPhotos(themeId, content, pics, this);
    }

    @Override
    public boolean onSuccess(String url, Object obj) {
        boolean handled = super.onSuccess(url, obj);
        if (url == "/bbs/getBbsTheme.gg") {
            List<BbsTheme> themes = null;
            // A fetched list is saved through TopicPresenter.saveThemes. When the base handled the
            // response, or it is of another type, refreshListView gets null.
            if (!handled && obj instanceof GetBbsThemeResponse) {
                themes = ((GetBbsThemeResponse) obj).getBbsThemeList();
                TopicPresenter.saveThemes(themes);
            }
            mView.refreshListView(themes);
        } else if (url == "/bbs/sendTopic.gg" || url == "/bbs/sendPhotoTopic.gg") {
            // A handled response or a non-CommonResponse answer counts as a server error.
            if (handled || !(obj instanceof CommonResponse)) {
                mView.onSendTopicServerError();
                return true;
            }
            CommonResponse response = (CommonResponse) obj;
            // The sensitive-word code is checked before the status. Any other status that is not 1
            // shows a toast and calls onSendTopicFail.
            if (response.getErrorCode() == NetWorkConstants.SERVERCODE_HITTING_SENSITIVE_WORD) {
                // A sensitive word; the base presenter has told the user.
                mView.onSendTopicDenil();
            } else if (response.getStatus() == 1) {
                mView.onSendTopicSuccess();
            } else {
                showToast("发表话题失败");
                mView.onSendTopicFail();
            }
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, Throwable error, int statusCode, String strMsg) {
        // The base result is ignored. A theme failure always refreshes the view with null, and a
        // failure on any other url reports a server error.
        super.onFailure(url, error, statusCode, strMsg);
        if (url == "/bbs/getBbsTheme.gg") {
            mView.refreshListView(null);
        } else {
            mView.onSendTopicServerError();
        }
        return true;
    }
}
