package com.midenix.peanut.view.custome;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Waiting dialog: a spinner with a message. The message is kept in a field, like
 * MyDialogFragment does.
 */
@SuppressLint("ValidFragment")
public class ProgressDialogFragment extends DialogFragment {
    private static final String TAG = "progress_dialog";

    private String content;
    /**
     * True from show() until cancel() or dismissal, so a close right after show() is not missed
     * while the show transaction is still pending.
     */
    private boolean showing;

    public ProgressDialogFragment() {
    }

    public ProgressDialogFragment(String content) {
        this.content = content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        // Rebuilt by the system, it is no longer the one closeProgressFragment closes, and it
        // can't be cancelled, so it is closed at once.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xcc000000);
        background.setCornerRadius(8 * density);
        root.setBackgroundDrawable(background);

        ProgressBar spinner = new ProgressBar(inflater.getContext());
        root.addView(spinner, new LinearLayout.LayoutParams((int) (36 * density),
                (int) (36 * density)));

        TextView message = new TextView(inflater.getContext());
        message.setTextColor(Color.WHITE);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        message.setText(content);
        message.setVisibility(content == null || content.length() == 0 ? View.GONE : View.VISIBLE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = padding / 2;
        root.addView(message, params);

        if (getDialog() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        return root;
    }

    /**
     * Shows under a fixed tag; after state is saved it falls back to a commit that allows state
     * loss.
     */
    public void show(FragmentManager manager) {
        showing = true;
        try {
            show(manager, TAG);
        } catch (IllegalStateException e) {
            FragmentTransaction ft = manager.beginTransaction();
            Fragment prev = manager.findFragmentByTag(TAG);
            if (prev != null) {
                ft.remove(prev);
            }
            ft.add(this, TAG);
            ft.commitAllowingStateLoss();
        }
    }

    public boolean Showing() {
        return showing;
    }

    /**
     * Closes the dialog, also after the host's state was saved.
     */
    public void cancel() {
        showing = false;
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        showing = false;
        super.onDestroyView();
    }
}
