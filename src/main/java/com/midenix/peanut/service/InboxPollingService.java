/*
 * On each start, makes sure IMService is running and then has a presenter refresh the message
 * inbox. The presenter is created on the first start and reused on later ones. ACTION holds the
 * same string as PollingService.ACTION.
 */
package com.midenix.peanut.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.midenix.peanut.presenter.PollingServicePresenter;
import com.midenix.peanut.util.LogUtil;
import com.midenix.peanut.util.UIUtils;

public class InboxPollingService extends Service {

    private static final String TAG = InboxPollingService.class.getSimpleName();
    public static final String ACTION = "com.midenix.peanut.service.PollingService";
    private PollingServicePresenter mPresenter;


    public InboxPollingService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i(TAG, "the socket io service  is start");
        Intent connectToServerService = new Intent(UIUtils.getContext(), IMService.class);
        // If IMService is already running, this only delivers another onStartCommand, which reruns
        // its socket check.
        startService(connectToServerService);
        // Each poll also refreshes the inbox from the server.
        if (mPresenter == null) {
            // Created lazily and kept for the service's lifetime.
            mPresenter = new PollingServicePresenter(this);
        }
        mPresenter.refreshMsgInbox(this);
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
