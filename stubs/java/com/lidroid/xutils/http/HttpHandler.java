/*
 * Stand-in for xUtils 2: com.lidroid.xutils.http.HttpHandler, the handle of a running transfer.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Handle of one upload or download running on a worker thread. It passes the transfer's events
 * to the callback on the main looper; after cancel() the transfer stops at its next chunk and
 * the callback hears nothing more.
 *
 * @param <T> type of the result
 */
public class HttpHandler<T> {

    /** Least time between two progress calls, in ms. */
    private static final long LOADING_INTERVAL_MS = 100;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final RequestCallBack<T> callBack;
    private volatile boolean cancelled;
    private long lastLoadingTime;

    public HttpHandler(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    /** Stops the transfer; no callback is called after this. */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Posts onStart. */
    public void start() {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
    }

    /**
     * Posts onLoading when the total is known, at most once per 100 ms except for the last call
     * (current == total).
     */
    public void loading(final long total, final long current, final boolean isUploading) {
        if (total <= 0) {
            return;
        }
        long now = System.currentTimeMillis();
        if (current < total && now - lastLoadingTime < LOADING_INTERVAL_MS) {
            return;
        }
        lastLoadingTime = now;
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, isUploading);
            }
        });
    }

    /** Posts onSuccess. */
    public void success(final ResponseInfo<T> responseInfo) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(responseInfo);
            }
        });
    }

    /** Posts onFailure. */
    public void failure(final HttpException error, final String msg) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private void post(final Runnable event) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    event.run();
                }
            }
        });
    }
}
