/*
 * Runs profile step one as a chain of two requests that share one progress dialog.
 * establishUserInfo checks the nickname and the portrait path, keeps the path in mPortraitPath and
 * posts the nickname and sex. onStart opens the dialog for that first request only. A good answer
 * writes the nickname and sex into the cached user and starts the portrait upload with this
 * presenter as the callback, so the dialog stays open across both calls. Each path that ends the
 * chain closes it, and only a successful upload saves the user row and moves the view on.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.PeanutContract;
import com.midenix.peanut.model.bean.User;
import com.midenix.peanut.model.request.EstablishUserInfoOneRequest;
import com.midenix.peanut.model.response.EstablishInfoResponse;
import com.midenix.peanut.model.response.UpLoadIconResponse;
import com.midenix.peanut.net.NetWorkConstants;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.net.XutilUpLoadManager;
import com.midenix.peanut.util.Constants;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ICompleteUserInfoView;
import com.midenix.peanut.view.activityimpl.BaseActivity;

/**
 * Presenter for profile step one. It sends nickname and sex to /user/establishInfo.gg, then
 * uploads the chosen portrait to /user/uploadIcon.gg, stores both in the local user row and moves
 * on to step two.
 */
public class CompleteUserInfoOnePressenter extends Presenter {

    /**
     * The "from" value the upload sends for the portrait of the sign-up steps.
     */
    private static final int FROM_COMPLETE_INFO = 0;

    private ICompleteUserInfoView mView;
    /**
     * The portrait file, uploaded once the nickname and sex are saved.
     */
    private String mPortraitPath;

    public CompleteUserInfoOnePressenter(ICompleteUserInfoView view) {
        mView = view;
    }

    /**
     * With no view attached, the method returns at once. An empty nickname or portrait path shows
     * a toast and sends nothing.
     */
    public void establishUserInfo(String portraitPath) {
        if (mView == null)
            return;
        String nickName = mView.getNickName();
        if (StringUtil.isEmpty(nickName)) {
            mView.showToast("请填写昵称");
            return;
        }
        if (StringUtil.isEmpty(portraitPath)) {
            mView.showToast("请选择头像");
            return;
        }
        // Kept for the upload that onSuccess starts, and for the cached user once that upload
        // succeeds.
        mPortraitPath = portraitPath;
        EstablishUserInfoOneRequest request = new EstablishUserInfoOneRequest();
        request.setNickName(nickName);
        request.setSex(mView.getSex());
        NetworkDataApi.getInstance().establishUserInfo(request, EstablishInfoResponse.class, this);
    }

    @Override
    public boolean onStart(String url) {
        // The dialog opens only for the first request, and only when the view is a BaseActivity
        // whose fragment manager can host it. The upload that follows keeps using the same open
        // dialog.
        if (url == "/user/establishInfo.gg" && mView instanceof BaseActivity) {
            DialogUtils.showProgressFragment(null, ((BaseActivity) mView).getSupportFragmentManager());
        }
        return true;
    }

    @Override
    public boolean onSuccess(String url, Object obj) {
        // A handled response ends the chain, so the dialog is closed here.
        if (super.onSuccess(url, obj)) {
            DialogUtils.closeProgressFragment();
            return true;
        }
        if (url == "/user/establishInfo.gg" && obj instanceof EstablishInfoResponse) {
            EstablishInfoResponse response = (EstablishInfoResponse) obj;
            // The dialog stays open because the upload starts right away. The nickname and sex are
            // read from the view again, so the cached user gets whatever the view shows at this
            // moment.
            if (response.getErrorCode() == 0) {
                User user = MyApplication.getInstance().getUser_2();
                user.setNickname(mView.getNickName());
                user.setSex(mView.getSex());
                XutilUpLoadManager.upLoadUserIcon(this, mPortraitPath, FROM_COMPLETE_INFO);
            } else {
                DialogUtils.closeProgressFragment();
                mView.showToast(StringUtil.isEmpty(response.getErrorMsg()) ? "保存资料失败" : response.getErrorMsg());
            }
        } else if (url == "/user/uploadIcon.gg" && obj instanceof UpLoadIconResponse) {
            DialogUtils.closeProgressFragment();
            UpLoadIconResponse response = (UpLoadIconResponse) obj;
            // On success, the selected images are cleared, the cached user takes the path with
            // review state 0, and the user row is updated from that user. The two failure branches
            // leave the cached user and the row as they were.
            if (response.getIsSucceed() == 1) {
                Constants.mSelectedImage.clear();
                User user = MyApplication.getInstance().getUser_2();
                user.setPortrait_path(mPortraitPath);
                // A new portrait waits for review.
                user.setPortrait_path_state(0);
                PeanutContract.UserEntry.UpdateNickNameAndSex(UIUtils.getContentResolver(), user);
                mView.moveToNext();
            } else if (response.getErrorCode() == NetWorkConstants.SERVERCODE_UPLOAD_ICON_LIMITE) {
                mView.showToast("今天已经上传5次了");
            } else {
                mView.showToast("上传头像失败");
            }
        } else {
            // Any other url or response type also closes the dialog, so it cannot be left open.
            DialogUtils.closeProgressFragment();
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, Throwable error, int statusCode, String strMsg) {
        // Closed first so that a failure of either request ends the chain. The joined
        // status-and-message toast appears only when the base presenter did not report the
        // failure.
        DialogUtils.closeProgressFragment();
        if (!super.onFailure(url, error, statusCode, strMsg)) {
            mView.showToast(statusCode + strMsg);
        }
        return true;
    }
}
