package com.midenix.peanut.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for topic titles that can put a mark in front of the text (for topics shown with
 * showType 1); setText shows the plain text.
 */
public class IconTextView extends TextView {

    public IconTextView(Context context) {
        super(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows text with a mark, the size of one line of text, in front of it.
     */
    public void setTextWithIcon(String text) {
        SpannableString content = new SpannableString("  " + (text == null ? "" : text));
        Drawable icon = getResources().getDrawable(android.R.drawable.btn_star_big_on);
        int size = (int) getTextSize();
        icon.setBounds(0, 0, size, size);
        content.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(content);
    }
}
