package com.midenix.peanut.view.custome;

import android.content.Context;
import android.view.View;

import com.midenix.peanut.R;

/**
 * Picker popup for the education degree; saving reports the one-based position in the degree
 * list and its label through selectDegree.
 */
public class UserInfoDegreeDialog {

    private final PickerViewCommonDialog mDialog;
    private UserInfoDialogListener mListener;

    public UserInfoDegreeDialog(Context context) {
        mDialog = new PickerViewCommonDialog(context,
                context.getResources().getStringArray(R.array.degrees));
        mDialog.setTitle(context.getString(R.string.widgets_select_degree));
        mDialog.setListener(new PickerViewCommonDialog.PickerViewListener() {
            @Override
            public void onSelected(int value, String valueString) {
                if (mListener != null) {
                    mListener.selectDegree(value + 1, valueString);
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
