/*
 * A bottom popup that lets the user pick a province and then a city from two linked PickerViews,
 * and reports the chosen pair to a UserInfoDialogListener. The constructor loads the province list
 * and the cities of the selected province through ToolsUtil, then fills both pickers. Changing the
 * province reloads the city list and rebuilds the city picker. The pickers only update the index
 * fields, and the save button turns those indices into IdNamePair objects before calling the
 * listener. getStringById preselects a stored province and city and returns their names joined by
 * a dash.
 */
package com.midenix.peanut.view.custome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.model.IdNamePair;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.ToolsUtil;

import java.util.ArrayList;

public class ResidentialAddressDialog {

	protected static final String TAG = ResidentialAddressDialog.class
			.getSimpleName();
	private PopupWindow mPopupWindow;
	private PickerView mUserProvince, mUserCity;
	/**
	 * These are positions in provinceList and cityList, not ids; the picker callbacks write them
	 * and the save button reads them.
	 */
	private int selectProvinceId, selectCityId;
	private Context context;
	private ToolsUtil tools;
	private String[] provinceNameArr, cityNameArr;
	private int height;
	private UserInfoDialogListener listener;
	private ArrayList<IdNamePair> provinceList, cityList;
	private IdNamePair selectProvince, selectCity;
	private View mView;
	private TextView mSaveBtn;
	private TextView mSelectHint;

	public ResidentialAddressDialog(Context context) {
		this.context = context;
		initDialog();
	}

