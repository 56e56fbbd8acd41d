/*
 * Uploads a replacement avatar through UploadAvatarModelImpl. On success it writes the new path
 * with review state 0 into the cached user, into the cached UserView when one exists, and into the
 * content provider row, then closes the view. uploadAvatar keeps the path in mPath for that
 * update. onStart opens a progress dialog for any request when the view is a BaseActivity, and
 * onSuccess and onFailure both close it first. Messages go through UIUtils.showToastSafe, not
 * through the view.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.PeanutContract;
import com.midenix.peanut.model.bean.UserView;
import com.midenix.peanut.model.impl.UploadAvatarModelImpl;
import com.midenix.peanut.model.response.UpLoadIconResponse;
import com.midenix.peanut.net.NetWorkConstants;
import com.midenix.peanut.util.Constants;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.InterceptView;
import com.midenix.peanut.view.activityimpl.BaseActivity;

/**
 * Uploads a new avatar from the intercept screen shown when the old one was rejected, then closes
 * that screen.
 */
public class InterceptPresenter extends Presenter {

    private InterceptView mView;
    private UploadAvatarModelImpl mModel;
    private String mPath;

    public InterceptPresenter(InterceptView view) {
        mView = view;
        mModel = new UploadAvatarModelImpl();
    }

    public void uploadAvatar(String path) {
        // An empty path shows a toast and starts no upload, so mPath keeps the path of the last
        // upload that was started.
        if (StringUtil.isEmpty(path)) {
            UIUtils.showToastSafe("请选择头像");
            return;
        }
        mPath = path;
        mModel.uploadAvatar(this, path);
    }

    @Override
    public boolean onStart(String url) {
        // Unlike the profile presenter, this does not check the url, so every request this
        // presenter starts opens the dialog.
        if (mView instanceof BaseActivity) {
            DialogUtils.showProgressFragment(null, ((BaseActivity) mView).getSupportFragmentManager());
        }
        return true;
    }

    @Override
    public boolean onSuccess(String url, Object obj) {
        // Closed before the base check, so a response that the base presenter handles also ends
        // the dialog.
        DialogUtils.closeProgressFragment();
        if (super.onSuccess(url, obj))
            return true;
        if (url == "/user/uploadIcon.gg" && obj instanceof UpLoadIconResponse) {
            UpLoadIconResponse response = (UpLoadIconResponse) obj;
            if (response.getIsSucceed() == 1) {
                Constants.mSelectedImage.clear();
                // The new avatar waits for review.
                MyApplication.getInstance().getUser_2().setPortrait_path(mPath);
                MyApplication.getInstance().getUser_2().setPortrait_path_state(0);
                // The UserView may be absent, so it is updated only when present. The user row is
                // updated in either case.
                UserView userView = MyApplication.getInstance().getUserView();
                if (userView != null) {
                    userView.setUserIcon(mPath);
                    userView.setIconStatus(0);
                }
                PeanutContract.UserEntry.updatePortraitAndState(UIUtils.getContentResolver(),
                        MyApplication.getInstance().getUser_2());
                UIUtils.showToastSafe("上传头像成功");
                mView.close();
            } else if (response.getErrorCode() == NetWorkConstants.SERVERCODE_UPLOAD_ICON_LIMITE) {
                UIUtils.showToastSafe("今天已经上传5次了");
            } else {
                UIUtils.showToastSafe("上传头像失败");
            }
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, Throwable error, int statusCode, String strMsg) {
        DialogUtils.closeProgressFragment();
        // The general failure toast appears only when the base presenter did not report the
        // failure itself.
        if (!super.onFailure(url, error, statusCode, strMsg)) {
            UIUtils.showToastSafe("上传头像失败");
        }
        return true;
    }
}
