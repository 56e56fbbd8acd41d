/*
 * Registration screen whose phone, SMS-code and password fields SignInPresenter reads through
 * getPhone, getCode, getPassword and getThirdpartyid. Text watchers show or hide the helper icons
 * and switch the get-code and submit buttons. A content observer on SMS messages and a
 * once-a-second Timer both post to the same handler. On the main thread, that handler fills in a
 * received code or runs the 59-second countdown on the get-code button. When moveToIndex is
 * called, any third-party user info from the launching Intent is forwarded to
 * CompleteUserInfoOneActivity.
 */
package com.midenix.peanut.view.activityimpl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.share.library.ThirdUserInfo;
import com.midenix.peanut.R;
import com.midenix.peanut.presenter.SignInPresenter;
import com.midenix.peanut.service.SmsObserver;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ToolsUtil;
import com.midenix.peanut.view.ISignInView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册，登陆界面
 */
public class SignInActivity extends BaseActivity implements View.OnClickListener, ISignInView {

	protected static final String TAG = SignInActivity.class.getSimpleName();
	private EditText mPhoneEt;
	private EditText mCodeEt;
	private EditText mPasswordEt;
	private ImageView mPhoneClearIv;
	private CheckBox mPasswordShowIv;
	private RelativeLayout mGetCodeBtn;
	private TextView mGetCodeFBtnTest1;
	private TextView mGetCodeBtnText2;
	private Button mSignInBtn;
	private SignInPresenter mSignInPresenter;
	private Timer timer;
	private TimerTask timeTask;
	/**
	 * Seconds shown on the get-code button; counts down to 0 and is set back to 59 when the
	 * countdown ends or is restarted.
	 */
	private int second = 59;
	private ThirdUserInfo mThirdPartUserInfo;
	private SmsObserver mObserver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_in_activity);
		// Null when the screen was not opened with third-party user info; getThirdpartyid then
		// reports "0".
		mThirdPartUserInfo = getIntent().getParcelableExtra("KEY_THIRDPARTY_USERINFO");

		initView();
		mSignInPresenter = new SignInPresenter(this);
		// handler is a field initializer, so it is already built when the observer receives it
		// here.
		mObserver = new SmsObserver(this, handler);

		// 注册短信变化监听
		this.getContentResolver().registerContentObserver(SmsObserver.SMS_URL, true, mObserver);
	}

	private void initView() {
		mPhoneEt = (EditText) findViewById(R.id.sign_in_et_phone);
		mCodeEt = (EditText) findViewById(R.id.sign_in_et_validate_code);
		mPasswordEt = (EditText) findViewById(R.id.sign_in_et_pwd);
		mPhoneClearIv = (ImageView) findViewById(R.id.sign_in_btn_phone_clear);
		mPasswordShowIv = (CheckBox) findViewById(R.id.sign_in_btn_pwd_show);
		mGetCodeBtn = (RelativeLayout) findViewById(R.id.sign_in_btn_get_code);
		mGetCodeFBtnTest1 = (TextView) findViewById(R.id.sign_in_btn_get_code_text1);
		mGetCodeBtnText2 = (TextView) findViewById(R.id.sign_in_btn_get_codeF_text2);
		mSignInBtn = (Button) findViewById(R.id.sign_in);
		initEvents();
	}

	private void initEvents() {
		findViewById(R.id.sign_in_lift_btn).setOnClickListener(this);
		mGetCodeBtn.setOnClickListener(this);
		mSignInBtn.setOnClickListener(this);
		mPhoneClearIv.setOnClickListener(this);

		mPasswordShowIv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Switching the variation while keeping the text class shows or hides the
					// password characters without changing the keyboard.
					mPasswordEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
				} else {
					mPasswordEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
				}
			}
		});

		mPhoneEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				validatePhone(s, count);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mCodeEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				validateCode(s);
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

	}

	@SuppressWarnings("deprecation")
	private void validatePwd(CharSequence s) {
		String pwd = s.toString();
		if (!StringUtil.isEmpty(pwd)) {
			mPasswordShowIv.setVisibility(View.VISIBLE);
		} else {
			mPasswordShowIv.setVisibility(View.INVISIBLE);
		}

		checkButton(s);
	}

	private void checkButton(CharSequence s) {
		// The submit button is disabled only while all three fields are empty. Typing "1" into the
		// phone field alone is enough to enable it.
		if (StringUtil.isEmpty(mPhoneEt.getText().toString()) && StringUtil.isEmpty(mCodeEt.getText().toString()) && StringUtil.isEmpty(mPasswordEt.getText().toString())) {
			mSignInBtn.setBackgroundResource(R.drawable.sign_in_btn_bg2);
			mSignInBtn.setTextColor(getResources().getColor(R.color.color_ffeee6));
			mSignInBtn.setClickable(false);
		} else {
			mSignInBtn.setBackgroundResource(R.drawable.sign_in_btn_selected_bg2);
			mSignInBtn.setTextColor(Color.WHITE);
			mSignInBtn.setClickable(true);
		}
	}

	private void validateCode(CharSequence s) {
		if (ToolsUtil.checkCode(s.toString())) {

		}

		checkButton(s);
	}

	@SuppressWarnings("deprecation")
	private void validatePhone(CharSequence s, int count) {
		String phone = s.toString();
		// Every edit checks the phone number again; the get-code button responds only while
		// ToolsUtil.checkMobile accepts it.
		if (ToolsUtil.checkMobile(phone)) {
			setGetCodeClickable(true);
		} else {
			setGetCodeClickable(false);
		}
		if (!StringUtil.isEmpty(phone)) {
			mPhoneClearIv.setVisibility(View.VISIBLE);
		} else {
			mPhoneClearIv.setVisibility(View.INVISIBLE);
		}

		checkButton(s);
	}

	@SuppressWarnings("deprecation")
	private void setGetCodeClickable(boolean b) {
		if (b) {
			mGetCodeBtn.setBackgroundResource(R.drawable.sign_in_get_code_btn_selected_bg);
			mGetCodeBtn.setClickable(true);
		} else {
			mGetCodeBtn.setBackgroundResource(R.drawable.sign_in_get_code_btn_bg);
			mGetCodeBtn.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_in_btn_get_code:
			mSignInPresenter.getCode();
			// Disabled right after requesting so the code is not requested twice; the end of the
			// countdown or resetGetCodeBtn turns it back on.
			setGetCodeClickable(false);
			break;
		case R.id.sign_in_btn_phone_clear:
			// Clearing fires the phone watcher, which hides this clear icon and disables the
			// get-code button.
			mPhoneEt.setText(null);
			break;
		case R.id.sign_in:
			mSignInPresenter.regist();
			break;
		case R.id.sign_in_lift_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public String getPhone() {

		return mPhoneEt.getText().toString().trim();
	}

	@Override
	public String getCode() {

		return mCodeEt.getText().toString().trim();
	}

	@Override
	public String getPassword() {

		return mPasswordEt.getText().toString().trim();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SmsObserver.SMS_WHAT) {
				String code = (String) msg.obj;
				// Setting the text also fires the code watcher, so the submit button state updates
				// as if the user had typed the code.
				if (!StringUtil.isEmpty(code) && mCodeEt != null) {
					mCodeEt.setText(code);
				}
			} else if (msg.what == 0) {
				LogUtil.i(TAG, "countdown" + second);
				// The value is shown before it is decremented, so the ticks show 59 down to 0: 60
				// ticks, the first at once, then one per second.
				mGetCodeBtnText2.setText(second + "秒");
				if (second == 0) {
					LogUtil.i(TAG, "time out");
					// The button is restored only when a timer is still running, so a countdown
					// already stopped by resetGetCodeBtn or onDestroy is not restored a second
					// time.
					if (timer != null) {
						timer.cancel();
						timer = null;
						mGetCodeFBtnTest1.setVisibility(View.VISIBLE);
						mGetCodeBtnText2.setVisibility(View.INVISIBLE);

						setGetCodeClickable(true);
					}
					if (timeTask != null) {
						timeTask = null;
					}
					second = 59;
				} else {
					second--;
				}
			}
		}

	};

	@Override
	public void showCountDown() {
		mGetCodeFBtnTest1.setVisibility(View.INVISIBLE);
		mGetCodeBtnText2.setVisibility(View.VISIBLE);

		// Restarting cancels the old timer and drops any tick already queued, so an old tick
		// cannot change second after it is reset.
		if (timer != null) {
			timer.cancel();
			handler.removeMessages(0);
			second = 59;
		}
		timeTask = new TimerTask() {

			@Override
			public void run() {

				Message msg = Message.obtain();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		};
		timer = new Timer();
		// Runs first with no delay, then every 1000 ms on the Timer's own thread. The task only
		// posts a message, and all view changes happen in the handler on the main thread.
		timer.schedule(timeTask, 0, 1000);
	}

	@Override
	public void showToast(String msg) {
		ToolsUtil.showToast(this, msg);
	}

	@Override
	public void moveToIndex() {
		Intent intent = new Intent(this, CompleteUserInfoOneActivity.class);
		if (mThirdPartUserInfo != null) {
			intent.putExtra("KEY_THIRDPARTY_USERINFO", mThirdPartUserInfo);
		}
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks after the activity is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timeTask != null) {
			timeTask = null;
		}
		second = 59;
		mGetCodeFBtnTest1.setVisibility(View.VISIBLE);
		mGetCodeBtnText2.setVisibility(View.INVISIBLE);

		// Pairs with the registration in onCreate so the observer does not outlive the activity.
		this.getContentResolver().unregisterContentObserver(mObserver);
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public void resetGetCodeBtn() {
		// Stops the countdown at once, whatever time is left, and makes the button usable again.
		if (timer != null) {
			timer.cancel();
			timer = null;
			second = 59;
		}
		mGetCodeFBtnTest1.setVisibility(View.VISIBLE);
		mGetCodeBtnText2.setVisibility(View.INVISIBLE);
		setGetCodeClickable(true);
	}

	@Override
	public String getThirdpartyid() {

		// Returns "0" when there is no third-party info or its uid is empty.
		return mThirdPartUserInfo != null && !StringUtil.isEmpty(mThirdPartUserInfo.getUid()) ? mThirdPartUserInfo.getUid() : "0";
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
