/*
 * Password-entry screen that shows the visibility toggle only while the field has text and uses it
 * to switch masking. The reset button is enabled and styled only for non-empty input. In onClick,
 * only the navigation bar's left button does anything, which is to close the screen.
 */
package com.midenix.peanut.view.activityimpl;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.midenix.peanut.R;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.view.widget.NavigationBar;

public class FindPasswordThirdActivity extends BaseActivity implements View.OnClickListener {

	private NavigationBar mNavi;
	private EditText mPasswordEt;// 密码
	private CheckBox mPasswordShowIv;// 密码显示开关
	private Button mNextBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password_reset_pwd_activity);
		initView();
	}

	private void initView() {
		mNavi = (NavigationBar) findViewById(R.id.find_top_bar);
		mNavi.setLeftBtnOnClickListener(this);
		mPasswordEt = (EditText) findViewById(R.id.sign_in_et_pwd);
		mPasswordShowIv = (CheckBox) findViewById(R.id.sign_in_btn_pwd_show);
		mNextBtn = (Button) findViewById(R.id.find_pwd_reset_btn);
		initEvents();
	}

	private void initEvents() {
		// The reset button's clicks go to onClick, where its id has no case of its own.
		mNextBtn.setOnClickListener(this);
		mPasswordEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				validatePwd(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mPasswordShowIv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 密码可见
				} else {
					mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
	}

	/**
	 * Shows the toggle for non-empty input and hides it when the field is cleared, then updates
	 * the button to match.
	 */
	private void validatePwd(CharSequence s) {
		String pwd = s.toString();
		if (!StringUtil.isEmpty(pwd)) {
			mPasswordShowIv.setVisibility(View.VISIBLE);

		} else {
			mPasswordShowIv.setVisibility(View.INVISIBLE);
		}
		checkButton();
	}

	/** 根据密码输入更新按钮状态 */
	private void checkButton() {
		if (! StringUtil.isEmpty(mPasswordEt.getText().toString())) {
			mNextBtn.setBackgroundResource(R.drawable.tab1_fragment_empty_btn_bg_selector);
			// -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
			mNextBtn.setTextColor(-1);
			mNextBtn.setClickable(true);
		} else {
			// Empty input gives the inactive background and the color_c1e9ec text, and makes the
			// button unclickable.
			mNextBtn.setBackgroundResource(R.drawable.sign_in_btn_bg);
			mNextBtn.setTextColor(getResources().getColor(R.color.color_c1e9ec));
			mNextBtn.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navi_left_btn:
			finish();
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
}
