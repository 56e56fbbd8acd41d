/*
 * Loads the user's blacklist and removes entries from it. Requests go straight to the network API
 * with this presenter as the callback, and replies are sorted by request path into view callbacks.
 * The progress dialog is closed at the start of every success and failure callback. The
 * empty-blacklist error code is checked before any path.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.ISpaceModel;
import com.midenix.peanut.model.impl.SpaceModelImpl;
import com.midenix.peanut.model.response.BaseResponse;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.GetUserBlackListResponse;
import com.midenix.peanut.net.NetWorkConstants;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.view.IBlackListView;

public class SpaceBlackListPresenter extends Presenter {
    private ISpaceModel mModel;
    private IBlackListView mView;

    public SpaceBlackListPresenter(IBlackListView mView) {
        mModel = new SpaceModelImpl();
        this.mView = mView;
    }

    /*
     * 从黑名单中移除用户
     */
    public void delBlackList(String blackUserId) {
        // The id is passed as given, and the result arrives through onSuccess or onFailure under
        // the delete path.
        NetworkDataApi.getInstance().delBlackList(blackUserId, this);
    }

    public void getBlackList() {
        NetworkDataApi.getInstance().getUserBlackList(this);
    }

    @Override
    public boolean onSuccess(String tag, Object object) {
        // The dialog is closed before base handling, so it goes away even when the base class
        // consumes the reply.
        DialogUtils.closeProgressFragment();
        LogUtil.i(TAG, "onSuccess tag=" + tag + "  object=" + object);
        if (super.onSuccess(tag, object)) {
            DialogUtils.closeProgressFragment();
        } else {
            // Every reply the base class leaves is read as a BaseResponse, so its error code can
            // be checked before the path.
            BaseResponse baseResponse = (BaseResponse) object;
            switch (baseResponse.getErrorCode()) {
                // The empty-list code only calls onBlacklistNull on the list path. On the delete
                // path it leads to no callback.
                case NetWorkConstants.SERVERCODE_BLACKLIST_NULL:
                    if ("/space/getUserBlackList.gg".equals(tag)) {
                        mView.onBlacklistNull();
                    }
                    break;
                default:
                    if ("/space/delBlackList.gg".equals(tag)) {
                        if (object instanceof CommonResponse) {
                            CommonResponse commonResponse = (CommonResponse) object;
                            // Status 1 counts as removed; any other status is reported as a failed
                            // delete.
                            if (commonResponse.getStatus() == 1) {
                                mView.onDelBlacklistSuccess();
                            } else {
                                mView.onDelBlacklistFail();
                            }
                        }
                    } else if ("/space/getUserBlackList.gg".equals(tag)) {
                        if (object instanceof GetUserBlackListResponse) {
                            GetUserBlackListResponse response = (GetUserBlackListResponse) object;
                            mView.refreshListView(response.getUserBlackListView());
                        } else {
                            mView.onGetBlacklistFail();
                        }
                    } else {
                        LogUtil.i(TAG, "the tag is not expected");
                    }
                    break;
            }
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, Throwable t, int errorCode, String errorMsg) {
        DialogUtils.closeProgressFragment();
        // Only the two blacklist paths notify the view; failures on any other path are only
        // logged.
        if ("/space/delBlackList.gg".equals(url)) {
            mView.onDelBlacklistFail();
        } else if ("/space/getUserBlackList.gg".equals(url)) {
            mView.onGetBlacklistFail();
        }
        LogUtil.i(TAG, "onFailure errorCode=" + errorCode + " errorMsg=" + errorMsg);
        return true;
    }
}
