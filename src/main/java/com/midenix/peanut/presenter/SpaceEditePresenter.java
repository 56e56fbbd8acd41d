/*
 * Passes the signature to SpaceModelImpl and turns the outcome into a view callback. The callbacks
 * cover success, plain failure, the sensitive-word code, a response the base presenter handled,
 * and a transport failure. A response to another url or of another type gets no callback.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.ISpaceModel;
import com.midenix.peanut.model.impl.SpaceModelImpl;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.net.NetWorkConstants;
import com.midenix.peanut.view.ISpaceEditView;

/**
 * Saves the profile signature through /space/updateUserSign.gg.
 */
public class SpaceEditePresenter extends Presenter {

    private ISpaceEditView mView;
    private ISpaceModel mModel;

    public SpaceEditePresenter(ISpaceEditView view) {
        mView = view;
        mModel = new SpaceModelImpl();
    }

    public void updateUserSign(String sign) {
        mModel.updateUserSign(sign, this);
    }

    @Override
    public boolean onSuccess(String url, Object obj) {
        // A response that the base presenter handled is reported as onUpdateUserSignError. This is
        // separate from the server-error callback used for transport failures.
        if (super.onSuccess(url, obj)) {
            mView.onUpdateUserSignError();
            return true;
        }
        if (url == "/space/updateUserSign.gg" && obj instanceof CommonResponse) {
            CommonResponse response = (CommonResponse) obj;
            // The sensitive-word code is checked first. Status 1 means the signature was saved,
            // and any other status is a failure.
            if (response.getErrorCode() == NetWorkConstants.SERVERCODE_HITTING_SENSITIVE_WORD) {
                mView.onSensitiveWword();
            } else if (response.getStatus() == 1) {
                mView.onUpdateUserSignSuccess();
            } else {
                mView.onUpdateUserSignFail();
            }
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, Throwable error, int statusCode, String strMsg) {
        super.onFailure(url, error, statusCode, strMsg);
        // Called after the base presenter, whatever the base returned.
        mView.onUpdateUserSignServerError();
        return true;
    }
}
