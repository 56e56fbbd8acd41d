package com.midenix.peanut.view.custome;

import android.content.Context;
import android.view.View;

import com.midenix.peanut.R;

/**
 * Picker popup for the body figure; saving reports the one-based position in the figure list and
 * its label.
 */
public class UserInfoFigureDialog {

    public interface FigureListener {
        void onSelectFigure(int id, String figure);
    }

    private final PickerViewCommonDialog mDialog;
    private FigureListener mListener;

    public UserInfoFigureDialog(Context context) {
        mDialog = new PickerViewCommonDialog(context,
                context.getResources().getStringArray(R.array.widgets_figure));
        mDialog.setTitle(context.getString(R.string.widgets_select_figure));
        mDialog.setListener(new PickerViewCommonDialog.PickerViewListener() {
            @Override
            public void onSelected(int value, String valueString) {
                if (mListener != null) {
                    mListener.onSelectFigure(value + 1, valueString);
                }
            }
        });
    }

    public void setListener(FigureListener listener) {
        mListener = listener;
    }

    /**
     * Shows the popup at the bottom of the window that holds parent.
     */
    public void showAtLocation(View parent) {
        mDialog.showAtLocation(parent);
    }

    public void close() {
        mDialog.close();
    }
}
