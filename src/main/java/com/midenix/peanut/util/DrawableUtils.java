package com.midenix.peanut.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds button backgrounds in code.
 */
public class DrawableUtils {

    /**
     * A rounded rectangle filled with fillColor and outlined 1dp wide in strokeColor.
     *
     * @param radius corner radius in px
     */
    public static GradientDrawable createDrawable(int fillColor, int strokeColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        drawable.setStroke(UIUtils.dip2px(1), strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * Shows pressed while the view is pressed and normal otherwise.
     */
    public static StateListDrawable createSelector(Drawable normal, Drawable pressed) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        selector.addState(new int[]{}, normal);
        return selector;
    }
}
