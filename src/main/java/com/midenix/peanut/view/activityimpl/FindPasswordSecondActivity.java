/*
 * Second step of password recovery: it shows the phone number passed in the intent, lets the user
 * ask for an SMS code, and takes the code and a new password. The work itself is handed to
 * FindPasswordSecondPresenter, which reads the inputs through the IFindPasswordSecondView getters.
 * One Handler serves two sources: SmsObserver messages that fill in the code field, and
 * once-a-second Timer ticks that drive the resend countdown. onResume starts a fresh countdown
 * each time, and onDestroy cancels the timer and unregisters the observer. startAutoLogin reads
 * the pwd field, which only getPwd sets, so getPwd must run before it.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.dao.PeanutContract;
import com.midenix.peanut.model.bean.User;
import com.midenix.peanut.presenter.FindPasswordSecondPresenter;
import com.midenix.peanut.service.SmsObserver;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ToolsUtil;
import com.midenix.peanut.view.IFindPasswordSecondView;
import com.midenix.peanut.view.widget.NavigationBar;

import java.util.Timer;
import java.util.TimerTask;

public class FindPasswordSecondActivity extends BaseActivity implements View.OnClickListener, IFindPasswordSecondView {

    protected static final String TAG = FindPasswordSecondActivity.class.getSimpleName();
    private NavigationBar mNavi;
    private TextView mTextPrompt;//密码prompt
    private EditText mCodeEt;//验证码
    private RelativeLayout mGetCodeBtn;//获取验证码按钮
    private Button mNextBtn;//重置
    private String phone;
    private EditText mPasswordEt;//密码
    private CheckBox mPasswordShowIv;//密码显示开关
    private SmsObserver mObserver;
    private Timer timer;
    /**
     * Countdown value shown as "N秒"; showCountDown and onDestroy reset it to 59, and each handler
     * tick lowers it by one until it reaches 0.
     */
    private int second = 59;
    private TimerTask timeTask;
    private TextView mGetCodeBtnText2;//倒计时
    private TextView mGetCodeFBtnTest1;
    private FindPasswordSecondPresenter mFindPasswordSecondPresenter;
    /**
     * Trimmed password cached by getPwd; the pwd in validatePwd is a separate local variable, so
     * typing alone never updates this field.
     */
    private String pwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_password_code_activity);
        initView();
        mFindPasswordSecondPresenter = new FindPasswordSecondPresenter(this);
        // The observer is given the shared handler, so any code it detects comes back as an
        // SMS_WHAT message and is put into the code field.
        mObserver = new SmsObserver(this, handler);
        // Passing true also reports changes under child URIs of SMS_URL; the matching unregister
        // is in onDestroy.
        getContentResolver().registerContentObserver(SmsObserver.SMS_URL, true, mObserver);
    }


    private void initView() {
        mNavi = (NavigationBar) findViewById(R.id.find_top_bar);
        mTextPrompt = (TextView) findViewById(R.id.find_pwd_code_tv);
        mCodeEt = (EditText) findViewById(R.id.sign_in_et_validate_code);
        mGetCodeBtn = (RelativeLayout) findViewById(R.id.sign_in_btn_get_code);
        mGetCodeFBtnTest1 = (TextView) findViewById(R.id.sign_in_btn_get_code_text1);
        mGetCodeBtnText2 = (TextView) findViewById(R.id.sign_in_btn_get_codeF_text2);
        mNextBtn = (Button) findViewById(R.id.log_in);
        mNextBtn.setText("确定");
        // When the extra is missing, phone stays null: the prompt keeps its layout text, the
        // get-code button is not set up here, and getPhone returns null.
        phone = getIntent().getStringExtra("user_phone");
        if (phone != null) {
            setGetCodeClickable(true);
            mTextPrompt.setText("您要找回账号  " + phone + " 的密码");
        }
        mPasswordEt = (EditText) findViewById(R.id.sign_in_et_pwd);
        mPasswordShowIv = (CheckBox) findViewById(R.id.sign_in_btn_pwd_show);
        initEvents();
    }

    /**
     * Background and clickability always change together, so the button never looks active while
     * it is disabled, or the reverse.
     */
    private void setGetCodeClickable(boolean b) {
        if (b) {
            mGetCodeBtn.setBackgroundResource(R.drawable.sign_in_get_code_btn_selected_bg);
            mGetCodeBtn.setClickable(true);
        } else {
            mGetCodeBtn.setBackgroundResource(R.drawable.sign_in_get_code_btn_bg);
            mGetCodeBtn.setClickable(false);
        }
    }

    private void initEvents() {
        mNavi.setLeftBtnOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        // Confirm starts disabled; checkButton enables it once the code field has text.
        mNextBtn.setClickable(false);
        mCodeEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit to the code, including the automatic fill from SMS, re-evaluates the
                // confirm button.
                checkButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mGetCodeBtn.setOnClickListener(this);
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
                    // Changing the input type switches between plain and masked display of the
                    // same text.
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//密码可见
                } else {
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }

    /**
     * The show-password toggle is visible only while the field holds text; after that the confirm
     * button is rechecked.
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

    /**
     * When the code field has text, the button is enabled at full opacity; otherwise it is
     * disabled and dimmed to 0.4 alpha.
     */
    private void checkButton() {
        if (!StringUtil.isEmpty(mCodeEt.getText().toString()) || !StringUtil.isEmpty(mCodeEt.getText().toString())) {
            mNextBtn.setBackgroundResource(R.drawable.tab1_fragment_empty_btn_bg_selector);
            mNextBtn.setClickable(true);
            mNextBtn.setAlpha(1f);
        } else {
            mNextBtn.setClickable(false);
            mNextBtn.setAlpha(0.4f);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navi_left_btn:
                finish();
                break;
            case R.id.sign_in_btn_get_code:
                mFindPasswordSecondPresenter.getCode();
                break;
            case R.id.log_in:
                mFindPasswordSecondPresenter.resetPwd();
                break;
            // This id also closes the screen, the same as the navigation bar's left button.
            case R.id.find_password_lift_btn:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * what == SMS_WHAT carries a received code in obj; what == 0 is a countdown tick posted by the
     * TimerTask in showCountDown.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SmsObserver.SMS_WHAT) {
                String code = (String) msg.obj;
                // Empty codes are ignored; setText fires the code field's TextWatcher, which runs
                // checkButton.
                if (!StringUtil.isEmpty(code) && mCodeEt != null)
                    mCodeEt.setText(code);
            } else if (msg.what == 0) {
                LogUtil.i(TAG, "countdown" + second);
                // Example: the first tick shows "59秒" and lowers second to 58. The tick that shows
                // "0秒" ends the countdown, so 60 ticks cover about 59 seconds, because the first
                // tick runs with no delay.
                mGetCodeBtnText2.setText(second + "秒");
                if (second == 0) {
                    LogUtil.i(TAG, "time out");
                    // The null check keeps a late tick, arriving after the timer was cleared, from
                    // restoring the button a second time.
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
                } else {
                    second--;
                }
            }

        }
    };

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public void showCountDown() {
        // Swaps the get-code label for the countdown text and locks the button until the handler
        // sees second reach 0.
        mGetCodeFBtnTest1.setVisibility(View.INVISIBLE);
        mGetCodeBtnText2.setVisibility(View.VISIBLE);
        setGetCodeClickable(false);
        // Any running timer is cancelled first, so only one task sends ticks and a restart does
        // not count down twice as fast.
        if (timer != null) {
            timer.cancel();
        }
        second = 59;
        timeTask = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so it only posts a message and the
                // handler updates the views.
                Message msg = Message.obtain();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        };
        timer = new Timer();
        // Starts at once, then repeats every 1000 ms.
        timer.schedule(timeTask, 0, 1000);
    }

    @Override
    public void showToast(String string) {
        ToolsUtil.showToast(this, string);
    }

    @Override
    public String getPwd() {
        if (mPasswordEt != null) {
            // Side effect: stores the trimmed password in pwd for startAutoLogin.
            pwd = mPasswordEt.getText().toString().trim();
            return pwd;
        }

        return null;
    }

    @Override
    public String getCode() {
        if (mCodeEt != null) {
            return mCodeEt.getText().toString().trim();
        }
        return null;
    }

    @Override
    public void startAutoLogin() {
        //保存到数据库
        User user = new User();
        user.setMobileNo(phone);
        user.setPassword(pwd);
        // Looks up the stored user id for this phone through the content resolver; a null id means
        // the account is not saved locally.
        user.setUserId(PeanutContract.UserEntry.getUserId(getContentResolver(), user));
        // Saves the new password locally under this phone when it is stored on this device, then
        // opens WelecomActivity. finish() keeps the user from returning here with Back.
        if (user.getUserId() != null) {
            PeanutContract.UserEntry.UpdatePassword(getContentResolver(), user);
        }
        startActivity(new Intent(this, WelecomActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from reaching the handler after the activity is gone.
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
        // Pairs with the registration in onCreate, so the observer does not outlive the activity.
        getContentResolver().unregisterContentObserver(mObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume, including the first one after onCreate and every return from another
        // screen, restarts the countdown at 59 and locks the get-code button.
        showCountDown();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
