/*
 * Loads the user's stored filter into two age pickers and an area label, lets the user change
 * them, and returns the result to the caller as an UpdateUserTermRequest. onCreate runs initView
 * before fillFromUserTerm, because filling needs the pickers and the address dialog that initView
 * creates. Each picker holds an index into a fixed label list, and ageToValue and valueToAge
 * convert between that index and an age. The area ids live in fields that are set from the stored
 * term, the address dialog callback or the any button, and buildRequest reads them when the filter
 * is confirmed.
 */
package com.midenix.peanut.view.activityimpl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.application.MyApplication;
import com.midenix.peanut.model.IdNamePair;
import com.midenix.peanut.model.bean.UserTerm;
import com.midenix.peanut.model.request.UpdateUserTermRequest;
import com.midenix.peanut.view.custome.ResidentialAddressDialog;
import com.midenix.peanut.view.custome.UserInfoDialogListener;
import com.midenix.peanut.view.fragmentimpl.Tab1Fragment;
import com.midenix.peanut.view.widget.NavigationBar;

/**
 * 筛选: the recommendation filter, an age range and a province/city (0 meaning any), filled in
 * from the user's current UserTerm. Confirming returns result code 1003 with the new filter as
 * the Parcelable "filter_request"; the recommend tab sends it to the server.
 */
public class FilterActivity extends BaseActivity implements View.OnClickListener, UserInfoDialogListener {

    /**
     * Extra key under which the built request travels in the result Intent.
     */
    private static final String KEY_FILTER_REQUEST = "filter_request";
    /**
     * Bounds of the selectable ages; together with the any entry they give each picker 44
     * positions.
     */
    private static final int MIN_AGE = 18;
    private static final int MAX_AGE = 60;

    private NumberPicker mMinAgePicker, mMaxAgePicker;
    private TextView mAreaText;
    private View mEmptyView;
    private ResidentialAddressDialog mAddressDialog;
    /**
     * Area of the filter; 0 for both means any area. Only buildRequest reads these, never the
     * label text.
     */
    private int mProvinceId, mCityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        initView();
        fillFromUserTerm(MyApplication.getInstance().getmUserTerm());
    }

    private void initView() {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigation);
        navigationBar.setLeftBtnOnClickListener(this);
        navigationBar.setRightBtnOnClickListener(this);
        mMinAgePicker = (NumberPicker) findViewById(R.id.filter_min_age);
        mMaxAgePicker = (NumberPicker) findViewById(R.id.filter_max_age);
        initAgePicker(mMinAgePicker);
        initAgePicker(mMaxAgePicker);
        mAreaText = (TextView) findViewById(R.id.filter_area);
        mAreaText.setOnClickListener(this);
        findViewById(R.id.filter_area_any).setOnClickListener(this);
        mEmptyView = findViewById(R.id.filter_empty_view);
        mAddressDialog = new ResidentialAddressDialog(this);
        mAddressDialog.setListener(this);
    }

    /** Value 0 stands for any age ("不限"), values 1.. for MIN_AGE..MAX_AGE. */
    private void initAgePicker(NumberPicker picker) {
        // One slot for any plus one for each age from 18 to 60: 60 - 18 + 2 = 44 slots, so index
        // 43 shows 60.
        String[] values = new String[MAX_AGE - MIN_AGE + 2];
        values[0] = getString(R.string.filter_any);
        for (int i = 1; i < values.length; i++) {
            values[i] = String.valueOf(MIN_AGE + i - 1);
        }
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // Keeps the wheel from wrapping from 60 back round to any.
        picker.setWrapSelectorWheel(false);
        // Keeps the picker's inner text field from taking focus, so a value can only be scrolled
        // to, never typed.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Age to picker index: any age under 18, including 0 for any, gives 0; 25 gives 25 - 18 + 1 =
     * 8; an age above 60 is clamped, so 70 gives 43.
     */
    private static int ageToValue(int age) {
        if (age < MIN_AGE) {
            return 0;
        }
        return Math.min(age, MAX_AGE) - MIN_AGE + 1;
    }

    /**
     * Reverse of ageToValue: index 0 gives 0 (any), and index 8 gives 18 + 8 - 1 = 25.
     */
    private static int valueToAge(int value) {
        return value == 0 ? 0 : MIN_AGE + value - 1;
    }

    /**
     * A province id of 0 or less shows any; otherwise the dialog turns the two ids into the area
     * text.
     */
    private void fillFromUserTerm(UserTerm term) {
        mMinAgePicker.setValue(ageToValue(term.getMinAge()));
        mMaxAgePicker.setValue(ageToValue(term.getMaxAge()));
        mProvinceId = term.getProvinceId();
        mCityId = term.getCityId();
        if (mProvinceId > 0) {
            mAreaText.setText(mAddressDialog.getStringById(mProvinceId, mCityId));
        } else {
            mAreaText.setText(R.string.filter_any);
        }
    }

    private UpdateUserTermRequest buildRequest() {
        int minAge = valueToAge(mMinAgePicker.getValue());
        int maxAge = valueToAge(mMaxAgePicker.getValue());
        // A reversed range is taken the right way round.
        if (minAge > 0 && maxAge > 0 && minAge > maxAge) {
            // The ends are swapped only when both are set. Picking 40 and 30 sends 30..40, while
            // any (0) with 30 is sent unchanged.
            int t = minAge;
            minAge = maxAge;
            maxAge = t;
        }
        UpdateUserTermRequest request = new UpdateUserTermRequest();
        request.setMinAge(minAge);
        request.setMaxAge(maxAge);
        request.setProvinceId(mProvinceId);
        request.setCityId(mCityId);
        return request;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back leaves without calling setResult, so the caller gets no filter.
            case R.id.navi_left_btn:
                finish();
                break;
            case R.id.navi_right_btn:
                // Confirm: the request goes back as an extra, with Tab1Fragment's constant as the
                // result code.
                Intent data = new Intent();
                data.putExtra(KEY_FILTER_REQUEST, buildRequest());
                setResult(Tab1Fragment.FILTER_REQUEST_CODE, data);
                finish();
                break;
            case R.id.filter_area:
                mAddressDialog.show(mEmptyView);
                break;
            case R.id.filter_area_any:
                // Resets the area to any without opening the dialog.
                mProvinceId = 0;
                mCityId = 0;
                mAreaText.setText(R.string.filter_any);
                break;
            default:
                break;
        }
    }

    @Override
    public void selectAddress(IdNamePair province, IdNamePair city) throws IllegalAccessException {
        if (province == null || city == null) {
            return;
        }
        mProvinceId = Integer.parseInt(province.getId());
        mCityId = Integer.parseInt(city.getId());
        mAreaText.setText(province.getName() + "-" + city.getName());
    }

    /**
     * Left empty; only the address choice changes this filter.
     */
    @Override
    public void selectBirthday(String birthday) {
    }

    @Override
    public void selectDegree(int id, String degree) {
    }

    @Override
    public void selectPurpose(int id, String purpose) {
    }
}
