/*
 * Binds a phone number to the account through an SMS code. A valid typed number enables the
 * get-code button. Its click asks AccountBindlePresenter for a code and disables the button. The
 * presenter reports back through the IAccountBindleView methods: showCountDown starts a countdown
 * from 59 seconds, resetGetCodeBtn ends it early, showToast shows messages and bindleSuccess
 * closes the screen with result 1. A Timer thread only posts tick messages. The Handler applies
 * those ticks to the views on the main thread, and it also fills the code field when it receives
 * an SMS_WHAT message.
 */
package com.midenix.peanut.view.activityimpl;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.presenter.AccountBindlePresenter;
import com.midenix.peanut.service.SmsObserver;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ToolsUtil;
import com.midenix.peanut.view.IAccountBindleView;
import com.midenix.peanut.view.widget.NavigationBar;

import java.util.Timer;
import java.util.TimerTask;

public class AccountBindleActivity extends BaseActivity implements View.OnClickListener, IAccountBindleView {
    
    private EditText mPhoneEt;
    private EditText mCodeEt;
    private ImageView mPhoneClearIv;
    private RelativeLayout mGetCodeBtn;
    private TextView mGetCodeFBtnTest1;
    private TextView mGetCodeBtnText2;
    private Button mBtn;
    
    /**
     * Seconds left in the get-code countdown. Each place that stops the countdown sets it back to
     * 59, so the next countdown starts full.
     */
    private int second = 59;
    
