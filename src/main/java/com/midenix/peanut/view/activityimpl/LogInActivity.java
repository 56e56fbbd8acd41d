/*
 * Drives the phone-and-password sign-in screen as the view half of a presenter pair.
 * LogInPresenter is built with this activity, and the login button calls it. The activity then
 * answers through showToast, moveToNext or thirdPartyLogin. On start, the newest stored user, if
 * any, becomes the current application user and fills both fields. Text watchers keep the clear
 * and show-password icons and the login button in step with the fields. Results from a QQ or Sina
 * authorization activity go to that platform's callback, chosen by currentPlatforms.
 */
package com.midenix.peanut.view.activityimpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.Set;

import com.share.library.QQUtil;
import com.share.library.ThirdUserInfo;
import com.share.library.UmengOauthUtils;
import com.share.library.view.Platforms;
import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.dao.PeanutContract;
import com.midenix.peanut.model.bean.User;
import com.midenix.peanut.presenter.LogInPresenter;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ToolsUtil;
import com.midenix.peanut.view.ILogInView;
import com.umeng.socialize.sso.UMSsoHandler;

public class LogInActivity extends BaseActivity implements View.OnClickListener, ILogInView {

	/**
	 * 手机号码输入框
	 */
	private EditText mPhoneEt;

	/**
	 * 密码输入框
	 */
	private EditText mPasswordEt;

	/***
	 * 提供Presenter
	 */
	private LogInPresenter mLogInPresenter;

	/**
	 * 手机输入的清空按钮
	 */
	private ImageView mPhoneClearIv;

