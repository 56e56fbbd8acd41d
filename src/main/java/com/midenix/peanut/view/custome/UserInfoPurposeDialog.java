package com.midenix.peanut.view.custome;

import android.content.Context;
import android.view.View;

import com.midenix.peanut.R;

/**
 * Picker popup for the purpose of making friends; saving reports the one-based position in the
 * purpose list and its label through selectPurpose.
 */
public class UserInfoPurposeDialog {

    private final PickerViewCommonDialog mDialog;
    private UserInfoDialogListener mListener;

    public UserInfoPurposeDialog(Context context) {
        mDialog = new PickerViewCommonDialog(context,
                context.getResources().getStringArray(R.array.purpose));
        mDialog.setTitle(context.getString(R.string.widgets_select_purpose));
        mDialog.setListener(new PickerViewCommonDialog.PickerViewListener() {
            @Override
            public void onSelected(int value, String valueString) {
                if (mListener != null) {
                    mListener.selectPurpose(value + 1, valueString);
                }
            }
        });
    }

    public void setListener(UserInfoDialogListener listener) {
        mListener = listener;
    }

    /**
     * Shows the popup with its bottom edge on the anchor's bottom edge.
     */
    public void show(View anchor) {
        mDialog.show(anchor);
    }
}
