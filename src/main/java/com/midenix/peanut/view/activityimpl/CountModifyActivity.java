/*
 * Lets a logged-in user set a new password. A text watcher shows the visibility checkbox only
 * while the field has text, and the checkbox switches the field between masked and plain input.
 * The right navigation button checks the trimmed input, shows a progress dialog, and passes the
 * stored user's current password plus the new one to CountModifyPresenter. The presenter answers
 * through the ICountModifyView callbacks at the bottom, which close the dialog and show a toast.
 */
package com.midenix.peanut.view.activityimpl;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.presenter.CountModifyPresenter;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ToolsUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.ICountModifyView;
import com.midenix.peanut.view.widget.NavigationBar;

public class CountModifyActivity extends BaseActivity implements
		View.OnClickListener, ICountModifyView {
	private EditText mNewPswEText;
	private CheckBox mCheckNewPsw;
	private CountModifyPresenter mPresenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_count_modifypsw);
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation);
		navigationBar.setLeftBtnOnClickListener(this);
		navigationBar.setRightBtnOnClickListener(this);
		mNewPswEText = (EditText) findViewById(R.id.a_count_newpassword);
		mCheckNewPsw = (CheckBox) findViewById(R.id.sign_in_btn_pwd_show);
		setListener();
		mPresenter = new CountModifyPresenter(this);
	}

	private void setListener() {
		mNewPswEText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String pwd = s.toString();
				// The checkbox is hidden with INVISIBLE rather than GONE, so it keeps its layout
				// space and the field does not shift as text appears.
				if (StringUtil.isEmpty(pwd)) {
					mCheckNewPsw.setVisibility(View.INVISIBLE);
				} else {
					mCheckNewPsw.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mCheckNewPsw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// 选中，显示密码
					mNewPswEText
							.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					// 不选中
					mNewPswEText.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// Moves the cursor after the last character, so typing continues at the end once
				// the input type has changed.
				mNewPswEText.setSelection((mNewPswEText.getText()).length());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navi_left_btn:
			this.finish();
			break;
		case R.id.navi_right_btn:
			// The value is trimmed, so input made only of spaces counts as empty and gets the
			// first toast.
			String newPsw = mNewPswEText.getText().toString().trim();
			if (StringUtil.isEmpty(newPsw)) {
				UIUtils.showToastSafe("请输入新密码");
			} else {
				// Input that ToolsUtil.checkPwd rejects gets a toast, and no request or dialog is
				// started.
				if (!ToolsUtil.checkPwd(newPsw)) {
					UIUtils.showToastSafe("请输入6-12数字或字母");
				} else {
					// The old password is not typed by the user; it is read from the user object
					// held by MyApplication.
					String oldPsw = MyApplication.getInstance().getUser_2()
							.getPassword();
					// The dialog opens before the request, and the result callbacks below close
					// it.
					DialogUtils
							.showProgressFragment(null, getSupportFragmentManager());
					mPresenter.updatePassword(oldPsw, newPsw);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onModifySuccess() {
		DialogUtils.closeProgressFragment();
		UIUtils.showToastSafe("修改成功");
		// Success also closes the screen. On failure or error the screen stays open so the user
		// can try again.
		finish();
	}

	@Override
	public void onModifyFail() {
		DialogUtils.closeProgressFragment();
		UIUtils.showToastSafe("修改失败");
	}

	@Override
	public void onModifyError() {
		DialogUtils.closeProgressFragment();
		UIUtils.showToastSafe("服务开小差,一会再来嘛");
	}

	@Override
	public void onModifyPswError() {
		// Only shows a toast; the screen stays open.
		UIUtils.showToastSafe("密码不正确");
	}
}
