package com.midenix.peanut.heartanim;

import android.content.Context;

/**
 * Screen size for the heart animation.
 */
public class ScreenUtil {

    public static int getScreenHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
