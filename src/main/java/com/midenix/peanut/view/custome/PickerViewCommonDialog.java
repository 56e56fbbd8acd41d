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

/**
 * Bottom popup with one wheel over a list of texts and a save button. Saving hands the wheel's
 * value and the text at that value to the listener, then closes the popup.
 */
public class PickerViewCommonDialog {

    public interface PickerViewListener {
        /**
         * value is the wheel value (the list index unless the range was moved); valueString is
         * the list text at that value, without the display format.
         */
        void onSelected(int value, String valueString);
    }

    private final String[] mValues;
    private final PopupWindow mPopupWindow;
    private final View mView;
    private final TextView mTitle;
    private final PickerView mPicker;
    private PickerViewListener mListener;

    public PickerViewCommonDialog(Context context, String[] values) {
        this(context, values, null);
    }

    /**
     * format, for example "%s cm", is applied to each text on the wheel only.
     */
    public PickerViewCommonDialog(Context context, String[] values, String format) {
        mValues = values;
        mView = View.inflate(context, R.layout.widgets_picker_dialog, null);
        mTitle = (TextView) mView.findViewById(R.id.widgets_picker_title);
        mPicker = new PickerView(context);
        LinearLayout wheels = (LinearLayout) mView.findViewById(R.id.widgets_picker_wheels);
        wheels.addView(mPicker, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        String[] shown = values;
        if (format != null) {
            shown = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                shown[i] = String.format(format, values[i]);
            }
        }
        mPicker.setMinValue(0);
        mPicker.setMaxValue(values.length - 1);
        mPicker.setDisplayedValues(shown);
        mPicker.setWrapSelectorWheel(false);
        mPicker.setEditTextInput(false);

        mView.findViewById(R.id.widgets_picker_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    int value = mPicker.getValue();
                    mListener.onSelected(value, mValues[value - mPicker.getMinValue()]);
                }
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

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public PickerView getPickerView() {
        return mPicker;
    }

    public void setListener(PickerViewListener listener) {
        mListener = listener;
    }

    /**
     * Shows the popup at the bottom of the window that holds parent.
     */
    public void showAtLocation(View parent) {
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the popup with its bottom edge on the anchor's bottom edge.
     */
    public void show(View anchor) {
        mView.measure(View.MeasureSpec.makeMeasureSpec(anchor.getRootView().getWidth(),
                View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        mPopupWindow.showAsDropDown(anchor, 0, -mView.getMeasuredHeight());
    }

    public void close() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
