/*
 * Base network callback for presenters. It turns common server error codes and HTTP failures into
 * toasts and returns a boolean that tells subclasses whether the response is already dealt with.
 * Subclasses call super.onSuccess or super.onFailure first and do their own processing only when
 * it returns false. An expired token shows a toast and, two seconds later, opens the login screen
 * in a fresh task.
 */
package com.midenix.peanut.presenter;

import android.content.Intent;
import android.os.Handler;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.response.BaseResponse;
import com.midenix.peanut.net.NetWorkCallBack;
import com.midenix.peanut.net.NetWorkConstants;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.activityimpl.SimpleLoginActivity;

public abstract class Presenter implements NetWorkCallBack {

    /**
     * Built from the runtime class, so log lines carry the subclass name.
     */
    protected final String TAG = getClass().getSimpleName();

    @Override
    public boolean onStart(String apiName) {
        return false;
    }

    @Override
    public boolean onSuccess(String url, Object obj) {
        // Starts true, so a null response and the three listed error codes count as handled.
        boolean handle = true;
        BaseResponse response = (BaseResponse) obj;
        if (response == null) {
            showToast(UIUtils.getString(R.string.server_error));
        } else {
            switch (response.getErrorCode()) {

                case NetWorkConstants.SERVERCODE_SERVERERROR_2:
                    showToast(response.getErrorMsg());
                    break;
                case NetWorkConstants.SERVERCODE_SERVERERROR_1:
                    showToast(response.getErrorMsg());
                    break;
                case NetWorkConstants.SERVERCODE_TOKEN_OVERDUE:
                    showToast("登录已失效,重新登录");
                    loginAgain();
                    break;
                // The sensitive-word case shows a toast but still returns false, so subclasses
                // also receive that response.
                case NetWorkConstants.SERVERCODE_HITTING_SENSITIVE_WORD://有敏感词
                    showToast("有敏感词,请重新输入");
                    handle = false;
                    break;
                default:
                    // Every other code, success included, is left for the subclass.
                    handle = false;
                    break;
            }

        }
        return handle;
    }

    private void loginAgain() {
        // new Handler() binds to the calling thread's Looper, so loginAgain must run on a thread
        // that has one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(), SimpleLoginActivity.class);
                // Starting an activity from the application context needs a new task; CLEAR_TASK
                // then removes the activities already in that task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//使用新的task
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);//清除原来的task
                MyApplication.getInstance().startActivity(intent);
            }
        }, 2000);
    }

    @Override
    public boolean onFailure(String url, Throwable error, int statusCode,
                             String strMsg) {
        boolean isHandle = false;

        // A network error shows a toast but still returns false. Only 500 counts as handled, and
        // other status codes get neither a toast nor handling.
        if (statusCode == NetWorkConstants.NETWORK_ERROR) {
            showToast(strMsg);
        } else if (statusCode == 500) {
            isHandle = true;
            showToast(UIUtils.getString(R.string.server_error));
        }

        return isHandle;
    }

    @Override
    public boolean onLoading(String url, long bytesWritten, long totalSize,
                             boolean isUploading) {
        return false;
    }

    void showToast(String msg) {
        UIUtils.showToastSafe(msg);
    }

}
