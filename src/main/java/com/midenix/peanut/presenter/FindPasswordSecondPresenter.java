/*
 * Handles both requests of the second recovery screen and reads every value from the
 * IFindPasswordSecondView instead of from arguments. getCode and resetPwd check for a view and for
 * empty fields, then send through NetworkDataApi with CommonResponse as the answer type. onSuccess
 * shares one CommonResponse between the two urls and calls the view's success method only when the
 * error code is 0 and the status is 1.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.model.request.GetCodeForResetPwdRequest;
import com.midenix.peanut.model.request.ResetPwdRequest;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.net.NetWorkConstants;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.view.IFindPasswordSecondView;

/**
 * Second step of password recovery: asks for the code again (/user/backPasswordValidate.gg) and
 * sets the new password with it (/user/resetPassword.gg).
 */
public class FindPasswordSecondPresenter extends Presenter {

    private IFindPasswordSecondView mView;

    public FindPasswordSecondPresenter(IFindPasswordSecondView view) {
        mView = view;
    }

    /**
     * Sends a new code to the phone number the first step passed on.
     */
    public void getCode() {
        // With no view there is no request. An empty phone shows a toast instead.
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

    /**
     * Sends phone, code and the new password; any empty field sends nothing.
     */
    public void resetPwd() {
        // The view check comes first because all three values are read from the view.
        if (mView == null)
            return;
        String phone = mView.getPhone();
        String code = mView.getCode();
        String pwd = mView.getPwd();
        if (StringUtil.isEmpty(phone) || StringUtil.isEmpty(code) || StringUtil.isEmpty(pwd)) {
            mView.showToast("请填写相应的内容");
            return;
        }
        ResetPwdRequest request = new ResetPwdRequest();
        request.setMobileNo(phone);
        request.setValidateCode(code);
        request.setPassword(pwd);
        NetworkDataApi.getInstance().resetPwd(request, CommonResponse.class, this);
    }

    @Override
    public boolean onSuccess(String url, Object obj) {
        if (super.onSuccess(url, obj))
            return true;
        // A response of any other type is dropped without a message.
        if (!(obj instanceof CommonResponse))
            return true;
        CommonResponse response = (CommonResponse) obj;
        if (url == "/user/backPasswordValidate.gg") {
            // Success needs both error code 0 and status 1. For example, code 0 with status 0
            // falls to the else branch and shows the server's message.
            if (response.getErrorCode() == 0 && response.getStatus() == 1) {
                mView.showCountDown();
            } else {
                mView.showToast(response.getErrorMsg());
            }
        } else if (url == "/user/resetPassword.gg") {
            if (response.getErrorCode() == 0 && response.getStatus() == 1) {
                mView.showToast("密码重置成功");
                mView.startAutoLogin();
            } else if (response.getErrorCode() == NetWorkConstants.SERVERCODE_VALIDATE_FAILURE) {
                mView.showToast("验证码错误");
            } else {
                mView.showToast(response.getErrorMsg());
            }
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, Throwable error, int statusCode, String strMsg) {
        if (!super.onFailure(url, error, statusCode, strMsg)) {
            // When the base presenter did not report the failure, the toast shows the status code
            // and message joined, such as 404 followed by the message text.
            mView.showToast(statusCode + strMsg);
        }
        return true;
    }
}