	/**
	 * 密码显示隐藏按钮
	 */
	private CheckBox mPasswordShowIv;
	private Button mLogInBtn;
	/**
	 * Third-party profile passed on to SignInActivity by thirdPartyLogin; it is attached only when
	 * it is not null.
	 */
	private ThirdUserInfo mThirdUserInfo;
	/**
	 * Platform of the pending third-party authorization; onActivityResult uses it to pick which
	 * callback receives the result, and only logs the result while it is null.
	 */
	private Platforms currentPlatforms;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_in_activity);
		initView();
		// initView must run before initData: the prefill calls setText on the fields, and the
		// watchers added in initEvents then update the icons and the login button.
		mLogInPresenter = new LogInPresenter(this);
		UmengOauthUtils.configPlatforms(this);
		initData();
	}

	private void initData() {
		// Reads the most recently stored user through the content resolver; a null result leaves
		// both fields empty and the current user unchanged.
		User user=PeanutContract.getNewestUser(getContentResolver());
		if (user != null) {
			MyApplication.getInstance().setUser(user);
			// An account without a mobile number is shown by its user id instead, so an empty
			// mobile number puts the id in the phone field.
			if(StringUtil.isEmpty(user.getMobileNo())){
				mPhoneEt.setText(user.getUserId());
			}else{
				mPhoneEt.setText(user.getMobileNo());
			}
			mPasswordEt.setText(user.getPassword());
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
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		mPhoneEt = (EditText) findViewById(R.id.log_in_et_phone);
		mPasswordEt = (EditText) findViewById(R.id.log_in_et_pwd);
		mPhoneClearIv = (ImageView) findViewById(R.id.log_in_btn_phone_clear);
		mPasswordShowIv = (CheckBox) findViewById(R.id.log_in_btn_pwd_show);
		mLogInBtn = (Button) findViewById(R.id.log_in);
		initEvents();
		// Login starts unclickable and becomes clickable only once checkButton finds text in a
		// field.
		mLogInBtn.setClickable(false);
		findViewById(R.id.log_in_btn_find).setOnClickListener(this);

	}

	private void initEvents() {

		mPhoneEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Fires on every edit, including setText from initData and from the clear button,
				// so the icon and button state follow programmatic changes too.
				validatePhone(s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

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

		mPhoneClearIv.setOnClickListener(this);
		mPasswordShowIv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Both branches keep TYPE_CLASS_TEXT and only swap the variation between a
					// visible and a masked password.
					mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});

		mLogInBtn.setOnClickListener(this);

	}

	/***
	 * 验证手机输入框的输入字符
	 */
	private void validatePhone(CharSequence s) {
		/**
		 * 验证电话号码输入框的按钮显示
		 */
		String phone = s.toString();
		// When the field is empty the clear icon is made INVISIBLE rather than GONE, so it keeps
		// its space in the layout.
		if (!StringUtil.isEmpty(phone)) {
			mPhoneClearIv.setVisibility(View.VISIBLE);
		} else {
			mPhoneClearIv.setVisibility(View.INVISIBLE);
		}
		checkButton();
	}

	/***
	 * 验证密码输入框的输入字符
	 */
	private void validatePwd(CharSequence s) {
		/**** 验证密码输入框的按钮显示 */
		String pwd = s.toString();
		if (!StringUtil.isEmpty(pwd)) {
			mPasswordShowIv.setVisibility(View.VISIBLE);
		} else {
			mPasswordShowIv.setVisibility(View.INVISIBLE);
		}
		checkButton();
	}

	/***
	 * 判断登陆按钮的状态
	 */
	private void checkButton() {
		/****
		 * 控制登陆的按钮状态
		 */
		if (!StringUtil.isEmpty(mPhoneEt.getText().toString()) || !StringUtil.isEmpty(mPasswordEt.getText().toString())) {
			// Reached when at least one field has text: the test uses OR, so a phone number alone
			// enables the button. Alpha 1 versus 0.4 is the only visual sign of the state.
			mLogInBtn.setClickable(true);
			mLogInBtn.setAlpha(1f);
		} else {
			mLogInBtn.setClickable(false);
			mLogInBtn.setAlpha(0.4f);
		}
	}

	/***
	 * 根据按钮id更改UI
	 */
	@Override
	public void onClick(View v) {
		// login() takes no arguments; the view's getters, such as getPhone and getPwd, are what
		// expose the entered values.
		switch (v.getId()) {
		case R.id.log_in: // 登陆
			mLogInPresenter.login();
			break;
		case R.id.log_in_btn_phone_clear: // 清除电话号码
			// Clearing the text fires the phone watcher, which hides this icon again and rechecks
			// the login button.
			mPhoneEt.setText(null);
			break;
		case R.id.log_in_btn_find:
			startActivity(new Intent(this, FindPasswordActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Set<String> keys;
		// Every extra key of the returned intent is logged before the result is dispatched.
		LogUtil.e(TAG, "OOKEY-onActivityResult");
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				keys = bundle.keySet();
				for (String key : keys) {
					LogUtil.e(TAG, "OOKEY--" + key);
				}
			}
		}

		// Without a recorded platform the result is only logged.
		if (currentPlatforms != null) {
			switch (currentPlatforms) {
			case QQ:
				QQUtil.getInstance(getApplicationContext()).loginCallback(requestCode, resultCode, data);
				break;
			case SINA:
				// A Sina result goes to the SSO handler registered for this request code; if there
				// is none, the result is dropped.
				UMSsoHandler ssoHandler = UmengOauthUtils.getService().getConfig().getSsoHandler(requestCode);
				if (ssoHandler != null) {
					ssoHandler.authorizeCallBack(requestCode, resultCode, data);
				}
				break;

			default:
				break;
			}

		}

	}

	@Override
	public String getPhone() {
		// Trimmed, so surrounding spaces are removed and an entry of only spaces becomes empty.
		return mPhoneEt.getText().toString().trim();
	}

	@Override
	public String getPwd() {
		return mPasswordEt.getText().toString().trim();
	}

	@Override
	public void showToast(String string) {
		ToolsUtil.showToast(this, string);
	}

	@Override
	public void moveToNext(Class<? extends Activity> clazz) {
		Intent intent = new Intent(this, clazz);
		startActivity(intent);
		// finish removes this screen, so going back from the next screen does not return here.
		finish();
	}

	@Override
	public double getLatitude() {
		// Each read also copies the base activity's latitude into the application object, making
		// it available application-wide; longitude below works the same way.
		MyApplication.getInstance().setLatitude(super.getLatitude());
		return super.getLatitude();
	}

	@Override
	public double getLongitude() {
		MyApplication.getInstance().setLongitude(super.getLongitude());
		return super.getLongitude();
	}

	@Override
	public void startLogin() {
	}

	@Override
	public void thirdPartyLogin() {
		Intent intent = new Intent(this, SignInActivity.class);
		// The extra is left out when no third-party profile was captured, so SignInActivity opens
		// without it.
		if (mThirdUserInfo != null) {
			intent.putExtra("KEY_THIRDPARTY_USERINFO", mThirdUserInfo);
		}
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back always leads to SimpleLoginActivity and closes this screen; finish runs before the
		// default back handling.
		startActivity(new Intent(this, SimpleLoginActivity.class));
		finish();
		super.onBackPressed();
	}

}
