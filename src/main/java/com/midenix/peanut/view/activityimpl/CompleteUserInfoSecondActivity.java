/*
 * Second step of profile completion: it gathers residential address, birthday, education degree
 * and purpose through four dialogs. Each dialog callback writes display text to a label and the
 * chosen value into both a lazily created CompleteUserInfoRequest and the application-wide user
 * object. Text watchers on the four labels make the Complete button clickable only when all four
 * are filled. Tapping it disables the button and asks the presenter to complete the profile; the
 * presenter can re-enable it through setComBtnClickable, and moveToNext opens HomeActivity. The
 * sex chosen on the first page arrives as an intent extra.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.share.library.ThirdUserInfo;
import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.IdNamePair;
import com.midenix.peanut.model.request.CompleteUserInfoRequest;
import com.midenix.peanut.presenter.CompleteUserInfoSecondPressenter;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.ToolsUtil;
import com.midenix.peanut.view.ICompleteUserInfoSecondView;
import com.midenix.peanut.view.custome.MyTextWatcher;
import com.midenix.peanut.view.custome.ResidentialAddressDialog;
import com.midenix.peanut.view.custome.UserInfoBirthdayDialog;
import com.midenix.peanut.view.custome.UserInfoDegreeDialog;
import com.midenix.peanut.view.custome.UserInfoDialogListener;
import com.midenix.peanut.view.custome.UserInfoPurposeDialog;

/**
 * 完善基本信息页面第二页
 */
