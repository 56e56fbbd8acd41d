/*
 * Sends the old and new passwords through SpaceModelImpl and maps the answer to one of four view
 * callbacks. updatePassword keeps the new password in mNewPassword. onSuccess copies it into the
 * cached user and then into the content provider row, but only when the status is 1.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.PeanutContract;
import com.midenix.peanut.model.ISpaceModel;
import com.midenix.peanut.model.bean.User;
import com.midenix.peanut.model.impl.SpaceModelImpl;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.net.NetWorkConstants;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ICountModifyView;

/**
 * Changes the password through /space/updatePassword.gg and keeps the new one in the cached user
 * and the local user row.
 */
public class CountModifyPresenter extends Presenter {

    private ICountModifyView mView;
    private ISpaceModel mModel;
    private String mNewPassword;

    public CountModifyPresenter(ICountModifyView view) {
        mView = view;
        mModel = new SpaceModelImpl();
    }

    public void updatePassword(String oldPassword, String newPassword) {
        // Saved before the request, because the stored copies are written only after the server
        // answers.
        mNewPassword = newPassword;
        mModel.updatePassword(oldPassword, newPassword, this);
    }

    @Override
    public boolean onSuccess(String url, Object obj) {
        if (super.onSuccess(url, obj)) {
            DialogUtils.closeProgressFragment();
            return true;
        }
        if (url == "/space/updatePassword.gg" && obj instanceof CommonResponse) {
            CommonResponse response = (CommonResponse) obj;
            // The wrong-password code is checked before the status, so it wins over any status
            // value. Any other status that is not 1 counts as a plain failure.
            if (response.getErrorCode() == NetWorkConstants.SERVERCODE_PWD_ERROR) {
                DialogUtils.closeProgressFragment();
                mView.onModifyPswError();
            } else if (response.getStatus() == 1) {
                User user = MyApplication.getInstance().getUser_2();
                user.setPassword(mNewPassword);
                PeanutContract.UserEntry.UpdatePassword(UIUtils.getContentResolver(), user);
                mView.onModifySuccess();
            } else {
                mView.onModifyFail();
            }
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, Throwable error, int statusCode, String strMsg) {
        // Every transport failure goes to onModifyError. The base presenter's onFailure is not
        // called here.
        mView.onModifyError();
        return true;
    }
}
