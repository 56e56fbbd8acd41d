/*
 * Downloads one file at a time into the app's voice directory through a shared xUtils HttpUtils.
 * The static handler holds the current transfer: downFile cancels it through stopDown before it
 * starts a new one, so a second call replaces the first download instead of running beside it.
 */
package com.midenix.peanut.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.midenix.peanut.util.FileUtil;
import com.midenix.peanut.util.LogUtil;

import java.io.File;

/**
 * 文件下载
 */
public class XutilDownloadManager {
    private static final String TAG = XutilDownloadManager.class.getSimpleName();
    private static final HttpUtils httpUtils = new HttpUtils();
    /**
     * Handle of the download in progress, or null when none is running; only downFile sets it and
     * only stopDown clears it.
     */
    private static HttpHandler handler;

    /**
     * @param url       文件的url地址
     * @param fileName  保存的文件名称
     * @param callBack  回调信息
     */
    public static void downFile(String url, String fileName, RequestCallBack<File> callBack) {
        stopDown();
        String target = FileUtil.getVoiceDir() + fileName;
        LogUtil.i(TAG, "url = " + url);
        LogUtil.i(TAG, "target = " + target);
        // Per xUtils, the flags turn on resuming a partial file and turn off renaming the target
        // from the response headers.
        handler = httpUtils.download(url, target, true, false, callBack);
    }

    /**
     * 停止当前下载
     */
    public static void stopDown() {
        if (handler != null) {
            handler.cancel();
            handler = null;
        }

    }

}
