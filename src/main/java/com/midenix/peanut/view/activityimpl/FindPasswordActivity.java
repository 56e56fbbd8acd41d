/*
 * First step of password recovery, where the user enters a phone number. A text watcher shows the
 * clear icon and enables Next only while the field has text. Next calls FindPwdPresenter.getCode.
 * The presenter can read the number through getPhone and answers through showToast or goNext.
 * goNext passes the trimmed number to FindPasswordSecondActivity and closes this screen.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.midenix.peanut.R;
import com.midenix.peanut.presenter.FindPwdPresenter;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.IFindPwdView;
import com.midenix.peanut.view.widget.NavigationBar;

public class FindPasswordActivity extends BaseActivity implements
		android.view.View.OnClickListener, IFindPwdView {

	private EditText mPhoneEt;
	private ImageView mPhoneClearIv;
	private Button mNextBtn;
	private NavigationBar mNavi;
	private ImageView mPhoneOkPromptIv;
	private FindPwdPresenter mPresenter;
	/**
	 * Intent extra key under which goNext passes the phone number.
	 */
	public static final String USER_PHONE="user_phone";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password_phone_activity);
		initView();
		mPresenter = new FindPwdPresenter(this);
	}

	private void initView() {
		mPhoneEt = (EditText) findViewById(R.id.sign_in_et_phone);
		mPhoneClearIv = (ImageView) findViewById(R.id.sign_in_btn_phone_clear);
		mNextBtn = (Button) findViewById(R.id.log_in);
		mNavi = (NavigationBar) findViewById(R.id.find_top_bar);
		initEvents();
	}

	private void initEvents() {
		mPhoneEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				validatePhone(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		mPhoneClearIv.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
		// Next starts unclickable; checkButton enables it once the field has text.
		mNextBtn.setClickable(false);
		mNavi.setLeftBtnOnClickListener(this);

	}

	/**
	 * 根据输入切换清除按钮的显示，并刷新下一步按钮的状态
	 * 
	 * @param s 当前输入的手机号
	 */
	private void validatePhone(CharSequence s) {
		String phone = s.toString();
		if (!StringUtil.isEmpty(phone)) {
			mPhoneClearIv.setVisibility(View.VISIBLE);
		} else {
			mPhoneClearIv.setVisibility(View.INVISIBLE);
		}
		checkButton();
	}

	private void checkButton() {
		// Both operands test the same field, so Next is dimmed to 40% and disabled only while the
		// field is empty. Any text, even spaces, enables it.
		if (StringUtil.isEmpty(mPhoneEt.getText().toString())
				&& StringUtil.isEmpty(mPhoneEt.getText().toString())) {
			mNextBtn.setAlpha(0.4f);
			mNextBtn.setClickable(false);
		} else {
			// Only the enabled branch sets this background. Clearing the field afterwards changes
			// alpha and clickability but keeps this drawable.
			mNextBtn
					.setBackgroundResource(R.drawable.tab1_fragment_empty_btn_bg_selector);
			mNextBtn.setClickable(true);
			mNextBtn.setAlpha(1f);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.navi_left_btn:
			this.finish();
			break;
		case R.id.log_in:
			if (mPresenter != null) {
				mPresenter.getCode();
			}
			break;
		case R.id.sign_in_btn_phone_clear:
			// Clearing the field fires the text watcher, which hides the clear icon and disables
			// Next again.
			mPhoneEt.setText(null);
			break;

		default:
			break;
		}
	}

	@Override
	public void goNext() {
		// Trimmed, so spaces around the number are not passed on.
		String phone = mPhoneEt.getText().toString().trim();
		Intent intent = new Intent(FindPasswordActivity.this,FindPasswordSecondActivity.class);
		intent.putExtra(USER_PHONE, phone);
		startActivity(intent);
		// Closing this screen means going back from the second step skips the phone entry.
		finish();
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
	public String getPhone() {
		// Returns null only if called before initView has found the field.
		if (mPhoneEt != null) {
			return mPhoneEt.getText().toString().trim();
		} else {
			return null;
		}
	}

	@Override
	public void showToast(String str) {
		UIUtils.showToastSafe(str);
	}

}
