package com.midenix.peanut.service;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.midenix.peanut.util.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox. On each change it reads the newest message, takes the first run of 4 to 6
 * digits from its body as the verification code and sends it to the handler as a String with
 * what == SMS_WHAT.
 */
public class SmsObserver extends ContentObserver {

    private static final String TAG = SmsObserver.class.getSimpleName();

    /**
     * Register with this URI; notifications for content://sms/inbox arrive through it.
     */
    public static final Uri SMS_URL = Uri.parse("content://sms");

    /**
     * The message's what for a found code. The screens use 0 for their countdown ticks.
     */
    public static final int SMS_WHAT = 1;

    private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");

    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private Activity mActivity;
    private Handler mHandler;

    public SmsObserver(Activity activity, Handler handler) {
        super(handler);
        mActivity = activity;
        mHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        String body = readNewestSms();
        if (body == null) {
            return;
        }
        Matcher matcher = CODE_PATTERN.matcher(body);
        if (matcher.find()) {
            String code = matcher.group(1);
            mHandler.obtainMessage(SMS_WHAT, code).sendToTarget();
        }
    }

    private String readNewestSms() {
        Cursor cursor = null;
        try {
            cursor = mActivity.getContentResolver().query(SMS_INBOX,
                    new String[]{"body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("body"));
            }
        } catch (Exception e) {
            // No permission to read SMS, or no SMS provider on this device.
            LogUtil.e(TAG, "read sms failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
