/*
 * Serves two kinds of caller. One constructor takes an ISpaceLikeView for the list screens, and
 * the other takes a SpacelikeFragment.ICallback for the count only, so each instance has just one
 * of mView and mCallback set. Every request goes through SpaceModelImpl except getCollectNum,
 * which uses NetworkDataApi. onSuccess sends the count url to the callback first and drops every
 * other url when there is no view, so a count-only instance never touches mView.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.ISpaceModel;
import com.midenix.peanut.model.impl.SpaceModelImpl;
import com.midenix.peanut.model.response.BaseResponse;
import com.midenix.peanut.model.response.GetCollectMeResponse;
import com.midenix.peanut.model.response.GetCollectNumResponse;
import com.midenix.peanut.model.response.GetMeCollectResponse;
import com.midenix.peanut.net.NetWorkConstants;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.view.ISpaceLikeView;
import com.midenix.peanut.view.fragmentimpl.SpacelikeFragment;

/**
 * Presenter of the likes lists: whom the user likes (/space/getMeCollect.gg), who likes the user
 * (/space/getCollectMe.gg), liking back, cancelling a like, and the count of either list
 * (/msg/getCollectNum.gg).
 */
public class SpaceLikePresenter extends Presenter {

    private ISpaceLikeView mView;
    private SpacelikeFragment.ICallback mCallback;
    private ISpaceModel mModel;

    public SpaceLikePresenter(ISpaceLikeView view) {
        mView = view;
        mModel = new SpaceModelImpl();
    }

    /**
     * For the count only: getCollectNum's answer goes to callback.
     */
    public SpaceLikePresenter(SpacelikeFragment.ICallback callback) {
        // mView stays null here, so list and like answers for this instance are ignored.
        mCallback = callback;
        mModel = new SpaceModelImpl();
    }

    public void getMeCollect(int page, int size) {
        mModel.getMeCollect(page, size, this);
    }

    public void getCollectMe(int page, int size) {
        mModel.getCollectMe(page, size, this);
    }

    /**
     * collectId is the like to cancel, userId the other user.
     */
    public void cancleLike(String collectId, String userId) {
        mModel.cancelCollect(collectId, userId, this);
    }

    public void like(String userId) {
        mModel.collect(userId, this);
    }

    /**
     * myFav 0 counts whom the user likes, 1 who likes the user.
     */
    public void getCollectNum(int myFav) {
        NetworkDataApi.getInstance().getCollectNum(myFav, this);
    }

    @Override
    public boolean onSuccess(String url, Object obj) {
        boolean handled = super.onSuccess(url, obj);
        // The error code is read once up front. A response that is not a BaseResponse gives 0.
        int errorCode = obj instanceof BaseResponse ? ((BaseResponse) obj).getErrorCode() : 0;
        if (url == "/msg/getCollectNum.gg") {
            // The count reaches the callback only when the base did not handle it. Otherwise
            // nothing is reported.
            if (!handled && mCallback != null && obj instanceof GetCollectNumResponse) {
                mCallback.onGetCollectNum(((GetCollectNumResponse) obj).getTotal());
            }
        } else if (mView == null) {
            return true;
        } else if (url == "/space/getMeCollect.gg") {
            // For each list url: a handled response or one of the wrong type is a server error,
            // the empty-list code means there are no entries, and anything else refreshes the view
            // with the user list.
            if (handled || !(obj instanceof GetMeCollectResponse)) {
                mView.onGetMeCollectServerError();
            } else if (errorCode == NetWorkConstants.SERVERCODE_ME_LIKELIST_NULL) {
                mView.onGetMeCollectNULL();
            } else {
                mView.refreshMeCollect(((GetMeCollectResponse) obj).getUserViewList());
            }
        } else if (url == "/space/getCollectMe.gg") {
            if (handled || !(obj instanceof GetCollectMeResponse)) {
                mView.onGetCollectMeServerError();
            } else if (errorCode == NetWorkConstants.SERVERCODE_LIKELIST_ME_NULL) {
                mView.onGetCollectMeNULL();
            } else {
                mView.refreshCollectMe(((GetCollectMeResponse) obj).getUserViewList());
            }
        } else if (url == "/space/cancelCollect.gg") {
            // Cancelling succeeds only on an unhandled BaseResponse with status 1. Every other
            // case, including another response type, reports failure.
            if (!handled && obj instanceof BaseResponse && ((BaseResponse) obj).getStatus() == 1) {
                mView.onCancleCollectSuccess();
            } else {
                mView.onCancleCollectFail();
            }
        } else if (url == "/space/collect.gg") {
            // The already-liked code is checked before the status, so it is reported whatever the
            // status is.
            if (!handled && errorCode == NetWorkConstants.SERVERCODE_COLLECT_AREADY) {
                mView.onCollectedAready();
            } else if (!handled && obj instanceof BaseResponse && ((BaseResponse) obj).getStatus() == 1) {
                mView.onCollectSuccess();
            } else {
                mView.onCollectFail();
            }
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, Throwable error, int statusCode, String strMsg) {
        // The base result is ignored. A view-less instance, such as one built for the count, stops
        // here, so a failed count request reports nothing to the callback.
        super.onFailure(url, error, statusCode, strMsg);
        if (mView == null) {
            return true;
        }
        // Each of the four urls maps to its failure callback. Any other url gets none.
        if (url == "/space/getMeCollect.gg") {
            mView.onGetMeCollectServerError();
        } else if (url == "/space/getCollectMe.gg") {
            mView.onGetCollectMeServerError();
        } else if (url == "/space/cancelCollect.gg") {
            mView.onCancleCollectFail();
        } else if (url == "/space/collect.gg") {
            mView.onCollectFail();
        }
        return true;
    }
}
