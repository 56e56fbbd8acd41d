package com.midenix.peanut.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Photo gallery that pages: a fling moves exactly one photo to the left or right instead of
 * coasting across several.
 */
public class PagerGallery extends Gallery {

    public PagerGallery(Context context) {
        super(context);
    }

    public PagerGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int key = velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
        onKeyDown(key, null);
        return true;
    }
}
