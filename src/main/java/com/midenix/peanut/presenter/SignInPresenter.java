/*
 * Drives the phone sign-up screen. It reads the phone, code and password from the view, asks the
 * model to request a verification code or to register, and handles the replies it gets back by
 * request path. A shared User from the application collects the phone, the password, and the token
 * and user id returned with the code reply. After a successful register, that user is inserted
 * into the user content table on a background thread. The regStep guard in regist only has a value
 * after a code reply, so getCode must succeed first for that guard to apply.
 */
package com.midenix.peanut.presenter;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.PeanutContract;
import com.midenix.peanut.model.ISignInModel;
import com.midenix.peanut.model.bean.User;
import com.midenix.peanut.model.impl.SignInModeImpl;
import com.midenix.peanut.model.response.RegisterResponse;
import com.midenix.peanut.net.NetWorkConstants;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.view.ISignInView;

public class SignInPresenter extends Presenter {
    private static final String TAG = SignInPresenter.class.getSimpleName();
    private ISignInView mSignInView;
    private ISignInModel mSignInModel;
    /**
     * Registration step reported by the server in the code reply; it stays null until
     * getCodeSuccess runs.
     */
    private String regStep = null;
    /**
     * Shared user from the application, filled in step by step by getCode, regist and
     * getCodeSuccess before registSuccess writes it to the database.
     */
    private User user;

    public SignInPresenter(ISignInView mSignInView) {
        this.mSignInView = mSignInView;
        mSignInModel = new SignInModeImpl();
        user = MyApplication.getInstance().getUser_2();
    }

    /**
     * 获取验证码
     */
    public void getCode() {
        if (mSignInModel == null || mSignInView == null)
            return;

        String phone = mSignInView.getPhone();

        if (!StringUtil.isEmpty(phone)) {
            // The phone is stored on the user before the request is sent, so the later insert
            // carries it.
            user.setMobileNo(phone);
            mSignInModel.getCode(phone, this);
        } else {
            mSignInView.showToast("请输入正确的电话号码");
        }
    }

    /**
     * 注册
     */
    public void regist() {
        // Registration is refused on the client when the code reply said the number is already at
        // "register", "addUserInfo" or "perfectInfo". Before any code reply, regStep is null and
        // this check is skipped.
        if (!StringUtil.isEmpty(regStep)) {
            if (regStep.equals("register") || regStep.equals("addUserInfo")
                    || regStep.equals("perfectInfo")) {
                mSignInView.showToast("该用户已注册,请登录");
                return;
            }
        }

        if (mSignInModel == null || mSignInView == null)
            return;

        String phone = mSignInView.getPhone();
        String code = mSignInView.getCode();
        String pwd = mSignInView.getPassword();
        // The third-party id is passed through without a check; only phone, code and password must
        // be non-empty.
        String thirdpartyid = mSignInView.getThirdpartyid();

        if (StringUtil.isEmpty(phone) || StringUtil.isEmpty(code)
                || StringUtil.isEmpty(pwd)) {
            mSignInView.showToast("请填写相应的内容");
        } else {
            mSignInModel.regist(phone, code, pwd, thirdpartyid, this);
            // These user fields are set after the request is sent, and the insert in registSuccess
            // depends on them.
            user.setMobileNo(phone);
            user.setPassword(pwd);
        }
    }

    @Override
    void showToast(String msg) {
        mSignInView.showToast(msg);
    }

    @Override
    public boolean onStart(String tag) {
        return true;
    }

    @Override
    public boolean onSuccess(String tag, Object object) {
        // When the base class reports the reply as handled, this presenter does nothing more with
        // it.
        if(super.onSuccess(tag,object)){

        } else {
            // Replies are dispatched by request path, and a reply that is not a RegisterResponse
            // is ignored.
            if ("/user/validate.gg".equals(tag)) {
                if (object instanceof RegisterResponse) {
                    RegisterResponse registerResponse = (RegisterResponse) object;
                    getCodeSuccess(registerResponse);
                }
            } else if ("/user/register.gg".equals(tag)) {
                if (object instanceof RegisterResponse) {
                    RegisterResponse registerResponse = (RegisterResponse) object;
                    registSuccess(registerResponse);
                }
            } else {
                LogUtil.i(TAG, "the tag is not expected");
            }
        }
        return true;
    }

    private void registSuccess(RegisterResponse registerResponse) {
        // Error codes are checked before status. A validate failure resets the code button so the
        // user can ask again, and a used username shows the server message. Status 1 leads to the
        // index screen. Any other reply gets no callback.
        if (registerResponse.getErrorCode() == NetWorkConstants.SERVERCODE_VALIDATE_FAILURE) {
            mSignInView.showToast("手机号验证失败");
            mSignInView.resetGetCodeBtn();
        } else if (registerResponse.getErrorCode() == NetWorkConstants.SERVERCODE_USERNAME_USED) {
            mSignInView.showToast(registerResponse.getErrorMsg());
        } else if (registerResponse.getStatus() == 1) {
            LogUtil.i(TAG, "regist success,status = " + registerResponse.getStatus());
            mSignInView.moveToIndex();
            // The insert runs off the main thread, and moveToIndex is called before it finishes.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    ContentResolver contentResolver = MyApplication.getInstance().getContentResolver();
                    PeanutContract.UserEntry.insertUser(contentResolver, user);
                    return null;
                }
            }.execute();
        }
    }

    private void getCodeSuccess(RegisterResponse registerResponse) {
        if (registerResponse.getErrorCode() == NetWorkConstants.SERVERCODE_GETCODE_FAILURE) {
            mSignInView.showToast(registerResponse.getErrorMsg());
            mSignInView.resetGetCodeBtn();
        } else {
            // Only a non-failure reply updates regStep, token and userId. Token and id stay on the
            // shared user until registSuccess inserts it.
            regStep = registerResponse.getRegStep();
            mSignInView.showCountDown();
            // 保存返回的 token 和 userId，注册成功后随用户一起写入数据库
            LogUtil.i(TAG, "put the token and id into cache");
            user.setToken(registerResponse.getToken());
            user.setUserId(registerResponse.getUserId());
        }
    }

    @Override
    public boolean onFailure(String url, Throwable t, int errorCode, String errorMsg) {
        if("/user/validate.gg".equals(url)){
            // Code and message are joined without a separator, so 500 and "error" show as
            // "500error". Failures on other paths show nothing.
            mSignInView.showToast(errorCode + errorMsg);
        } else if ("/user/register.gg".equals(url)){
            mSignInView.showToast(errorCode + errorMsg);
        }
        return true;
    }

}
