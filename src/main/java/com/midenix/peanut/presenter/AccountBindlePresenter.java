/*
 * Drives the two server calls of phone binding for an IAccountBindleView and turns their answers
 * into view calls. getCode and bindleCode check their input, build a request and hand it to
 * NetworkDataApi with this presenter as the callback. The answers come back through onSuccess and
 * onFailure, which pick a branch by url and by response type. mPhone holds the number of the
 * latest bindleCode call and reaches the cached user only when a bind succeeds.
 */
package com.midenix.peanut.presenter;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.request.BindleMobileRequest;
import com.midenix.peanut.model.request.RegisterRequest;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.model.response.RegisterResponse;
import com.midenix.peanut.net.NetWorkConstants;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.view.IAccountBindleView;

/**
 * Binds a phone number to the account: /user/validate.gg texts a code to the number, then
 * /user/bandPhone.gg binds it with that code and the cached user takes the number.
 */
public class AccountBindlePresenter extends Presenter {

    private IAccountBindleView mView;
    /**
     * The number being bound, stored on the user once the server accepts it.
     */
    private String mPhone;

    public AccountBindlePresenter(IAccountBindleView view) {
        mView = view;
    }

    /**
     * An empty phone shows a toast and sends nothing. Otherwise the answer comes back in onSuccess
     * under /user/validate.gg as a RegisterResponse.
     */
    public void getCode(String phone) {
        if (StringUtil.isEmpty(phone)) {
            mView.showToast("请输入正确的电话号码");
            return;
        }
        RegisterRequest request = new RegisterRequest();
        request.setMobileNo(phone);
        NetworkDataApi.getInstance().validate(request, RegisterResponse.class, this);
    }

    /**
     * type is sent as given; the screen passes 1.
     */
    public void bindleCode(String phone, int type, String code) {
        if (StringUtil.isEmpty(phone) || StringUtil.isEmpty(code)) {
            mView.showToast("请填写相应的内容");
            return;
        }
        // Saved before sending so that onSuccess can copy it to the cached user once the bind
        // succeeds. A second call made before the answer arrives replaces it.
        mPhone = phone;
        BindleMobileRequest request = new BindleMobileRequest();
        request.setMobileNo(phone);
        request.setType(type);
        request.setValidateCode(code);
        NetworkDataApi.getInstance().bindleMoblie(request, CommonResponse.class, this);
    }

    @Override
    public boolean onSuccess(String url, Object obj) {
        // When the base presenter reports the response as handled, none of the branches below run.
        if (super.onSuccess(url, obj))
            return true;
        if (url == "/user/validate.gg" && obj instanceof RegisterResponse) {
            RegisterResponse response = (RegisterResponse) obj;
            // Error code 0 starts the countdown. Any other code shows the server message and
            // resets the get-code button so the user can ask again.
            if (response.getErrorCode() == 0) {
                mView.showCountDown();
            } else {
                mView.showToast(response.getErrorMsg());
                mView.resetGetCodeBtn();
            }
        } else if (url == "/user/bandPhone.gg" && obj instanceof CommonResponse) {
            CommonResponse response = (CommonResponse) obj;
            // The bind counts as done only with error code 0 and status 1. The validate-failure
            // code gets its own toast, and any other answer shows the server message, or a
            // fallback when that message is empty.
            if (response.getErrorCode() == 0 && response.getStatus() == 1) {
                MyApplication.getInstance().getUser_2().setMobileNo(mPhone);
                mView.bindleSuccess();
            } else if (response.getErrorCode() == NetWorkConstants.SERVERCODE_VALIDATE_FAILURE) {
                mView.showToast("验证码错误");
            } else {
                mView.showToast(StringUtil.isEmpty(response.getErrorMsg()) ? "绑定失败" : response.getErrorMsg());
            }
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, Throwable error, int statusCode, String strMsg) {
        if (!super.onFailure(url, error, statusCode, strMsg)) {
            // When the base presenter did not report the failure, the toast joins the status code
            // and the message, so 500 and "timeout" show as "500timeout".
            mView.showToast(statusCode + strMsg);
        }
        // This runs whether or not the base handled the failure, so a failed code request always
        // frees the get-code button.
        if (url == "/user/validate.gg") {
            mView.resetGetCodeBtn();
        }
        return true;
    }
}
