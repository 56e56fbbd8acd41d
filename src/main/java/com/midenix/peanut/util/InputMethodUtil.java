/*
 * Hides the soft keyboard through the view's window token; nothing happens when the view is null
 * or the input method service is unavailable.
 */
package com.midenix.peanut.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard for a view.
 */
public class InputMethodUtil {

    public static void hide(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
