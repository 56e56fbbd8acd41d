/*
 * Requests a space's medal list through the shared NetworkDataApi and passes the reply to the
 * medal view. A usable GetMedalListResponse refreshes the view; anything else reports a failure.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.response.GetMedalListResponse;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.view.ISpaceMedalView;

/**
 * Loads the medal counts of a space from /space/getMedalList.gg.
 */
public class SpaceMedalPresenter extends Presenter {

    private ISpaceMedalView mView;

    public SpaceMedalPresenter(ISpaceMedalView view) {
        mView = view;
    }

    /**
     * An empty seeUserId asks for the own medals.
     */
    public void getMedalList(String seeUserId) {
        NetworkDataApi.getInstance().getMedalList(seeUserId, this);
    }

    @Override
    public boolean onSuccess(String url, Object obj) {
        // A true result from the base class is treated as an unusable reply, so the view is told
        // the load failed.
        boolean handled = super.onSuccess(url, obj);
        if (url == "/space/getMedalList.gg") {
            if (!handled && obj instanceof GetMedalListResponse) {
                mView.refreshGetMedalList((GetMedalListResponse) obj);
            } else {
                mView.onGetMedalListFail();
            }
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, Throwable error, int statusCode, String strMsg) {
        super.onFailure(url, error, statusCode, strMsg);
        // Every failed request reaches the failure callback, because this presenter only issues
        // the medal call.
        mView.onGetMedalListFail();
        return true;
    }
}
