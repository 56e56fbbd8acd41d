/*
 * Lets the user edit their own profile: the presenter loads a UserView, refreshUserInfo copies it
 * into the on-screen text and into a set of working fields, and each picker, dialog or child
 * editor then overwrites one of those fields. Saving sends the working ids to the presenter; on
 * success they are copied back into mUserView with reset, so mUserView holds the last known saved
 * profile. Leaving by the back key or the left button compares the working fields with mUserView
 * through checkChange and asks for confirmation before discarding edits. The avatar is changed by
 * picking an image into the shared Constants.mSelectedImage list, cropping it, then uploading the
 * cropped path.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.IdNamePair;
import com.midenix.peanut.model.bean.UserTagView;
import com.midenix.peanut.model.bean.UserView;
import com.midenix.peanut.presenter.ZiliaoPresenter;
import com.midenix.peanut.util.Constants;
import com.midenix.peanut.util.DialogUtils;
import com.midenix.peanut.util.FileUtil;
import com.midenix.peanut.util.IntentUtils;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PicassoUtil;
import com.midenix.peanut.util.StringUtil;
import com.midenix.peanut.util.TimeUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.IZiliaoView;
import com.midenix.peanut.view.custome.PickerViewCommonDialog;
import com.midenix.peanut.view.custome.ResidentialAddressDialog;
import com.midenix.peanut.view.custome.UserInfoBirthdayDialog;
import com.midenix.peanut.view.custome.UserInfoDialogListener;
import com.midenix.peanut.view.custome.UserInfoFigureDialog;
import com.midenix.peanut.view.widget.NavigationBar;
import com.midenix.peanut.view.widget.SoftInputResizeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ZiLiaoActivity extends BaseActivity implements View.OnClickListener, IZiliaoView, UserInfoDialogListener, SoftInputResizeLayout.SoftinputReceiver.OnSoftStateListener {

	/**
	 * Profile as loaded from the presenter and, after a successful save, as last saved;
	 * doCheckUserInfoChange compares the working fields against it.
	 */
	UserView mUserView;
	private ImageView mUserIcon;
	private TextView mNicknameTV;
	private TextView mLocationTv;
	private TextView mFigureTv;
	private TextView mBirthdayTv;
	private TextView mEducationTv;
	private TextView mPurposeTv;
	private TextView mNationTv;
	private TextView mAboutmeTV;
	private TextView mHeightTv;

	private TextView mIncomeTv;
	private TextView mProfessionTv;
	private TextView mNativelandTv;

	/**
	 * Working copy of the form. Names are kept next to ids because the save request sends only
	 * ids, while reset and checkChange need both.
	 */
	private String mNickName;
	private String mProvince;
	private int mProvinceId;
	private String mCity;
	private int mCityId;
	private String mBirthday;
	private String mPurpose;
	private int mPurposeId;
	private String mEducation;
	protected int mEducationId;
	private String mNation;
	protected int mNationId;

	/**
	 * Target file and URI for the cropped avatar, set when a picked image comes back; outPutUri is
	 * what onUploadUserIconSuccess writes into mUserView.
	 */
	private File tempFile = null;
	private Uri outPutUri = null;

	protected String mFigure;
	protected int mFigureId;
	protected int mUserHeight;
	protected String mHomeTownProvince;
	protected int mHomeTownProvinceId;
	protected String mHomeTownCity;
	protected int mHomeTownCityId;
	protected String mProfession;
	protected int mProfessionId;
	protected String mIncome;
	protected int mIncomeId;

	ZiliaoPresenter mPresenter;

	/**
	 * Progress dialog shown while a save is in flight; closeProgressDialog dismisses it on
	 * success, failure and server error.
	 */
	private DialogFragment mProgressFragment;
	/**
	 * Caller-supplied marker: -1 when the extra is missing, and 1 makes a successful save open
	 * MySpaceDetailActivity; it is also passed through to updateUserInfo.
	 */
	int from;
	public static final int REQUEST_CODE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.a_ziliao);
		// Read before any listener runs so that both the save request and the success path see the
		// caller's value.
		from = getIntent().getIntExtra("action_from", -1);
		
		SoftInputResizeLayout sizeLayout = (SoftInputResizeLayout) findViewById(R.id.a_ziliao_resizelayout);
		// Soft-keyboard show and hide events are delivered to onSoftDisplay and onSoftHide, which
		// are empty here.
		sizeLayout.setSoftStateChangeListener(this);
		
		mUserIcon = (ImageView) findViewById(R.id.a_ziliao_usericon);
		mNicknameTV = (TextView) findViewById(R.id.a_ziliao_nickname);
		mAboutmeTV = (TextView) findViewById(R.id.item_space2_aboutme);
		mFigureTv = (TextView) findViewById(R.id.a_ziliao_figure_text);
		mBirthdayTv = (TextView) findViewById(R.id.a_ziliao_birthday_text);
		mLocationTv = (TextView) findViewById(R.id.a_ziliao_location_text);
		mFigureTv = (TextView) findViewById(R.id.a_ziliao_figure_text);
		mHeightTv = (TextView) findViewById(R.id.a_ziliao_height_text);
		mNativelandTv = (TextView) findViewById(R.id.a_ziliao_nativeland_text);
		mNationTv = (TextView) findViewById(R.id.a_ziliao_nation_text);
		mEducationTv = (TextView) findViewById(R.id.a_ziliao_education_text);

		mProfessionTv = (TextView) findViewById(R.id.a_ziliao_profession_text);
		mIncomeTv = (TextView) findViewById(R.id.a_ziliao_income_text);

		mPurposeTv = (TextView) findViewById(R.id.a_ziliao_purpose_text);

		NavigationBar mNavigationBar = (NavigationBar) findViewById(R.id.navigation);
		mNavigationBar.setLeftBtnOnClickListener(this);
		mNavigationBar.setRightBtnOnClickListener(this);

		findViewById(R.id.a_ziliao_about_me).setOnClickListener(this);
		findViewById(R.id.a_ziliao_nickname_rl).setOnClickListener(this);
		findViewById(R.id.a_ziliao_tags1).setOnClickListener(this);
		findViewById(R.id.a_ziliao_portrait).setOnClickListener(this);
		findViewById(R.id.a_ziliao_birthday_rl).setOnClickListener(this);
		findViewById(R.id.a_ziliao_location).setOnClickListener(this);
		findViewById(R.id.a_ziliao_figure).setOnClickListener(this);
		findViewById(R.id.a_ziliao_height).setOnClickListener(this);
		findViewById(R.id.a_ziliao_nativeland).setOnClickListener(this);

		findViewById(R.id.a_ziliao_nation).setOnClickListener(this);
		findViewById(R.id.a_ziliao_education).setOnClickListener(this);
		findViewById(R.id.a_ziliao_profession).setOnClickListener(this);
		findViewById(R.id.a_ziliao_income).setOnClickListener(this);
		findViewById(R.id.a_ziliao_purpose).setOnClickListener(this);

		// The presenter answers through the IZiliaoView callbacks; findUserView ends in
		// refreshUserInfo, which fills the form, so click handlers that read mUserView expect it
		// to have run.
		mPresenter = new ZiliaoPresenter(this);
		mPresenter.findUserView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navi_left_btn:
			// Goes through the same change check as the back key instead of finishing directly.
			doCheckUserInfoChange();
			break;
		case R.id.navi_right_btn:
			mProgressFragment = DialogUtils.showProgressFragment(null, getSupportFragmentManager());
			// Only ids, the height and the birthday string go to the server; the name strings stay
			// local until onUpdateUserInfoSuccess copies them into mUserView.
			mPresenter.updateUserInfo(mNickName, mProvinceId, mCityId, mBirthday, mEducationId, mPurposeId, mHomeTownProvinceId, mHomeTownCityId, mProfessionId, mIncomeId, mFigureId, mUserHeight, mNationId, from);
			break;
		case R.id.a_ziliao_about_me: {
			Intent intenta = new Intent(getApplicationContext(), SpaceEditTextActivity.class);
			// Flag 8198 and request 4227 are matched by the 4227 branch of onActivityResult, which
			// expects result code 4368.
			intenta.putExtra("KEY_FLAG", 8198);
			intenta.putExtra("KEY_EDITE_TEXT", mUserView.getSign());
			startActivityForResult(intenta, 4227);
		}
			break;
		case R.id.a_ziliao_portrait:
			// While the icon status is 0 (pending review) tapping the portrait does nothing; any
			// other status opens the picture picker.
			if (mUserView.getIconStatus() != 0)
				updateUserIcon();
			break;
		case R.id.a_ziliao_nickname_rl: {
			Intent intent = new Intent(getApplicationContext(), SpaceEditTextActivity.class);
			// Flag 8199 and request 4226 pair with the 4226 branch, which reads KEY_USERNICKNAME
			// when the result code is 4369.
			intent.putExtra("KEY_FLAG", 8199);
			intent.putExtra("KEY_EDITE_TEXT", mUserView.getNickName());
			startActivityForResult(intent, 4226);
		}
			break;
		case R.id.a_ziliao_birthday_rl:
			showBirthdayDialog(v);
			break;
		case R.id.a_ziliao_location:
			showAddressDialog(v);
			break;
		case R.id.a_ziliao_figure:
			showFigureDialog(v);
			break;
		case R.id.a_ziliao_height:
			showHeightDialog(v);
			break;
		case R.id.a_ziliao_nativeland:
			showHomeTownDialog(v);
			break;

		case R.id.a_ziliao_nation:
			showNationDialog(v);
			break;
		case R.id.a_ziliao_education:
			showEducationDialog(v);
			break;
		case R.id.a_ziliao_profession:
			showProfessionDialog(v);
			break;

		case R.id.a_ziliao_income:
			showIncomeDialog(v);
			break;

		case R.id.a_ziliao_purpose:
			showPurposeDialog(v);
			break;
		case R.id.a_ziliao_tags1:
			// The tag screen opens from this row only when the profile already has at least one
			// tag.
			if (mUserView.getUserTagViewList() != null && mUserView.getUserTagViewList().size() > 0) 
				startActivityForResult(new Intent(getApplicationContext(), TagSetActivity.class), 4245);
			break;
		case R.id.f_space_ziliao_tags1: {
			startActivityForResult(new Intent(getApplicationContext(), TagSetActivity.class), 4245);
		}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		switch (requestCode) {
		case 4226:
			// An empty or missing nickname leaves both the label and mNickName unchanged.
			if (resultCode == 4369 && result != null) {
				String nickName = result.getStringExtra("KEY_USERNICKNAME");
				if (!StringUtil.isEmpty(nickName)) {
					mNicknameTV.setText(nickName);
					mNickName = nickName;
				}
			}
			break;
		case 4227:
			// The returned intent is not read; the label is refreshed from mUserView.getSign().
			if (resultCode == 4368)
				setSign();
			break;
		case 4242:
			// Result for request 4242 is expected to carry the cropped image path under
			// KEY_CROP_IMAGE.
			handleData(resultCode, result);
			break;
		case 4245:
			if (resultCode == 4354 && mUserView != null && mUserView.getUserTagViewList() != null) {
			}
			break;
		case 4246:
			// The picker reports its choice through the static Constants.mSelectedImage list, not
			// the result intent; only the first path is used.
			if (Constants.mSelectedImage != null && Constants.mSelectedImage.size() > 0) {
				String fileName = new File(Constants.mSelectedImage.get(0)).getName();
				// The crop target keeps the picked file's name, placed in the app's disk cache
				// folder "peanut", and its URI is kept for the upload success callback.
				tempFile = new File(FileUtil.getDiskCacheDir(this, "peanut"), fileName);
				outPutUri = Uri.fromFile(tempFile);

				try {
					// If the device cannot crop, a toast says so, the error is logged and no
					// upload happens.
					IntentUtils.cropImage(this, Constants.mSelectedImage.get(0));
				} catch (Exception e) {
					UIUtils.showToastSafe("系统不支持裁剪图片");
					LogUtil.e(TAG, "", e);
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, result);
	}

	private void setSign() {
		mAboutmeTV.setText(mUserView.getSign());
	}

	private void updateUserIcon() {
		Intent intent = new Intent(this, SelectPictureActivity.class);
		intent.putExtra("key_open_selectpic", 10);
		// Clearing the shared selection first keeps an earlier pick from being treated as this
		// one's result.
		Constants.mSelectedImage.clear();
		startActivityForResult(intent, 4246);
	}

	private void handleData(int resultCode, Intent result) {
		// Any result code other than RESULT_OK drops the crop without touching the icon.
		if (resultCode == RESULT_OK) {
			String cropPath = result.getStringExtra("KEY_CROP_IMAGE");
			// Shows the cropped file at once (80dp square) before the upload finishes, then hands
			// the same path to the presenter.
			PicassoUtil.loadAvatarImg(new File(cropPath), mUserIcon, UIUtils.dip2px(80), UIUtils.dip2px(80), R.drawable.default_icon, R.drawable.default_icon);
			mPresenter.upload(cropPath);
		}
	}

	void closeProgressDialog() {
		// Null when no save has been started, for example if the presenter calls back without a
		// prior click.
		if(mProgressFragment != null){
			mProgressFragment.dismiss();
		}
	}

	@Override
	public void onUpdateUserInfoSuccess() {
		closeProgressDialog();
		UIUtils.showToastSafe("保存成功");

		// The birthday is held as the display string from getRoughDate and parsed back to a long
		// only here and in the change check.
		long birthday = TimeUtil.parseRoughDate(mBirthday);
		// Copying the working fields into mUserView makes a later checkChange report no change.
		mUserView.reset(mNickName, mProvinceId, mProvince, mCityId, mCity, birthday, mEducationId, mEducation, mPurposeId, mPurpose, mHomeTownProvinceId, mHomeTownProvince, mHomeTownCityId, mHomeTownCity,
				mProfessionId, mProfession, mIncomeId, mIncome, mFigureId, mFigure, mUserHeight, mNationId, mNation);
		// Result 4358 is also set after a successful avatar upload, so the caller sees one code
		// for any saved change.
		setResult(4358);
		finish();
		// finish does not end this method, so for a caller that passed 1 the detail screen is
		// started as this one closes.
		if (from==1) {
			Intent intent=new Intent(this, MySpaceDetailActivity.class);
			startActivity(intent);
		}
		
	}

	@Override
	public void onUpdateUserInfoFail() {
		closeProgressDialog();

		UIUtils.showToastSafe("保存失败");
	}

	@Override
	public void onUpdateUserInfoServerError() {
		closeProgressDialog();
		UIUtils.showToastSafe("响应错误");
	}

	@Override
	public void refreshUserInfo(UserView userView) {

		mUserView = userView;

		// A null profile closes the screen immediately, before any field is touched.
		if (mUserView == null) {
			finish();
			return;
		}

		setSign();

		if (mUserView.getArea() != null) {
			String province = mUserView.getArea().getProvinceName();
			String city = mUserView.getArea().getCityName();
			// The location label is written only if either name is non-empty; a null name becomes
			// an empty string, so province "A" with a null city shows "A ".
			if (!StringUtil.isEmpty(province) || !StringUtil.isEmpty(city)) {

				String p = province == null ? "" : province;
				String c = city == null ? "" : city;

				mLocationTv.setText(p + " " + c);
			}

			// Ids and names are copied whenever the area exists, even when the label was left
			// unchanged.
			mProvinceId = mUserView.getArea().getProvinceId();
			mProvince = mUserView.getArea().getProvinceName();
			mCity = mUserView.getArea().getCityName();
			mCityId = mUserView.getArea().getCityId();

		}

		mEducationId = mUserView.getEducationId();
		mEducation = mUserView.getEducation();
		mPurposeId = mUserView.getPurposeId();
		mPurpose = mUserView.getPurpose();

		mProfessionId = mUserView.getIndustryId();
		mProfession = mUserView.getIndustry();

		mIncomeId = mUserView.getIncomeId();
		mIncome = mUserView.getIncome();

		mFigureId = mUserView.getFigureId();
		mFigure = mUserView.getFigure();
		mUserHeight = mUserView.getHeight();
		mNationId = mUserView.getNationId();
		mNation = mUserView.getNation();

		mNickName = mUserView.getNickName();

		if (mUserView.getNativePlace() != null) {
			String province = mUserView.getNativePlace().getProvinceName();
			String city = mUserView.getNativePlace().getCityName();
			// Unlike the area, hometown names are stored only when at least one is non-empty,
			// while the two ids are always copied.
			if (!StringUtil.isEmpty(province) || !StringUtil.isEmpty(city)) {

				String p = province == null ? "" : province;
				String c = city == null ? "" : city;

				mNativelandTv.setText(p + " " + c);
				mHomeTownCity = city;
				mHomeTownProvince = province;
			}

			mHomeTownProvinceId = mUserView.getNativePlace().getProvinceId();
			mHomeTownCityId = mUserView.getNativePlace().getCityId();
		}

		// Empty values leave the label as laid out, so pickers that are never touched keep the
		// layout's default text.
		if (!StringUtil.isEmpty(mUserView.getNation()))
			mNationTv.setText(mUserView.getNation());

		if (!StringUtil.isEmpty(mUserView.getFigure()))
			mFigureTv.setText(mUserView.getFigure());

		mBirthdayTv.setText(TimeUtil.getRoughDate(mUserView.getBirthday()));
		// Formatting once and storing the string means an untouched birthday parses back to the
		// same value in doCheckUserInfoChange.
		mBirthday = TimeUtil.getRoughDate(mUserView.getBirthday());

		if (!StringUtil.isEmpty(mUserView.getNickName()))
			mNicknameTV.setText(mUserView.getNickName());

		setPortrait();

		// Zero or negative heights are treated as unset and not shown.
		if (mUserView.getHeight() > 0)
			mHeightTv.setText(mUserView.getHeight() + "cm");

		if (!StringUtil.isEmpty(mUserView.getEducation()))
			mEducationTv.setText(mUserView.getEducation());

		if (!StringUtil.isEmpty(mUserView.getIndustry()))
			mProfessionTv.setText(mUserView.getIndustry());

		if (!StringUtil.isEmpty(mUserView.getIncome()))
			mIncomeTv.setText(mUserView.getIncome());

		if (!StringUtil.isEmpty(mUserView.getPurpose()))
			mPurposeTv.setText(mUserView.getPurpose());
	}

	private void setPortrait() {

		LogUtil.e(TAG, "setPortrait>>getIconStatus>>" + mUserView.getIconStatus());

		// Status 0 still shows the pending icon but faded through ImageView alpha 50 of 255;
		// status -1 and any unknown status both fall back to the default drawable.
		if (mUserView.getIconStatus() == 0) { //头像审核状态
			// Non-URL icon values are skipped for statuses 0 and 1, leaving whatever image the
			// view already had.
			if (StringUtil.isUrl(mUserView.getUserIcon())) {
				PicassoUtil.loadRoundImg(mUserView.getUserIcon(), mUserIcon, UIUtils.dip2px(80), UIUtils.dip2px(80), R.drawable.default_icon, R.drawable.default_icon);
				mUserIcon.setAlpha(50);
			}
		} else if (mUserView.getIconStatus() == 1) {//审核通过
			if (StringUtil.isUrl(mUserView.getUserIcon())) {
				PicassoUtil.loadRoundImg(mUserView.getUserIcon(), mUserIcon, UIUtils.dip2px(80), UIUtils.dip2px(80), R.drawable.default_icon, R.drawable.default_icon);
			}
		} else if (mUserView.getIconStatus() == -1) {//审核不通过
			PicassoUtil.loadResource(R.drawable.defaul_my_usericon, mUserIcon, UIUtils.dip2px(80), UIUtils.dip2px(80));
		} else {
			PicassoUtil.loadResource(R.drawable.defaul_my_usericon, mUserIcon, UIUtils.dip2px(80), UIUtils.dip2px(80));
		}
	}

	void showFigureDialog(View v) {
		final UserInfoFigureDialog dialog = new UserInfoFigureDialog(this);
		dialog.setListener(new UserInfoFigureDialog.FigureListener() {
			
			@Override
			public void onSelectFigure(int id, String figure) {
				// The label, id and name are updated together and the dialog is closed by this
				// callback itself.
				mFigureTv.setText(figure);
				mFigureId = id;
				mFigure = figure;
				dialog.close();
			}
		});
		dialog.showAtLocation(v);
	}

	/**
	 *
	 * @Title: showHeightDialog
	 * @Description: 显示身高的对话框
	 */
	void showHeightDialog(View v) {
		// Builds 51 labels, "150" through "200"; index i - 150 holds i, so "150" is at 0 and "200"
		// at 50.
		String[] array = new String[200 - 150 + 1];
		for (int i = 150; i <= 200; i++) {
			array[i - 150] = "" + i;
		}
		PickerViewCommonDialog pickerView = new PickerViewCommonDialog(this, array, "%s cm");
		pickerView.setTitle("选择身高");
		pickerView.getPickerView().setMinValue(150);
		pickerView.getPickerView().setMaxValue(200);

		// Heights outside 150–200, including the unset 0, are replaced by a default: 170 when
		// getSex() is 0, otherwise 160. For example, height 0 with sex 1 opens the picker at 160.
		int currentValue = (mUserHeight > 200 || mUserHeight < 150) ? 0 : mUserHeight;
		if (currentValue == 0) {
			if (mUserView.getSex() == 0) {
				currentValue = 170;
			} else {
				currentValue = 160;
			}
		}
		pickerView.getPickerView().setValueInternal(currentValue, true);
		pickerView.setListener(new PickerViewCommonDialog.PickerViewListener() {

			@Override
			public void onSelected(int value, String valueString) {
				LogUtil.i(TAG, "-showHeightDialog--value-->" + value + ",,valueString-->" + valueString);
				mHeightTv.setText(value + " cm");
				// The picked value is the height in cm and is stored as is, unlike the list
				// pickers below, which add one.
				mUserHeight = value;
			}
		});
		pickerView.showAtLocation(v);
	}

	/**
	 *
	 * @Title: showHomeTownDialog
	 * @Description: 显示故乡的对话框
	 */
	void showHomeTownDialog(View v) {
		// A second instance of the address dialog with its own listener, so a hometown choice
		// never touches the residence fields that selectAddress sets.
		final ResidentialAddressDialog mAddressDialog = new ResidentialAddressDialog(this);
		mAddressDialog.setSelectHint("选择故乡");
		mAddressDialog.setListener(new UserInfoDialogListener() {

			@Override
			public void selectPurpose(int id, String purpose) {

			}

			@Override
			public void selectDegree(int id, String degree) {

			}

			@Override
			public void selectBirthday(String date) {

			}

			@Override
			public void selectAddress(IdNamePair province, IdNamePair city) throws IllegalAccessException {

				// Both pairs are read without null checks, and exceptions from the id conversions
				// are not caught here.
				String pro = province.getName();
				String cit = city.getName();

				mHomeTownProvinceId = Integer.valueOf(province.getId());
				mHomeTownCityId = Integer.valueOf(city.getId());
				mNativelandTv.setText(pro + " " + cit);
				mHomeTownProvince = province.getName();
				mHomeTownCity = city.getName();

			}
		});
		mAddressDialog.showAtLocation(v);
	}

	/**
	 *
	 * @Title: showAddressDialog
	 * @Description: 显示地址对话框
	 */
	void showAddressDialog(View v) {
		final ResidentialAddressDialog mAddressDialog = new ResidentialAddressDialog(this);
		// The activity itself is the listener, so the choice arrives in selectAddress below.
		mAddressDialog.setListener(this);
		mAddressDialog.showAtLocation(v);
	}

	/**
	 *
	 * @Title: showBirthdayDialog
	 * @Description: 显示生日对话框
	 */
	void showBirthdayDialog(View v) {
		final UserInfoBirthdayDialog mBirthdayDialog = new UserInfoBirthdayDialog(this);
		// The picked date arrives in selectBirthday.
		mBirthdayDialog.setListener(this);
		mBirthdayDialog.showAtLocation(v);
	}

	/**
	 *
	 * @Title: showPurposeDialog
	 * @Description: 显示交友目的
	 */
	void showPurposeDialog(View v) {
		PickerViewCommonDialog pickerView = new PickerViewCommonDialog(this, getResources().getStringArray(R.array.purpose));
		pickerView.setTitle("选择交友目的");
		pickerView.setListener(new PickerViewCommonDialog.PickerViewListener() {

			@Override
			public void onSelected(int value, String valueString) {
				LogUtil.i(TAG, "---value-->" + value + ",,valueString-->" + valueString);
				// The stored id is the picker value plus one, so a value of 0 is saved as id 1;
				// the nation, education, industry and income pickers follow the same rule.
				mPurposeId = value + 1;
				mPurpose = valueString;
				mPurposeTv.setText(valueString);
			}
		});
		pickerView.showAtLocation(v);
	}

	void showNationDialog(View v) {
		PickerViewCommonDialog pickerView = new PickerViewCommonDialog(this, getResources().getStringArray(R.array.nation));
		pickerView.setTitle("选择民族");
		pickerView.setListener(new PickerViewCommonDialog.PickerViewListener() {
			@Override
			public void onSelected(int value, String valueString) {
				LogUtil.i(TAG, "---value-->" + value + ",,valueString-->" + valueString);
				mNationTv.setText(valueString);
				mNationId = value + 1;
				mNation = valueString;
			}
		});
		pickerView.showAtLocation(v);
	}

	void showEducationDialog(View v) {
		PickerViewCommonDialog pickerView = new PickerViewCommonDialog(this, getResources().getStringArray(R.array.degrees));
		pickerView.setTitle("选择学历");
		pickerView.setListener(new PickerViewCommonDialog.PickerViewListener() {

			@Override
			public void onSelected(int value, String valueString) {
				LogUtil.i(TAG, "---value-->" + value + ",,valueString-->" + valueString);
				mEducationTv.setText(valueString);
				mEducationId = value + 1;
				mEducation = valueString;
			}
		});
		pickerView.showAtLocation(v);
	}

	void showProfessionDialog(View v) {
		PickerViewCommonDialog pickerView = new PickerViewCommonDialog(this, getResources().getStringArray(R.array.industry));
		pickerView.setTitle("选择行业");
		pickerView.setListener(new PickerViewCommonDialog.PickerViewListener() {

			@Override
			public void onSelected(int value, String valueString) {
				LogUtil.i(TAG, "---value-->" + value + ",,valueString-->" + valueString);
				mProfessionTv.setText(valueString);
				mProfessionId = value + 1;
				mProfession = valueString;
			}
		});
		pickerView.showAtLocation(v);
	}

	void showIncomeDialog(View v) {
		PickerViewCommonDialog pickerView = new PickerViewCommonDialog(this, getResources().getStringArray(R.array.income));
		pickerView.setTitle("选择收入");
		pickerView.setListener(new PickerViewCommonDialog.PickerViewListener() {

			@Override
			public void onSelected(int value, String valueString) {
				LogUtil.i(TAG, "---value-->" + value + ",,valueString-->" + valueString);
				mIncomeTv.setText(valueString);
				mIncomeId = value + 1;
				mIncome = valueString;
			}
		});
		pickerView.showAtLocation(v);
	}

	@Override
	public void selectAddress(IdNamePair province, IdNamePair city) throws IllegalAccessException {
		// Any exception is logged and swallowed; fields assigned before it keep their new values,
		// and the location label is not updated.
		try {
			StringBuilder sb = new StringBuilder();
			if (province != null) {
				// An empty name is left out of the label and the previous name field is kept,
				// while the id is still replaced.
				if (!StringUtil.isEmpty(province.getName())) {
					sb.append(province.getName()).append(" ");
					mProvince = province.getName();
				}
				mProvinceId = Integer.valueOf(province.getId());
			}

			if (city != null) {
				if (!StringUtil.isEmpty(city.getName())) {
					sb.append(city.getName());
					mCity = city.getName();
				}
				mCityId = Integer.valueOf(city.getId());
			}

			mLocationTv.setText(sb.toString());

			LogUtil.i(TAG, "-selectPurpose--mProvinceId-->" + mProvinceId + ",,mCityId-->" + mCityId + " loc-->" + sb.toString());

		} catch (Exception e) {
			LogUtil.e(TAG, "", e);
		}
	}

	@Override
	public void selectBirthday(String date) {
		// An empty date is ignored, so mBirthday keeps the last valid value.
		if (!StringUtil.isEmpty(date)) {
			mBirthday = date;
			mBirthdayTv.setText(date);
		}
	}

	@Override
	public void selectDegree(int id, String degree) {

	}

	@Override
	public void selectPurpose(int id, String purpose) {
		// Stores the id as given, with no plus-one offset, unlike the purpose picker in
		// showPurposeDialog.
		LogUtil.i(TAG, "-selectPurpose--id-->" + id + ",,purpose-->" + purpose);
		mPurposeId = id;
		mPurpose = purpose;
		mPurposeTv.setText(purpose);
	}

	/**
	 * List adapter over the tags whose getIsShow() is 0; every other tag is filtered out when the
	 * list is built.
	 */
	public class TagAdapter extends BaseAdapter {

		List<UserTagView> mTagViews;

		public TagAdapter(List<UserTagView> views) {
			// A null or empty list leaves mTagViews as it was: null from the constructor, or the
			// previous list in setData.
			if (views != null && views.size() > 0) {
				mTagViews = new ArrayList<UserTagView>();
				for (UserTagView tagView : views) {
					if (tagView.getIsShow() == 0)
						mTagViews.add(tagView);
				}
			}
		}

		public void setData(List<UserTagView> views) {
			if (views != null && views.size() > 0) {
				mTagViews = new ArrayList<UserTagView>();
				for (UserTagView tagView : views) {
					if (tagView.getIsShow() == 0)
						mTagViews.add(tagView);
				}
			}
		}

		@Override
		public int getCount() {
			// At most nine tags are reported, so a list of 12 shown tags yields 9 rows.
			int size = mTagViews != null ? mTagViews.size() : 0;

			if (size > 9) {
				size = 9;
			}
			return size;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final UserTagView userTagView = mTagViews.get(position);
			// A new row is inflated on every call; a tag with an empty name keeps the layout's
			// default text.
			View tagView = UIUtils.inflate(R.layout.item_user_tag);
			TextView tagTextView = (TextView) tagView.findViewById(R.id.item_user_tag_name);
			if (!StringUtil.isEmpty(userTagView.getTagName())) {
				tagTextView.setText(userTagView.getTagName());
			}
			return tagView;
		}
	}

	@Override
	public void onUploadUserIconSuccess() {
		setResult(4358);
		// Records the local cropped file URI as the icon, since no server URL reaches this
		// callback.
		if (outPutUri != null)
			mUserView.setUserIcon(outPutUri.toString());
		UIUtils.showToastSafe("上传头像成功");
	}

	@Override
	public void onUploadUserIconFail() {
		UIUtils.showToastSafe("上传头像失败");
	}

	@Override
	public void onUpdateUserInfoSensitive() {
		// Closes the progress dialog through DialogUtils rather than through mProgressFragment.
		DialogUtils.closeProgressFragment();
	}

	@Override
	public void onSoftDisplay() {
	}

	@Override
	public void onSoftHide() {
		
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the screen closes only through
		// doCheckUserInfoChange.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			doCheckUserInfoChange();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	void doCheckUserInfoChange(){
		// The birthday string is parsed the same way as when saving, so an unchanged date compares
		// equal to the loaded value.
		boolean isChanged = mUserView.checkChange(mNickName, mProvinceId, mProvince, mCityId, mCity, 
				TimeUtil.parseRoughDate(mBirthday), mEducationId, mEducation, mPurposeId, mPurpose,
				mHomeTownProvinceId, mHomeTownProvince, mHomeTownCityId, mHomeTownCity,
				mProfessionId, mProfession, mIncomeId, mIncome, mFigureId, mFigure, mUserHeight,
				mNationId, mNation);
		// Only the confirm button is handled, so any other way of closing the dialog leaves the
		// screen open.
		if(isChanged){
			//提示保存对话框
			DialogUtils.showDialogFragment("资料未保存，确定要退出吗？", new DialogUtils.MyDialogListener() {
				
				@Override
				public void onConfirm(DialogFragment dialogFragment) {
					dialogFragment.dismiss();
					finish();
				}
			}, getSupportFragmentManager());
		}else{
			finish();
		}
	}
}
