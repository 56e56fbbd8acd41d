/*
 * Shows a two-button confirmation dialog. The message and optional button labels come in through
 * the constructors and are applied to the inflated layout in onCreateView. Button taps go to
 * onClick, which closes the dialog and reports confirm or cancel to the listener set with
 * setonMyDialogBtnListener. show and dismiss wrap the framework calls so they still go through
 * after the fragment manager has saved its state. The text setters only take effect once the view
 * exists.
 */
package com.midenix.peanut.view.custome;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.midenix.peanut.R;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.StringUtil;

/**
 * Lint would otherwise reject the constructors that take arguments; a fragment rebuilt by the
 * system uses only the empty one, and onCreate handles that case by dismissing.
 */
@SuppressLint("ValidFragment")
public class MyDialogFragment extends DialogFragment implements View.OnClickListener {
    private Button mCancel, mConfirm;
    private TextView mContent;
    private String content;
    private String cancelText;
    private String confirmText;
    /**
     * Stays null until setonMyDialogBtnListener is given a non-null listener; onClick checks it
     * before each call.
     */
    private MyDialogBtnClickListener mListener;

    public interface MyDialogBtnClickListener {
        public void onConfirm();
        public void onCancel();
    }

    /**
     * Builds a dialog with no message and no custom labels; text can be set later through the
     * setters once the view exists.
     */
    public static MyDialogFragment newInstance() {
        MyDialogFragment f = new MyDialogFragment();
        return f;

    }

    public MyDialogFragment(String content) {
        this.content = content;
    }

    public MyDialogFragment(String content, String cancelText, String confirmText) {
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
    }

    public MyDialogFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title area, and theme 0 keeps the default theme for
        // that style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Rebuilt by the system (after a rotation, say) through the empty constructor, it has
        // lost its text and listener, so it is closed rather than shown empty.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        @SuppressWarnings("unused")
        Bundle args = getArguments();
        View v = inflater.inflate(R.layout.mydialog_layout, container, false);

        initView(v);

        // A colour of 0 is fully transparent, so no window background shows around the layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        return v;
    }

    private void initView(View v) {

        mContent = (TextView) v.findViewById(R.id.mydialog_content);
        mCancel = (Button) v.findViewById(R.id.mydialog_cancel_btn);
        mConfirm = (Button) v.findViewById(R.id.mydialog_confirm_btn);

        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        // content is null when the empty constructor was used, and the message then appears with
        // no text.
        mContent.setText(content);

        // Labels are replaced only when non-empty, so otherwise the layout's own button texts
        // stay; a custom cancel label is also turned grey.
        if (!StringUtil.isEmpty(cancelText)) {
            mCancel.setText(cancelText);
            mCancel.setTextColor(getResources().getColor(R.color.color_a0a0a0));
        }

        if (!StringUtil.isEmpty(confirmText)) {
            mConfirm.setText(confirmText);
        }

    }

    /**
     * Tries the normal show first. If that throws IllegalStateException, as it does once the
     * host's state is saved, any fragment already under the "dialog" tag is removed and this one
     * is added with commitAllowingStateLoss, replacing the earlier one.
     */
    public void show(FragmentManager manager) {
        try {
            this.show(manager, "dialog");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction ft = manager.beginTransaction();
            Fragment prev = manager.findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }

            ft.add(this, "dialog");
            ft.commitAllowingStateLoss();
            LogUtil.e("MyDialogFragment", "", e);
        }
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss is tried first so closing works even after state is saved; the
        // plain dismiss runs only if that throws.
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    /**
     * Changes the text only after onCreateView has run; before that the view fields are null and
     * the call does nothing, as in the two button setters below.
     */
    public void setContent(String content) {
        if (mContent != null) {
            mContent.setText(content);
        }
    }

    public void setLeftBtnText(String text) {
        if (mCancel != null) {
            mCancel.setText(text);
        }
    }

    public void setRightBtnText(String text) {
        if (mConfirm != null) {
            mConfirm.setText(text);
        }
    }

    /**
     * A null argument is ignored, so an existing listener cannot be cleared this way.
     */
    public void setonMyDialogBtnListener(final MyDialogBtnClickListener listener) {
        if (listener != null) {
            mListener = listener;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel closes the dialog before notifying, while confirm notifies first and closes
            // afterwards.
            case R.id.mydialog_cancel_btn:
                dismiss();
                if (mListener != null) {
                    mListener.onCancel();
                }
                break;
            case R.id.mydialog_confirm_btn:
                if (mListener != null) {
                    mListener.onConfirm();
                }
                dismiss();
                break;
        }

    }

}
