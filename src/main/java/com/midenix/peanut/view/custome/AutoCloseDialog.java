/*
 * Builds a short-lived notice popup. create only stores an icon resource and a text. Each show
 * call builds a fresh dark, rounded panel with the icon above the text and shows it as a
 * PopupWindow centred in the given view's window. It then posts a task on that view that dismisses
 * the popup after SHOW_MILLIS. Nothing is kept between calls, so one instance can be shown again,
 * each time as a separate popup.
 */
package com.midenix.peanut.view.custome;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A short notice with an icon over a line of text, shown in the middle of the window and closed
 * by itself after a moment.
 */
public class AutoCloseDialog {
    /**
     * Milliseconds between showing the popup and the posted dismiss task.
     */
    private static final long SHOW_MILLIS = 1500;

    private final int drawableId;
    private final String text;

    private AutoCloseDialog(int drawableId, String text) {
        this.drawableId = drawableId;
        this.text = text;
    }

    public static AutoCloseDialog create(int drawableId, String text) {
        return new AutoCloseDialog(drawableId, text);
    }

    /**
     * Shows the notice over the window that holds view; nothing is shown while that view is not
     * attached to a window.
     */
    public void show(View view) {
        // A PopupWindow needs a window token to attach to, so without one the call returns quietly
        // instead of failing in showAtLocation.
        if (view == null || view.getWindowToken() == null) {
            return;
        }
        Context context = view.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp in pixels, for example 60 px at density 3; half of it becomes the gap above the
        // text.
        int padding = (int) (20 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xcc000000);
        background.setCornerRadius(8 * density);
        content.setBackgroundDrawable(background);

        ImageView icon = new ImageView(context);
        icon.setImageResource(drawableId);
        content.addView(icon);

        TextView message = new TextView(context);
        message.setText(text);
        message.setTextColor(Color.WHITE);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = padding / 2;
        content.addView(message, params);

        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Any background drawable, even a fully transparent one, lets the popup react to outside
        // touches, so setOutsideTouchable can close it on a tap outside.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.showAtLocation(view, Gravity.CENTER, 0, 0);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The popup may already be gone after an outside tap, so dismiss runs only while
                // it is still showing.
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }
        }, SHOW_MILLIS);
    }
}