	private void initDialog() {
		// The popup spans the full width (-1) and has a fixed height, which show() also uses as
		// its vertical offset.
		height = (int) context.getResources().getDimension(R.dimen.d_266);
		if (null == mPopupWindow) {
			mView = View.inflate(context, R.layout.user_info_dialog, null);
			mPopupWindow = new PopupWindow(mView, -1,
					height);
		}
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.popup_window_style);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// initData must run before initView, because the pickers take their ranges and labels from
		// the name arrays it builds.
		initData();
		initView();

	}

	public void setSelectHint(String hint){
		mSelectHint.setText(hint);
	}
	private void initView() {
		mUserProvince = (PickerView) mView
				.findViewById(R.id.user_picker_province);
		mUserCity = (PickerView) mView.findViewById(R.id.user_picker_city);
		mSelectHint = (TextView) mView.findViewById(R.id.user_info_dialog_hint);
		mSaveBtn = (TextView) mView
				.findViewById(R.id.user_info_dialog_title_tv);
		mSaveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saving before setListener has been called throws instead of closing silently.
				if (listener == null) {
					throw new NullPointerException(
							"the callback listener is null");
				}

				// 更新用户居住地
				if (null != provinceList && null != cityList) {
					// The indices are turned into pairs only at save time, so the last values the
					// pickers were scrolled to are the ones reported.
					selectProvince = provinceList.get(selectProvinceId);
					selectCity = cityList.get(selectCityId);
				}
				try {
					listener.selectAddress(selectProvince, selectCity);
				} catch (IllegalAccessException e) {
				}
				mPopupWindow.dismiss();
			}
		});

		reSetUserProvince();
		reSetUserCity();
	}

	private void reSetUserProvince() {
		mUserProvince.setMaxValue(provinceNameArr.length - 1);
		mUserProvince.setMinValue(0);
		mUserProvince.setDisplayedValues(provinceNameArr);
		mUserProvince.setFocusable(true);
		mUserProvince.setFocusableInTouchMode(true);
		mUserProvince.setEditTextInput(false);
		mUserProvince.setValue(selectProvinceId);
		mUserProvince
				.setOnValueChangedListener(new PickerView.OnValueChangeListener() {

					@Override
					public void onValueChange(PickerView picker, int oldVal,
							int newVal) {
						selectProvinceId = newVal;
						// The cities are reloaded for the new province, and getCityArrHome resets
						// selectCityId to 0, so the rebuilt city picker starts at its first entry.
						if (null != cityList) {
							selectProvince = provinceList
									.get(selectProvinceId);
							cityList = tools.getCitys(selectProvince.getId(),
									context);
							cityNameArr = getCityArrHome();
							reSetUserCity();
						}
					}
				});
	}

	protected void reSetUserCity() {
		// The picker range is 0 to length - 1, one value per city name.
		mUserCity.setMaxValue(cityNameArr.length - 1);
		mUserCity.setMinValue(0);
		mUserCity.setDisplayedValues(cityNameArr);
		mUserCity.setFocusable(true);
		mUserCity.setFocusableInTouchMode(true);
		mUserCity.setEditTextInput(false);
		mUserCity.setValue(selectCityId);
		mUserCity
				.setOnValueChangedListener(new PickerView.OnValueChangeListener() {

					@Override
					public void onValueChange(PickerView picker, int oldVal,
							int newVal) {
						selectCityId = newVal;
					}
				});
	}

	private void initData() {
		tools = new ToolsUtil();
		provinceList = tools.getProvinces(context);
		provinceNameArr = getProvinceHomeArr();
		cityList = tools.getCitys(provinceList.get(selectProvinceId).getId(),
				context);
		cityNameArr = getCityArrHome();
	}

	private void initData(int selectProvinceId) {
		tools = new ToolsUtil();
		provinceList = tools.getProvinces(context);
		provinceNameArr = getProvinceHomeArr();
		cityList = tools.getCitys(provinceList.get(selectProvinceId).getId(),
				context);
		cityNameArr = getCityArrHome();
	}

	private String[] getProvinceHomeArr() {
		String[] c = null;
		if (null != provinceList) {
			c = new String[provinceList.size()];
			for (int i = 0; i < c.length; i++) {
				c[i] = provinceList.get(i).getName();
			}
			selectCityId = 0;
		}
		return c;
	}

	private String[] getCityArrHome() {
		String[] c = null;
		if (null != cityList) {
			c = new String[cityList.size()];
			for (int i = 0; i < c.length; i++) {
				c[i] = cityList.get(i).getName();
			}
			// Each newly loaded city list starts the selection at its first city.
			selectCityId = 0;
		}
		return c;
	}

	@SuppressLint("NewApi")
	public void show(View mEmptyView) {
		// Dropping down with an offset of minus the popup height lifts the popup, so its bottom
		// edge lines up with the anchor's bottom edge.
		mPopupWindow.showAsDropDown(mEmptyView, 0, -height);
	}

	public void showAtLocation(View parent) {
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		mPopupWindow.showAtLocation(parent, gravity, x, y);
	}

	public void close() {
		// Dismissing only when the popup is shown makes repeated close calls do nothing.
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	public void setListener(UserInfoDialogListener listenter) {
		this.listener = listenter;
	}

	public String getStringById(int selectProvinceId, int selectCityId) {
		LogUtil.i(TAG, selectProvinceId + "||" + selectCityId);
		// Province ids are treated as 1-based: an id of 3 selects index 2, and an id of 0 or 1
		// both select index 0.
		this.selectProvinceId = Math.max(selectProvinceId - 1, 0);
		this.selectCityId = selectCityId;
		int index;
		if (selectProvinceId - 1 == -1) {
			index = 0;
		} else {
			index = selectProvinceId - 1;
		}
		// This reloads the cities for that province and resets selectCityId to 0, which is why the
		// city index is looked up only on the next lines.
		initData(index);
		reSetUserProvince();
		this.selectCityId = getcityIndex(String.valueOf(selectCityId));
		reSetUserCity();
		if (index < 0) {
			index = 0;
		}
		return provinceNameArr[index]
				+ "-"
				+ cityNameArr[getcityIndex(String.valueOf(selectCityId))];

	}

	/**
	 * Returns the position of the city whose id string equals the argument; for example, ids "101"
	 * and "102" with "102" give 1. An unknown id or a null list yields 0.
	 */
	private int getcityIndex(String selectCityId) {
		if (null != cityList) {
			for (int i = 0; i < cityList.size(); i++) {
				if (cityList.get(i).getId().equals(selectCityId)) {
					return i;
				}
			}
		}
		return 0;
	}
}