public class CompleteUserInfoSecondActivity extends BaseActivity implements View.OnClickListener,
        UserInfoDialogListener, ICompleteUserInfoSecondView {
    private CompleteUserInfoSecondPressenter mPresenter;
    private RelativeLayout mUserAddress;
    private RelativeLayout mUserBirthday;
    private RelativeLayout mUserDegree;
    private RelativeLayout mUserPurpose;

    private TextView mUserAddressTv;
    private TextView mUserBirthdayTv;
    private TextView mUserDegreeTv;
    private TextView mUserPurposeTv;

    private Button mCompleteFBtn;
    private ResidentialAddressDialog mResidentialAddressDialog;
    private UserInfoBirthdayDialog mUserInfoBirthDayDialog;
    private UserInfoDegreeDialog mUserInfoDegreeDialog;
    private UserInfoPurposeDialog mUserInfoPurposeDialog;
    private View mEmptyView;
    private TextView mLeftTv;
    /**
     * Read from the first page's intent with a default of -1; getUserInfo applies it only when it
     * is not -1.
     */
    private int sex;

    /**
     * Created on first use by getUserInfo and filled in by the dialog callbacks.
     */
    private CompleteUserInfoRequest mUserInfoRequest;
    /** 第三方用户资料 */
    private ThirdUserInfo mThirdPartUserInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_user_info_second_activity);
        initView();
        mPresenter = new CompleteUserInfoSecondPressenter(this);
        resolveThirdPartUserInfo();
    }

    /**
     * Keeps the third-party profile forwarded by the first page.
     */
    private void resolveThirdPartUserInfo() {
        // 第三方登陆的
        mThirdPartUserInfo = getIntent().getParcelableExtra("KEY_THIRDPARTY_USERINFO");
        if (null != mThirdPartUserInfo) {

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
        mUserAddress = (RelativeLayout) findViewById(R.id.user_residential_address);
        mUserBirthday = (RelativeLayout) findViewById(R.id.user_birthday);
        mUserDegree = (RelativeLayout) findViewById(R.id.user_degree);
        mUserPurpose = (RelativeLayout) findViewById(R.id.user_making_friends_purpose);

        mUserAddressTv = (TextView) findViewById(R.id.user_residential_address_tv);
        mUserBirthdayTv = (TextView) findViewById(R.id.user_birthday_tv);
        mUserDegreeTv = (TextView) findViewById(R.id.user_degree_tv);
        mUserPurposeTv = (TextView) findViewById(R.id.user_making_friends_purpose_tv);

        mCompleteFBtn = (Button) findViewById(R.id.common_btn);
        mCompleteFBtn.setText(R.string.complete_text);

        mLeftTv = (TextView) findViewById(R.id.top_bar_left_text);
        mLeftTv.setText(R.string.complete_info_top_bar_title_2);
        // Passed to each dialog's show call.
        mEmptyView = findViewById(R.id.complete_user_info_empty_view);

        mResidentialAddressDialog = new ResidentialAddressDialog(this);
        mUserInfoBirthDayDialog = new UserInfoBirthdayDialog(this);
        mUserInfoDegreeDialog = new UserInfoDegreeDialog(this);
        mUserInfoPurposeDialog = new UserInfoPurposeDialog(this);
        sex = getIntent().getIntExtra(CompleteUserInfoOneActivity.USER_SEX, -1);

        initEvents();
    }

    private void initEvents() {
        mUserAddress.setOnClickListener(this);
        mUserBirthday.setOnClickListener(this);
        mUserDegree.setOnClickListener(this);
        mUserPurpose.setOnClickListener(this);
        mCompleteFBtn.setOnClickListener(this);
        // Starts unclickable; only setBtnClickable or setComBtnClickable turn it back on.
        mCompleteFBtn.setClickable(false);

        mResidentialAddressDialog.setListener(this);
        mUserInfoBirthDayDialog.setListener(this);
        mUserInfoDegreeDialog.setListener(this);
        mUserInfoPurposeDialog.setListener(this);

        // The dialog callbacks call setText on these labels, which fires the watchers, so each
        // selection re-checks the button.
        mUserAddressTv.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setBtnClickable();

            }
        });

        mUserBirthdayTv.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setBtnClickable();

            }
        });

        mUserDegreeTv.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setBtnClickable();

            }
        });

        mUserPurposeTv.addTextChangedListener(new MyTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setBtnClickable();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_btn:
                if (mPresenter != null) {
                    // Disabled before the request so repeated taps cannot send it twice; the
                    // presenter can re-enable it through setComBtnClickable.
                    setClickableFalse();
                    mPresenter.completeUserInfo();
                }
                break;
            case R.id.user_residential_address:
                mResidentialAddressDialog.show(mEmptyView);
                break;
            case R.id.user_birthday:
                mUserInfoBirthDayDialog.show(mEmptyView);
                break;
            case R.id.user_degree:
                mUserInfoDegreeDialog.show(mEmptyView);
                break;
            case R.id.user_making_friends_purpose:
                mUserInfoPurposeDialog.show(mEmptyView);
                break;

        }
    }

    @Override
    public void selectAddress(IdNamePair pro, IdNamePair city) throws IllegalAccessException {
        if (pro == null || city == null) {
            throw new IllegalAccessException("the parameter province or city is null");
        }
        // Shows the pair as "province-city", for example "A" and "B" become "A-B".
        mUserAddressTv.setText(pro.getName() + "-" + city.getName());
        // Ids arrive as strings and are parsed to int here and below, so a non-numeric id throws
        // NumberFormatException.
        getUserInfo().setProvinceId(Integer.valueOf(pro.getId()));
        getUserInfo().setCityId(Integer.valueOf(city.getId()));

        MyApplication.getInstance().getUser_2().setProvinceId(Integer.parseInt(
                pro.getId()));
        MyApplication.getInstance().getUser_2().setCityId(Integer.parseInt(city.getId()));

    }

    @Override
    public void selectBirthday(String selectText) {
        mUserBirthdayTv.setText(selectText);
        // The birthday is stored in exactly the form the dialog displayed it.
        getUserInfo().setBirthday(selectText);

        MyApplication.getInstance().getUser_2().setBirthday(selectText);

    }

    @Override
    public void selectDegree(int id, String text) {
        mUserDegreeTv.setText(text);
        getUserInfo().setEductionId(id);

        MyApplication.getInstance().getUser_2().setEductionId(id);

    }

    @Override
    public void selectPurpose(int id, String text) {
        mUserPurposeTv.setText(text);
        getUserInfo().setPurposeId(id);
        MyApplication.getInstance().getUser_2().setPurposeId(id);

    }

    /**
     * Checks only the visible label texts, not the request fields, so all four must show text
     * before the button is enabled.
     */
    protected void setBtnClickable() {
        if (StringUtil.isEmpty(mUserAddressTv.getText().toString())
                || StringUtil.isEmpty(mUserBirthdayTv.getText().toString())
                || StringUtil.isEmpty(mUserDegreeTv.getText().toString())
                || StringUtil.isEmpty(mUserPurposeTv.getText().toString())) {
            setClickableFalse();
        } else {
            setClickableTrue();
        }
    }

    private void setClickableFalse() {
        mCompleteFBtn.setBackgroundResource(R.drawable.sign_in_btn_bg);
        mCompleteFBtn.setTextColor(getResources().getColor(R.color.color_c1e9ec));
        mCompleteFBtn.setClickable(false);
    }

    private void setClickableTrue() {
        mCompleteFBtn.setBackgroundResource(R.drawable.sign_in_btn_selected_bg);
        mCompleteFBtn.setTextColor(Color.WHITE);
        mCompleteFBtn.setClickable(true);
    }

    @Override
    public CompleteUserInfoRequest getUserInfo() {
        if (mUserInfoRequest == null) {
            mUserInfoRequest = new CompleteUserInfoRequest();
        }

        if (sex != -1) {
            mUserInfoRequest.setSex(sex);
        }
        return mUserInfoRequest;
    }

    @Override
    public void showToast(String string) {
        ToolsUtil.showToast(this, string);
    }

    @Override
    public void moveToNext() {
        // Finishing removes this page, so back from HomeActivity does not return here.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void setComBtnClickable() {
        // The null check guards calls that arrive before initView has found the button.
        if (mCompleteFBtn != null) {
            setClickableTrue();
        }
    }
}
