package com.midenix.peanut.view.custome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.NumberPicker;

/**
 * A wheel picker built on NumberPicker. Its value-change callback hands over the PickerView, and
 * the value range may be changed while longer or shorter display texts are set, as the linked
 * province and city wheels do.
 */
public class PickerView extends NumberPicker {

    /**
     * Called when the user turns the wheel, or when setValueInternal asks for it.
     */
    public interface OnValueChangeListener {
        void onValueChange(PickerView picker, int oldVal, int newVal);
    }

    private OnValueChangeListener mListener;

    public PickerView(Context context) {
        super(context);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mListener = listener;
        if (listener == null) {
            super.setOnValueChangedListener(null);
            return;
        }
        super.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mListener != null) {
                    mListener.onValueChange(PickerView.this, oldVal, newVal);
                }
            }
        });
    }

    /**
     * False keeps the wheel from opening its text field for typing; the value then changes only
     * by turning the wheel.
     */
    public void setEditTextInput(boolean editable) {
        setDescendantFocusability(editable ? ViewGroup.FOCUS_AFTER_DESCENDANTS
                : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Sets the value, clamped to the range, and tells the listener when notifyChange is true and
     * the value moved.
     */
    public void setValueInternal(int current, boolean notifyChange) {
        int old = getValue();
        setValue(current);
        int now = getValue();
        if (notifyChange && old != now && mListener != null) {
            mListener.onValueChange(this, old, now);
        }
    }

    /**
     * Display texts that no longer cover the new range are dropped first, so the wheel never reads
     * past their end; the caller sets the matching texts next.
     */
    @Override
    public void setMaxValue(int maxValue) {
        dropShortDisplayedValues(getMinValue(), maxValue);
        super.setMaxValue(maxValue);
    }

    @Override
    public void setMinValue(int minValue) {
        dropShortDisplayedValues(minValue, getMaxValue());
        super.setMinValue(minValue);
    }

    private void dropShortDisplayedValues(int min, int max) {
        String[] values = getDisplayedValues();
        if (values != null && max - min + 1 > values.length) {
            super.setDisplayedValues(null);
        }
    }
}
