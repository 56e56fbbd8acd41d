/*
 * Stand-in for the UMS analytics SDK: com.yy.analytics.UmsActivity, the activity base that would
 * report page visits. Plain stand-in: a support FragmentActivity that reports nothing.
 */
package com.yy.analytics;

import android.support.v4.app.FragmentActivity;

/**
 * Base activity of the app's screens; adds nothing to FragmentActivity.
 */
public class UmsActivity extends FragmentActivity {
}
