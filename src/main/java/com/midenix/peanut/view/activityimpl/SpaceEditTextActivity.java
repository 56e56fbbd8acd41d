/*
 * Single-field editor for either the "about me" sign (flag 8198) or the nickname (flag 8199),
 * chosen by the KEY_FLAG extra and prefilled from KEY_EDITE_TEXT. A text watcher cuts input back
 * to 140 or 7 characters and shows a counter for the sign. On confirm, trimmed and emoji-filtered
 * text is either sent to the presenter behind a progress dialog (sign) or returned to the caller
 * with result code 4369 (nickname). The presenter callbacks close the dialog and report the
 * outcome.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.presenter.SpaceEditePresenter;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.InputMethodUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ISpaceEditView;
import com.midenix.peanut.view.custome.MyTextWatcher;
import com.midenix.peanut.view.widget.NavigationBar;

/**
 * 编辑
 */
public class SpaceEditTextActivity extends BaseActivity implements View.OnClickListener, ISpaceEditView {

    private NavigationBar mNavigationBar;
    private EditText mEditText;
    private TextView mEtProgressTV;
    /**
     * Defaults to 0 when the extra is missing; then no title or hint is set, the limit stays 140,
     * and confirm submits nothing.
     */
    private int mFlag;
    SpaceEditePresenter mPresenter;
    private DialogFragment mProgressFragment;
    /**
     * The old text lets confirm skip unchanged input; the new text is kept so
     * onUpdateUserSignSuccess can publish the value that was sent.
     */
    private String mOldEditeText, mNewEditeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_space_edit);

        mNavigationBar = (NavigationBar) findViewById(R.id.navigation);
        mNavigationBar.setLeftBtnOnClickListener(this);
        mNavigationBar.setRightBtnOnClickListener(this);

        mEtProgressTV = (TextView) findViewById(R.id.f_space_ziliao_sign_progress);
        mEditText = (EditText) findViewById(R.id.f_space_ziliao_sign_edittext);
        setListener();

        mFlag = getIntent().getIntExtra("KEY_FLAG", 0);
        mOldEditeText = getIntent().getStringExtra("KEY_EDITE_TEXT");
        if (!StringUtil.isEmpty(mOldEditeText)) {
            mEditText.setText(mOldEditeText);
            // Puts the cursor after the prefilled text.
            mEditText.setSelection(mEditText.length());
        }
        switch (mFlag) {
            case 8198:
                setMyTitle("关于我");
                mEditText.setHint("写点专属于你自己的文字");
                break;
            case 8199:
                setMyTitle("昵称");
                mEditText.setHint("给自己起一个酷炫的名字吧");
                mEditText.setMinLines(1);
                mEtProgressTV.setVisibility(View.GONE);
                break;

        }

        mPresenter = new SpaceEditePresenter(this);
    }

    private void setListener() {
        mEditText.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing an 8th nickname character gives length 8 > 7, so the text is
                // reset to its first 7 characters with the cursor at 7. That setText re-enters
                // this watcher with length 7, which stops the cut.
                int length = s.toString().length();
                int limit = 140;
                switch (mFlag) {
                    case 8198:
                        limit = 140;
                        if (length <= limit) {
                            // The counter updates only while within the limit; text of 141 is cut
                            // to 140, and the re-entrant call then shows "140/140".
                            mEtProgressTV.setText(s.toString().length() + "/" + limit);
                        }
                        break;
                    case 8199:
                        limit = 7;
                        break;
                }
                // cut the text back to the limit of the current field
                if (length > limit) {
                    mEditText.setText(s.subSequence(0, limit));
                    mEditText.setSelection(limit);
                }
            }
        });
    }

    public void setMyTitle(String mTitle) {
        mNavigationBar.setTitle(mTitle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_left_btn:
                InputMethodUtil.hide(getApplicationContext(), mEditText);
                finish();
                break;

            case R.id.navi_right_btn:
                // Trimming happens before the empty check, so whitespace-only input counts as
                // empty.
                mNewEditeText = mEditText.getText().toString().trim();
                if (StringUtil.isEmpty(mNewEditeText)) {
                    UIUtils.showToastSafe("写点什么吧");
                    return;
                }
                // Compared before emoji filtering, so text that differs only in emoji is still
                // submitted.
                if (mNewEditeText.equals(mOldEditeText)) {
                    finish();
                    return;
                }
                String resultString = StringUtil.emojiFilte(mNewEditeText);

                switch (mFlag) {
                    case 8198:
                        mProgressFragment = DialogUtils.showProgressFragment(null,
                                getSupportFragmentManager());
                        // The activity stays open until a presenter callback dismisses the dialog
                        // and decides whether to finish.
                        mPresenter.updateUserSign(resultString);
                        break;
                    case 8199:
                        Intent data = new Intent();
                        data.putExtra("KEY_USERNICKNAME", resultString);
                        // The caller receives the nickname under KEY_USERNICKNAME with result code
                        // 4369; no request is made here.
                        setResult(4369, data);
                        finish();
                        break;
                }
                InputMethodUtil.hide(getApplicationContext(), mEditText);
                break;
        }
    }

    @Override
    public void onUpdateUserSignSuccess() {
        closeProgressDialog();
        UIUtils.showToastSafe("修改成功");
        if (MyApplication.getInstance().getUserView() != null) {
            // The filter is reapplied to mNewEditeText, giving the same string that was sent to
            // the presenter.
            MyApplication.getInstance().getUserView().setSign(StringUtil.emojiFilte(mNewEditeText));
        }
        // Result code 4368 tells the caller that the sign was saved.
        setResult(4368);
        finish();
    }

    @Override
    public void onUpdateUserSignFail() {
        closeProgressDialog();
        UIUtils.showToastSafe("修改失败");
    }

    void closeProgressDialog() {
        // Null unless a sign update was started, so this is a no-op for nickname edits.
        if (mProgressFragment != null)
            mProgressFragment.dismiss();
    }

    @Override
    public void onUpdateUserSignError() {
        closeProgressDialog();
        UIUtils.showToastSafe("修改失败");
    }

    @Override
    public void onUpdateUserSignServerError() {
        closeProgressDialog();
        UIUtils.showToastSafe("修改失败");
    }

    @Override
    public void onSensitiveWword() {
        closeProgressDialog();
        UIUtils.showToastSafe("有敏感词，请重新输入");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
