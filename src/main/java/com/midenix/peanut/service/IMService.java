/*
 * Runs as a started, foreground service that keeps the instant-messaging socket alive. Each start
 * command posts an ongoing notification whose tap opens HomeActivity. It then checks the shared
 * Global.socket and, if the socket is missing or disconnected, schedules IMConnect.connectIMServer
 * one second later. START_STICKY lets the system recreate the service after it is killed, which
 * repeats the check.
 */
package com.midenix.peanut.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.midenix.peanut.R;
import com.midenix.peanut.util.Global;
import com.midenix.peanut.util.IMConnect;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.UIUtils;
import com.midenix.peanut.view.activityimpl.HomeActivity;

public class IMService extends Service {
    private static final String TAG = IMService.class.getSimpleName();
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered, so any bindService attempt throws and clients must use
        // startService instead.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(UIUtils.getContext());
        mBuilder.setContentTitle("同城速配,轻松好玩").setContentText("尽情配对吧~").setContentIntent(getDefalutIntent())
                .setSmallIcon(R.drawable.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.ic_launcher));//设置状态栏中的小图片和大图标
        // Notification id 2 must stay nonzero for startForeground; reusing it on later starts
        // updates the same notification.
        startForeground(2, mBuilder.build());
        LogUtil.i(TAG, "the IMService start ...");
        checkSocket();
        return Service.START_STICKY;
    }


    public static PendingIntent getDefalutIntent() {
        Intent intent = new Intent(UIUtils.getContext(), HomeActivity.class);//点击进来跳转到主页
        // The current time truncated to int serves as request code, so consecutive calls usually
        // get distinct PendingIntents. FLAG_UPDATE_CURRENT refreshes a matching one instead of
        // reusing stale extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(UIUtils.getContext(), (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * 检查socket连接并且连接
     */
    private void checkSocket() {
        // The null test comes first because the shared socket may not exist before the first
        // connect.
        if (Global.socket != null && Global.socket.connected()) {
            LogUtil.i(TAG, "the socket was connected !");
        } else {
            LogUtil.i(TAG, "the socket was disconnected !");
            // The Handler binds to the calling thread's looper, which is the main thread in
            // onStartCommand. Nothing cancels pending posts, so several starts within a second
            // each queue their own connect.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    IMConnect.connectIMServer();
                }
            }, 1000);

        }
    }
}
