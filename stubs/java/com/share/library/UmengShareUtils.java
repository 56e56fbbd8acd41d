/*
 * Stand-in for the app's share/sign-in module (com.share.library): UmengShareUtils, the Umeng
 * share panel. Plain stand-in: sharing does nothing visible.
 */
package com.share.library;

import android.app.Activity;

/**
 * Share panel. Every call does nothing.
 */
public class UmengShareUtils {

    /** Would register the share platforms. */
    public static void configPlatforms(Activity activity) {
    }

    /** Would set the text, link and image to share. */
    public static void setShareContent(Activity activity) {
    }

    /** Would open the share panel. */
    public static void openShare(Activity activity) {
    }
}
