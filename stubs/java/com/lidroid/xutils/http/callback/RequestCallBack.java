/*
 * Stand-in for xUtils 2: com.lidroid.xutils.http.callback.RequestCallBack. Its methods are called
 * on the main thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Progress and outcome of one upload or download, called on the main thread.
 *
 * @param <T> type of the result
 */
public abstract class RequestCallBack<T> {

    /** The transfer is about to start. */
    public void onStart() {
    }

    /**
     * Bytes moved so far. Called only when the total size is known (more than 0).
     *
     * @param isUploading true while the request body is being sent, false while the reply is read
     */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
