/*
 * Builds a bottom popup from an inflated layout with three equally wide wheels for year, month and
 * day, and keeps the day wheel's limit in step with the chosen year and month. The save button
 * formats the three values into one string and passes it to the listener if one is set, then
 * closes the popup. The popup is built once in the constructor and can be shown under an anchor or
 * at the bottom of a window.
 */
package com.midenix.peanut.view.custome;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midenix.peanut.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom popup with year, month and day wheels. It starts on 1990 and today's month and day; the
 * years run from 70 to 18 years back. Saving hands the date as "yyyy-MM-dd" to selectBirthday.
 */
public class UserInfoBirthdayDialog {

    private static final int DEFAULT_YEAR = 1990;
    private static final int OLDEST_AGE = 70;
    private static final int YOUNGEST_AGE = 18;

    private final PopupWindow mPopupWindow;
    private final View mView;
    private final PickerView mYear, mMonth, mDay;
    private UserInfoDialogListener mListener;

    public UserInfoBirthdayDialog(Context context) {
        mView = View.inflate(context, R.layout.widgets_picker_dialog, null);
        ((TextView) mView.findViewById(R.id.widgets_picker_title))
                .setText(R.string.widgets_select_birthday);
        LinearLayout wheels = (LinearLayout) mView.findViewById(R.id.widgets_picker_wheels);
        mYear = addWheel(context, wheels);
        mMonth = addWheel(context, wheels);
        mDay = addWheel(context, wheels);

        Calendar today = Calendar.getInstance();
        int thisYear = today.get(Calendar.YEAR);
        mYear.setMinValue(thisYear - OLDEST_AGE);
        mYear.setMaxValue(thisYear - YOUNGEST_AGE);
        mYear.setValue(DEFAULT_YEAR);
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        // Calendar months are zero-based, so 1 is added to match the wheel's range of 1 to 12.
        mMonth.setValue(today.get(Calendar.MONTH) + 1);
        mDay.setMinValue(1);
        // The day limit is set before the day value, so today's day is placed on a wheel already
        // sized for the default year and month.
        updateDayRange();
        mDay.setValue(today.get(Calendar.DAY_OF_MONTH));

        // One listener serves both wheels, because the length of a month depends on the month and,
        // for February, on the year.
        PickerView.OnValueChangeListener rangeListener = new PickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(PickerView picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        mYear.setOnValueChangedListener(rangeListener);
        mMonth.setOnValueChangedListener(rangeListener);

        mView.findViewById(R.id.widgets_picker_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Locale.US keeps the digits Western, and zero padding gives a fixed width:
                    // year 1990, month 5 and day 3 give "1990-05-03".
                    mListener.selectBirthday(String.format(Locale.US, "%04d-%02d-%02d",
                            mYear.getValue(), mMonth.getValue(), mDay.getValue()));
                }
                // The popup closes on save whether or not a listener is set.
                close();
            }
        });

        mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
    }

    private PickerView addWheel(Context context, LinearLayout wheels) {
        PickerView wheel = new PickerView(context);
        wheel.setEditTextInput(false);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Limits the day wheel to the length of the chosen month, e.g. 29 for February 2000.
     */
    private void updateDayRange() {
        Calendar month = Calendar.getInstance();
        // clear() drops today's time and other fields, so only the year and month set next decide
        // the result; month 4 gives 30.
        month.clear();
        month.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        mDay.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setListener(UserInfoDialogListener listener) {
        mListener = listener;
    }

    /**
     * Shows the popup with its bottom edge on the anchor's bottom edge.
     */
    public void show(View anchor) {
        // The popup's height is not known before it is shown, so its view is measured at the root
        // width with free height, and that height becomes the negative offset that lifts it.
        mView.measure(View.MeasureSpec.makeMeasureSpec(anchor.getRootView().getWidth(),
                View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        mPopupWindow.showAsDropDown(anchor, 0, -mView.getMeasuredHeight());
    }

    /**
     * Shows the popup at the bottom of the window that holds parent.
     */
    public void showAtLocation(View parent) {
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void close() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
