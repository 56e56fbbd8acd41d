package com.midenix.peanut.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.midenix.peanut.application.MyApplication;

/**
 * Access to the application context, its resources and the main thread for code that has no
 * Activity at hand.
 */
public class UIUtils {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return MyApplication.getInstance();
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static ContentResolver getContentResolver() {
        return getContext().getContentResolver();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    /** A dimension resource in whole pixels. */
    public static int getDimens(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    public static int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** Converts dp to pixels for this screen, rounded to the nearest pixel. */
    public static int dip2px(float dip) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    /** Inflates a layout with no parent, using the application context. */
    public static View inflate(int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    public static boolean isRunInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean post(Runnable runnable) {
        return sMainHandler.post(runnable);
    }

    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return sMainHandler.postDelayed(runnable, delayMillis);
    }

    /** Starts an activity from the application context, so it runs in a new task. */
    public static void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /** Shows a short toast from any thread; off the main thread it is posted there. */
    public static void showToastSafe(final String text) {
        if (isRunInMainThread()) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToastSafe(int resId) {
        showToastSafe(getString(resId));
    }
}
