/*
 * On each start, acts only when the app is in the foreground and the screen is unlocked. In that
 * case it sets the polling flag in preferences and sends two in-process local broadcasts: one asks
 * for a pair notification, the other reports one unread pair. Otherwise the start only logs.
 * START_REDELIVER_INTENT makes the system redeliver the last intent if the process dies before the
 * command finishes.
 */
package com.midenix.peanut.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.PollingUtil;
import com.midenix.peanut.util.PreferenceUtil;
import com.midenix.peanut.util.UIUtils;

/**
 * 应用在前台且未锁屏时，发送配对通知广播
 */
public class PollingService extends Service {

    private static final String TAG = "PollingService";
    public static final String ACTION = "com.midenix.peanut.service.PollingService";

    public PollingService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        LogUtil.i(TAG, "the pollingService is oncreate");

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "the pollingService is onStarted");
        //不在后台且未锁屏时才处理
        if (!PollingUtil.isApplicationBroughtToBackground(this) && !PollingUtil.isScreenLocked(PollingService.this)) {
            // The flag is written before either broadcast goes out.
            PreferenceUtil.getInstance().setPollingTag(true);
            Intent notificationIntent = new Intent("com.midenix.peanut.CREATE_PAIR_NOTI");
            LocalBroadcastManager.getInstance(this).sendBroadcast(notificationIntent);
            Intent unReadPairIntent = new Intent("com.midenix.peanut.UNREAD_PAIR_NOTI");
            // The count is fixed at 1, so each qualifying start reports exactly one unread pair.
            unReadPairIntent.putExtra("noti_count", 1);
            // LocalBroadcastManager keeps one instance per application, so this broadcast reaches
            // the same receivers as the one sent with the service context.
            LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(unReadPairIntent);
        }
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "the polling service is ondestroy");
    }
}
