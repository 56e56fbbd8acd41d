/*
 * Profile-completion screen shown after registration. It fills the nickname and residence from a
 * Step0Reponse in the intent and the birthday from a generated default, then lets the user choose
 * sex, residence and birthday. Residence and birthday choices come back through the
 * UserInfoDialogListener callbacks, which also write them into the application's getUser_2 object.
 * The finish button is enabled only when the nickname, residence and birthday fields hold text.
 * Its click passes the form to FullInfoPresenter.Sigin, and moveToIndex then moves on to
 * UploadAvatarActivity.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.share.library.ThirdUserInfo;
import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.IdNamePair;
import com.midenix.peanut.model.response.Step0Reponse;
import com.midenix.peanut.presenter.FullInfoPresenter;
import com.midenix.peanut.util.KeyBoardUtil;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.view.IFullInfoView;
import com.midenix.peanut.view.custome.MyTextWatcher;
import com.midenix.peanut.view.custome.ResidentialAddressDialog;
import com.midenix.peanut.view.custome.UserInfoBirthdayDialog;
import com.midenix.peanut.view.custome.UserInfoDialogListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FullInfoActivity extends BaseActivity implements View.OnClickListener, UserInfoDialogListener, IFullInfoView
{
    private View man;
    private View girl;
    /**
     * Values stored in sex and sent to Sigin: 0 for man, 1 for girl.
     */
    private final static int MAN = 0;
    private final static int GIRL = 1;
    private Button mBtn;
    private RelativeLayout mResidenceLayout;
    private RelativeLayout mBirthdayLayout;
    private ResidentialAddressDialog mResidentialAddressDialog;
    private UserInfoBirthdayDialog mUserInfoBirthDayDialog;
    private View mEmptyView;
    private TextView mResidence;
    private TextView mBirthDay;
    private EditText mNickName;
    private ThirdUserInfo mThirdUserInfo;
    private FullInfoPresenter mPresenter;
    /**
     * -1 means no sex chosen yet; it is read from the "sex_key" extra, which also defaults to -1.
     */
    private int sex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_info);
        mPresenter = new FullInfoPresenter(this);
        // Third-party login info; when it is absent, onClick sends an empty uid.
        mThirdUserInfo = getIntent().getParcelableExtra("KEY_THIRDPARTY_USERINFO");
        sex = getIntent().getIntExtra("sex_key", -1);
        initView();
        initEvents();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    private void initView()
    {
        mNickName = (EditText) findViewById(R.id.complete_user_info_nickname);
        mBirthDay = (TextView) findViewById(R.id.user_birthday_tv);
        mResidence = (TextView) findViewById(R.id.user_residential_address_tv);
        man = findViewById(R.id.complete_user_info_man_btn);
        girl = findViewById(R.id.complete_user_info_girl_btn);
        mBtn = (Button) findViewById(R.id.common_btn);
        mResidenceLayout = (RelativeLayout) findViewById(R.id.user_residential_address);
        mBirthdayLayout = (RelativeLayout) findViewById(R.id.user_birthday);
        mResidentialAddressDialog = new ResidentialAddressDialog(this);
        mUserInfoBirthDayDialog = new UserInfoBirthdayDialog(this);
        mEmptyView = findViewById(R.id.complete_user_info_empty_view);
        mBtn.setText("完成注册");
        // The intent must carry a Step0Reponse under "parcelable_key", because refreshUI calls its
        // getters without checking for null.
        Step0Reponse data = getIntent().getParcelableExtra("parcelable_key");
        refreshUI(data);
    }

    private void initEvents()
    {
        mResidenceLayout.setOnClickListener(this);
        mBirthdayLayout.setOnClickListener(this);
        mResidentialAddressDialog.setListener(this);
        mUserInfoBirthDayDialog.setListener(this);
        mBtn.setOnClickListener(this);
        // Sets the button's first state; refreshUI has already filled the fields at this point, so
        // the button can start enabled.
        checkBtn(sex);
        girl.setOnClickListener(this);
        man.setOnClickListener(this);

        // Each of the three fields rechecks the button on every change, including text set from
        // the dialogs and from refreshUI.
        mNickName.addTextChangedListener(new MyTextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				checkBtn(sex);
			}
		});
        mResidence.addTextChangedListener(new MyTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				checkBtn(sex);
			}
		});
        
        mBirthDay.addTextChangedListener(new MyTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				checkBtn(sex);
			}
		});
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.common_btn:
                if(mPresenter != null){
                	String uid = "";
                	
                	if(mThirdUserInfo != null){
                		uid = mThirdUserInfo.getUid();
                	}
                	// The nickname is trimmed, while the birthday is sent as displayed, for
                	// example in the 1990-MM-dd form set by refreshUI.
                	mPresenter.Sigin(mNickName.getText().toString().trim(), sex, mBirthDay.getText().toString(), uid);
                }
                break;
            case R.id.user_residential_address:
                if (mResidentialAddressDialog != null)
                {
                	// The keyboard is closed before the dialog appears, anchored to mEmptyView.
                	KeyBoardUtil.closeKeybord(mNickName, this);
                    mResidentialAddressDialog.show(mEmptyView);
                }
                break;
            case R.id.user_birthday:
                if (mUserInfoBirthDayDialog != null)
                {
                	KeyBoardUtil.closeKeybord(mNickName, this);
                    mUserInfoBirthDayDialog.show(mEmptyView);
                }
                break;
            case R.id.complete_user_info_girl_btn:
                selectSex(GIRL);
                break;
            case R.id.complete_user_info_man_btn:
                selectSex(MAN);
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the chosen button, resets the other, stores the value in sex and rechecks the
     * finish button; any type other than MAN counts as GIRL.
     */
    private void selectSex(int type)
    {
        if (type == MAN){
            selectMain(true);
            selectGirl(false);
            sex = MAN;
        }else{
            selectMain(false);
            selectGirl(true);
            sex = GIRL;
        }
        checkBtn(sex);
    }

    private void selectGirl(boolean flag)
    {
        if (flag){
            girl.setBackgroundResource(R.drawable.girl_btn_sel_bg);
        }else{
            girl.setBackgroundResource(R.drawable.sex_btn_nor_bg);
        }
    }

    private void selectMain(boolean flag)
    {
        if (flag)
        {
            man.setBackgroundResource(R.drawable.man_btn_sel_bg);
        } else {
            man.setBackgroundResource(R.drawable.sex_btn_nor_bg);
        }
    }

    @Override
    public void selectAddress(IdNamePair province, IdNamePair city) throws IllegalAccessException
    {
        // If either part is missing, the field and the stored ids stay unchanged.
        if(province == null || city == null)
            return ;
        LogUtil.i(TAG, province.getId() + "==" + city.getId());
        // Shown as "<province name>-<city name>".
        mResidence.setText(province.getName() + "-" + city.getName());
        // The ids must be decimal strings; Integer.parseInt throws NumberFormatException
        // otherwise.
        MyApplication.getInstance().getUser_2().setProvinceId(Integer.parseInt(province.getId()));
        MyApplication.getInstance().getUser_2().setCityId(Integer.parseInt(city.getId()));
    }

    @Override
    public void selectBirthday(String birthday)
    {
        mBirthDay.setText(birthday);
        // The birthday is kept both in the visible field, which the finish button reads, and in
        // the application's user object.
        MyApplication.getInstance().getUser_2().setBirthday(birthday);
    }

    @Override
    public void selectDegree(int degreeId, String degreeText)
    {

    }

    @Override
    public void selectPurpose(int purposeId, String purpuseText)
    {
    }


    private void checkBtn(int sex){

        // All three texts must be non-empty, with the nickname checked after trimming.
        if ( !StringUtil.isEmpty(mNickName.getText().toString().trim()) 
        		&& !StringUtil.isEmpty(mResidence.getText().toString()) 
        		&&  !StringUtil.isEmpty(mBirthDay.getText().toString())){
        	setClickableTrue(true);
        }else {
        	 setClickableTrue(false);
        }
    }

    /**
     * A disabled button is dimmed to 0.4 alpha as well as made unclickable.
     */
    private void setClickableTrue(boolean clickable) {
        mBtn.setClickable(clickable);
        if (clickable) {
            mBtn.setAlpha(1f);
        } else {
            mBtn.setAlpha(0.4f);
        }
    }

	@Override
	public void refreshUI(Step0Reponse reponse) {
		if(mNickName != null){
			mNickName.setText(reponse.getNickName());
		}
		
		if(mResidentialAddressDialog != null){
			// The residence dialog turns the province and city ids into the display text.
			String residence = mResidentialAddressDialog.getStringById(reponse.getProvinceId(), reponse.getCityId());
			LogUtil.i(TAG, "" + residence);
			mResidence.setText(residence);
		}
		
		// The default birthday is year 1990 joined with today's month and day in "-MM-dd" form, so
		// the field always reads 1990-MM-dd.
		String birthDay = "1990";
		SimpleDateFormat format = new SimpleDateFormat("-MM-dd");
		birthDay += format.format(new Date());
		mBirthDay.setText(birthDay);
		checkBtn(sex);
	}
	@Override
	public void moveToIndex() {
		// finish() keeps Back from returning to this form after it is complete.
		startActivity(new Intent(this, UploadAvatarActivity.class));
		finish();
		
	}

	@Override
	public void onBackPressed() {
		// Back goes to SimpleLoginActivity rather than to the previous screen.
		startActivity(new Intent(this, SimpleLoginActivity.class));
		finish();
		super.onBackPressed();
	}
}
