/*
 * Sends tag loads and tag saves to a SpaceModelImpl and passes each outcome to the tag view. Every
 * failure of the list load refreshes the view with null, whether the base class rejected the
 * reply, the reply had the wrong type or the request failed. The view must therefore accept a null
 * list. A save succeeds only when the reply is a BaseResponse with status 1.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.ISpaceModel;
import com.midenix.peanut.model.bean.UserTagView;
import com.midenix.peanut.model.impl.SpaceModelImpl;
import com.midenix.peanut.model.response.BaseResponse;
import com.midenix.peanut.model.response.GetUserTagListResponse;
import com.midenix.peanut.view.ITagsetView;

import java.util.List;

/**
 * Presenter of the tags screen: loads the tags (/space/getUserTagList.gg) and saves the changed
 * ones (/space/updateUserTag.gg).
 */
public class TagsetPresenter extends Presenter {

    private ITagsetView mView;
    private ISpaceModel mModel;

    public TagsetPresenter(ITagsetView view) {
        mView = view;
        mModel = new SpaceModelImpl();
    }

    public void findUserTagList() {
        mModel.getUserTagList(this);
    }

    public void updateUserTag(List<UserTagView> tags) {
        mModel.updateUserTag(tags, this);
    }

    @Override
    public boolean onSuccess(String url, Object obj) {
        boolean handled = super.onSuccess(url, obj);
        if (url == "/space/getUserTagList.gg") {
            if (!handled && obj instanceof GetUserTagListResponse) {
                // The list is passed as the response holds it, so it may itself be null.
                mView.refreshTagList(((GetUserTagListResponse) obj).getUserTagViewList());
            } else {
                mView.refreshTagList(null);
            }
        } else if (url == "/space/updateUserTag.gg") {
            // A base-class rejection counts as a server error, the same callback a failed request
            // gets. A reply with a status other than 1 is a plain failure.
            if (handled) {
                mView.onUpdateUserTagServerError();
            } else if (obj instanceof BaseResponse && ((BaseResponse) obj).getStatus() == 1) {
                mView.onUpdateUserTagSuccess();
            } else {
                mView.onUpdateUserTagFail();
            }
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, Throwable error, int statusCode, String strMsg) {
        super.onFailure(url, error, statusCode, strMsg);
        if (url == "/space/updateUserTag.gg") {
            mView.onUpdateUserTagServerError();
        } else if (url == "/space/getUserTagList.gg") {
            mView.refreshTagList(null);
        }
        return true;
    }
}
