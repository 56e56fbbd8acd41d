/*
 * Sends topic, comment, delete, report and reminder requests and maps each reply by url to the
 * detail view. Most requests go through TopicModelImpl, while reporting goes through the shared
 * NetworkDataApi. The write calls (comment, both deletes, report) share isDone, so each needs a
 * CommonResponse with status 1. The two loads return early when the base class rejects their
 * reply, giving the view no callback then. Reminders are stored through
 * TopicPresenter.saveReminds, and its boolean becomes the view's reminder mark.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.ITopicModel;
import com.midenix.peanut.model.impl.TopicModelImpl;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.GetBbsCommentListResponse;
import com.midenix.peanut.model.response.GetBbsTopicResponse;
import com.midenix.peanut.model.response.GetBbsUserRemindResponse;
import com.midenix.peanut.net.NetWorkConstants;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ITopicDetailView;

/**
 * Presenter of the topic detail screen: the topic and its comments, commenting and replying,
 * deleting a comment or the topic, reporting it, and the reminder mark.
 */
public class TopicDetailPresenter extends Presenter {

    private ITopicDetailView mView;
    private ITopicModel mModel;

    public TopicDetailPresenter(ITopicDetailView view) {
        mView = view;
        mModel = new TopicModelImpl();
    }

    /**
     * width and height are the photo size the server should scale to.
     */
    public void getBbsTopic(String topicId, int width, int height) {
        // The model takes the size before the topic id, an argument order that differs from this
        // method's.
        mModel.getBbsTopic(width, height, topicId, this);
    }

    public void getBbsCommentList(String topicId, int page, int size) {
        mModel.getBbsCommentList(page, size, topicId, this);
    }

    /**
     * isReply is passed through as the request's reply flag.
     */
    public void sendComment(String content, String receiveUserId, String themeId, String topicId, String topicContent, int isReply) {
        mModel.sendComment(content, receiveUserId, themeId, topicId, topicContent, isReply, this);
    }

    public void getBbsUserRemind() {
        // Asks for reminders with a 60 dp square size converted to pixels. The third argument is
        // the same 1 that the other topic presenters pass.
        mModel.getBbsUserRemind(UIUtils.dip2px(60), UIUtils.dip2px(60), 1, this);
    }

    public void deleteTopic(String topicId) {
        mModel.delTopic(topicId, this);
    }

    public void delComment(String commentId) {
        mModel.delTopicComment(commentId, this);
    }

    public void report(String contentId, String content, int contentType, int reportType, String reportUserId, String reportNickName) {
        NetworkDataApi.getInstance().reportContent(contentId, content, contentType, reportType, reportUserId, reportNickName, this);
    }

    @Override
    public boolean onSuccess(String url, Object obj) {
        boolean handled = super.onSuccess(url, obj);
        if (url == "/bbs/getBbsTopic.gg") {
            // A rejected topic reply ends handling here with no view callback.
            if (handled)
                return true;
            GetBbsTopicResponse response = obj instanceof GetBbsTopicResponse ? (GetBbsTopicResponse) obj : null;
            // Three cases count as not found: a missing or wrong-typed reply, the not-found error
            // code, or a reply with no topic view.
            if (response == null || response.getErrorCode() == NetWorkConstants.SERVERCODE_NOTFOUND_TOPIC || response.getBbsTopicView() == null) {
                mView.onTopicNotFound();
            } else {
                mView.refreshTopicView(response.getBbsTopicView());
            }
        } else if (url == "/bbs/getBbsCommentList.gg") {
            if (handled)
                return true;
            GetBbsCommentListResponse response = obj instanceof GetBbsCommentListResponse ? (GetBbsCommentListResponse) obj : null;
            // Unlike the topic, a null comment list is not checked here and is passed on to
            // refreshReplyView.
            if (response == null || response.getErrorCode() == NetWorkConstants.SERVERCODE_NOTFOUNDF_DISCUSSLIST) {
                mView.onCommentListNotFound();
            } else {
                mView.refreshReplyView(response.getBbsCommentViewList());
            }
        } else if (url == "/bbs/sendComment.gg") {
            if (!handled && isDone(obj)) {
                mView.onSendCommentSuccess();
            } else {
                mView.onSendCommentFail();
            }
        } else if (url == "/bbs/delTopicComment.gg") {
            if (!handled && isDone(obj)) {
                mView.onDelCommentSuccess();
            } else {
                mView.onDelCommentFail();
            }
        } else if (url == "/bbs/delTopic.gg") {
            if (!handled && isDone(obj)) {
                mView.onDelTopicSuccess();
            } else {
                mView.onDelTopicFail();
            }
        } else if (url == "/report/reportContent.gg") {
            if (!handled && isDone(obj)) {
                mView.onReportContentSuccess();
            } else {
                mView.onReportContentFail();
            }
        } else if (url == "/bbs/getBbsUserRemind.gg") {
            // A rejected or wrong-typed reminder reply gives no view callback.
            if (!handled && obj instanceof GetBbsUserRemindResponse) {
                mView.refreshReminds(TopicPresenter.saveReminds((GetBbsUserRemindResponse) obj));
            }
        }
        return true;
    }

    /**
     * Status 1 marks success. Any other status, a null obj or another type counts as failure.
     */
    private static boolean isDone(Object obj) {
        return obj instanceof CommonResponse && ((CommonResponse) obj).getStatus() == 1;
    }

    @Override
    public boolean onFailure(String url, Throwable error, int statusCode, String strMsg) {
        super.onFailure(url, error, statusCode, strMsg);
        // The topic load and the reminder request have no branch here, so only the base class sees
        // their failures.
        if (url == "/bbs/sendComment.gg") {
            mView.onSendCommentFail();
        } else if (url == "/bbs/delTopicComment.gg") {
            mView.onDelCommentFail();
        } else if (url == "/bbs/delTopic.gg") {
            mView.onDelTopicFail();
        } else if (url == "/report/reportContent.gg") {
            mView.onReportContentFail();
        } else if (url == "/bbs/getBbsCommentList.gg") {
            // A failed comment-list request is shown the same way as the not-found code.
            mView.onCommentListNotFound();
        }
        return true;
    }
}
