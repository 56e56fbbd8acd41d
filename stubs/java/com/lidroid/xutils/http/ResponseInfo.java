/*
 * Stand-in for xUtils 2: com.lidroid.xutils.http.ResponseInfo, the outcome of a transfer.
 */
package com.lidroid.xutils.http;

/**
 * Result of a successful transfer: the reply text of an upload, or the downloaded file.
 *
 * @param <T> type of the result
 */
public class ResponseInfo<T> {

    public final int statusCode;

    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
