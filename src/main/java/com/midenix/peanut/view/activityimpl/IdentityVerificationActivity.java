/*
 * Collects a real name and an identity card number, checks that neither is blank, and sends both
 * to the server while a progress dialog is shown. The success and failure callbacks both close
 * that dialog first. onVerifyResult then picks a toast from the response's status and error code,
 * and finishes with RESULT_VERIFIED only when the status is 1.
 */
package com.midenix.peanut.view.activityimpl;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.midenix.peanut.R;
import com.midenix.peanut.model.request.IDVerifyRequest;
import com.midenix.peanut.model.response.CommonResponse;
import com.midenix.peanut.net.NetWorkConstants;
import com.midenix.peanut.net.NetworkDataApi;
import com.midenix.peanut.presenter.Presenter;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.KeyBoardUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.widget.NavigationBar;

/**
 * Real-name verification: the user enters a real name and an identity card number, which go to
 * /user/idverify.gg. A verified user gets result code 1, which the medal page reloads on.
 */
public class IdentityVerificationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Same value as Activity.RESULT_FIRST_USER; it is set only after a status of 1.
     */
    public static final int RESULT_VERIFIED = 1;

    private EditText mNameET;
    private EditText mIdCardET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_verification);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation);
        navigationBar.setLeftBtnOnClickListener(this);
        mNameET = (EditText) findViewById(R.id.id_verify_name);
        mIdCardET = (EditText) findViewById(R.id.id_verify_card);
        findViewById(R.id.id_verify_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_left_btn:
                finish();
                break;
            case R.id.id_verify_commit:
                commit();
                break;
            default:
                break;
        }
    }

    private void commit() {
        String name = mNameET.getText().toString().trim();
        String idCard = mIdCardET.getText().toString().trim();
        // The name is checked first, so when both fields are blank only the name message appears.
        // Both values are trimmed, so input made only of spaces counts as empty.
        if (StringUtil.isEmpty(name)) {
            UIUtils.showToastSafe(getString(R.string.id_verify_name_empty));
            return;
        }
        if (StringUtil.isEmpty(idCard)) {
            UIUtils.showToastSafe(getString(R.string.id_verify_card_empty));
            return;
        }
        // The keyboard is closed before the progress dialog appears over the form.
        KeyBoardUtil.closeKeybord(mIdCardET, getApplicationContext());
        IDVerifyRequest request = new IDVerifyRequest();
        request.setRealName(name);
        request.setIdCard(idCard);
        DialogUtils.showProgressFragment(null, getSupportFragmentManager());
        NetworkDataApi.getInstance().idVerify(request, CommonResponse.class, new Presenter() {
            @Override
            public boolean onSuccess(String url, Object obj) {
                DialogUtils.closeProgressFragment();
                // Only a CommonResponse that the base Presenter leaves unhandled reaches
                // onVerifyResult; in every case the dialog has already been closed.
                if (!super.onSuccess(url, obj) && obj instanceof CommonResponse) {
                    onVerifyResult((CommonResponse) obj);
                }
                return true;
            }

            @Override
            public boolean onFailure(String url, Throwable error, int statusCode, String strMsg) {
                DialogUtils.closeProgressFragment();
                // The generic failure toast appears only when the base Presenter has not handled
                // the failure itself.
                if (!super.onFailure(url, error, statusCode, strMsg)) {
                    UIUtils.showToastSafe(getString(R.string.id_verify_fail));
                }
                return true;
            }
        });
    }

    /**
     * Status 1 means verified. Otherwise the error code chooses the message: a bad card, an
     * unknown user, or a generic failure for any other code.
     */
    private void onVerifyResult(CommonResponse response) {
        if (response.getStatus() == 1) {
            UIUtils.showToastSafe(getString(R.string.id_verify_success));
            setResult(RESULT_VERIFIED);
            finish();
        } else if (response.getErrorCode() == NetWorkConstants.SERVERCODE_ID_VERIFY_ERROR) {
            UIUtils.showToastSafe(getString(R.string.id_verify_card_error));
        } else if (response.getErrorCode() == NetWorkConstants.SERVERCODE_USER_NOTFOUND) {
            UIUtils.showToastSafe(getString(R.string.id_verify_user_not_found));
        } else {
            UIUtils.showToastSafe(getString(R.string.id_verify_fail));
        }
    }
}
