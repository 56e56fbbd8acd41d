package com.midenix.peanut.presenter;

import com.midenix.peanut.model.request.GetCodeForResetPwdRequest;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.view.IFindPwdView;

/**
 * First step of password recovery: asks /user/backPasswordValidate.gg to text a code to the
 * phone number, then lets the screen go on to the second step.
 */
public class FindPwdPresenter extends Presenter {

    private IFindPwdView mView;

    public FindPwdPresenter(IFindPwdView view) {
        mView = view;
    }

    /**
     * Reads the phone number from the view; an empty one sends nothing.
     */
    public void getCode() {
        if (mView == null)
            return;
        String phone = mView.getPhone();
        if (StringUtil.isEmpty(phone)) {
            mView.showToast("请输入正确的电话号码");
            return;
        }
        GetCodeForResetPwdRequest request = new GetCodeForResetPwdRequest();
        request.setMobileNo(phone);
        NetworkDataApi.getInstance().getCodeForResetPwd(request, CommonResponse.class, this);
    }

    @Override
    public boolean onSuccess(String url, Object obj) {
        if (super.onSuccess(url, obj))
            return true;
        if (url == "/user/backPasswordValidate.gg" && obj instanceof CommonResponse) {
            CommonResponse response = (CommonResponse) obj;
            if (response.getErrorCode() == 0 && response.getStatus() == 1) {
                mView.goNext();
            } else {
                mView.showToast(response.getErrorMsg());
            }
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, Throwable error, int statusCode, String strMsg) {
        if (!super.onFailure(url, error, statusCode, strMsg)) {
            mView.showToast(statusCode + strMsg);
        }
        return true;
    }
}