    /**
     * Created on the main thread along with the activity, so messages posted from the Timer thread
     * are handled here, where views may be touched. Tick trace: the first tick shows 59秒 and
     * leaves 58. The tick that finds 0 shows 0秒, stops the timer, restores the get-code label and
     * button, and resets the counter to 59. The label therefore counts from 59 down to 0 over
     * about 60 seconds.
     */
    @SuppressLint("HandlerLeak")
    private android.os.Handler handler = new android.os.Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            // SMS_WHAT carries the code as a String in obj. An empty code, or a code field not yet
            // created by initView, is ignored.
            if (msg.what == SmsObserver.SMS_WHAT) {
                String code = (String) msg.obj;
                if (!StringUtil.isEmpty(code) && mCodeEt != null) {
                    mCodeEt.setText(code);
                }
            } else if (msg.what == 0) {
                LogUtil.i(TAG, "countdown" + second);
                mGetCodeBtnText2.setText(second + "秒");
                if (second == 0) {
                    LogUtil.i(TAG, "time out");
                    if (timer != null) {
                        // Cancelling the Timer also drops its scheduled task, so clearing timeTask
                        // below only releases the reference.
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
    /**
     * Non-null only while a countdown runs; the null checks on it decide whether there is a
     * countdown to stop.
     */
    private Timer timer;
    private TimerTask timeTask;
    private AccountBindlePresenter mPresenter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_count_bindle);
        mPresenter = new AccountBindlePresenter(this);
        initView();
    }
    
    private void initView() {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation);
        navigationBar.setLeftBtnOnClickListener(this);
        mPhoneEt = (EditText) this.findViewById(R.id.sign_in_et_phone);
        mCodeEt = (EditText) this.findViewById(R.id.sign_in_et_validate_code);
        mPhoneClearIv = (ImageView) findViewById(R.id.sign_in_btn_phone_clear);
        mGetCodeBtn = (RelativeLayout) findViewById(R.id.sign_in_btn_get_code);
        mBtn = (Button) findViewById(R.id.common_btn);
        mBtn.setText("立即保护");
        mGetCodeFBtnTest1 = (TextView) findViewById(R.id.sign_in_btn_get_code_text1);
        mGetCodeBtnText2 = (TextView) findViewById(R.id.sign_in_btn_get_codeF_text2);
        mPhoneEt.setHint("输入手机号");
        
        mPhoneEt.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including programmatic ones such as the clear icon's
                // setText(null).
                validatePhone(s, count);
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void afterTextChanged(Editable s) {}
        });
        mCodeEt.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateCode(s);
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            
            @Override
            public void afterTextChanged(Editable s) {}
        });
        
        mGetCodeBtn.setOnClickListener(this);
        mBtn.setOnClickListener(this);
        mPhoneClearIv.setOnClickListener(this);
    }
    
    private void validateCode(CharSequence s) {
        String code = s.toString();
        if (ToolsUtil.checkCode(code)) {
        }
        // Each code edit re-evaluates the main button from both fields.
        checkButton(s);
    }
    
    /**
     * The main button gets the inactive style and is disabled only when both the phone and code
     * fields are empty; text in either field enables it.
     */
    private void checkButton(CharSequence s) {
        if (StringUtil.isEmpty(mPhoneEt.getText().toString()) && StringUtil.isEmpty(mCodeEt.getText().toString())) {
            setClickableTrue(R.drawable.sign_in_btn_bg, getResources().getColor(R.color.color_c1e9ec), false);
        } else {
            setClickableTrue(R.drawable.tab1_fragment_empty_btn_bg_selector, Color.WHITE, true);
        }
    }
    
    /**
     * Background, text color and clickability are always applied together; b decides clickability,
     * and false disables the button.
     */
    private void setClickableTrue(int resid, int color, boolean b) {
        mBtn.setBackgroundResource(resid);
        mBtn.setTextColor(color);
        mBtn.setClickable(b);
    }
    
    /**
     * ToolsUtil.checkMobile decides whether the get-code button is enabled. Enabling it also
     * cancels a running countdown, so any edit that leaves a valid number stops the countdown and
     * lets a new code be requested at once.
     */
    private void validatePhone(CharSequence s, int count) {
        String phone = s.toString();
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
    
    private void setGetCodeClickable(boolean b) {
        if (b) {
            mGetCodeBtn.setBackgroundResource(R.drawable.sign_in_get_code_btn_selected_bg);
            mGetCodeBtn.setClickable(true);
            // Enabling the button while a countdown runs stops the countdown and restores the
            // label, so the button never shows a countdown while it is clickable.
            if (timer != null) {
                timer.cancel();
                timer = null;
                second = 59;
                mGetCodeFBtnTest1.setVisibility(View.VISIBLE);
                mGetCodeBtnText2.setVisibility(View.INVISIBLE);
            }
        } else {
            mGetCodeBtn.setBackgroundResource(R.drawable.sign_in_get_code_btn_bg);
            mGetCodeBtn.setClickable(false);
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navi_left_btn:
                finish();
                break;
            case R.id.common_btn:
                if (mPresenter != null) {
                    // The trimmed phone and code go to the presenter together with the fixed value
                    // 1.
                    mPresenter.bindleCode(mPhoneEt.getText().toString().trim(), 1, mCodeEt.getText().toString().trim());
                }
                break;
            case R.id.sign_in_btn_get_code:
                mPresenter.getCode(mPhoneEt.getText().toString().trim());
                // Disabled right after the request. The button comes back when the countdown ends,
                // when resetGetCodeBtn is called, or when a phone edit still validates.
                setGetCodeClickable(false);
                break;
            case R.id.sign_in_btn_phone_clear:
                // Clearing the field triggers the phone watcher, which hides this icon and
                // re-checks both buttons.
                mPhoneEt.setText(null);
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
    public void showToast(String string) {
        ToolsUtil.showToast(this, string);
    }
    
    @Override
    public void resetGetCodeBtn() {
        // Only a running timer is cancelled here. The label and button are restored either way, so
        // a call with no countdown running still leaves the get-code button enabled and labelled.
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
    public void showCountDown() {
        mGetCodeFBtnTest1.setVisibility(View.INVISIBLE);
        mGetCodeBtnText2.setVisibility(View.VISIBLE);
        timeTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        };
        timer = new Timer();
        timer.schedule(timeTask, 0, 1000);
    }
    
    @Override
    public void bindleSuccess() {
        // Result code 1 is set only on this success path, so the starting activity can tell a
        // completed binding from a back press, which leaves the default result.
        setResult(1);
        finish();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further tick messages from being posted after the screen is
        // destroyed.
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
    }
    
}
