package com.midenix.peanut.net;

/**
 * Callback for one request. Each method returns whether it handled the event, so a subclass
 * can run its own handling only when the base class did not.
 */
public interface NetWorkCallBack {

    boolean onStart(String url);

    boolean onSuccess(String url, Object obj);

    boolean onFailure(String url, Throwable error, int statusCode, String strMsg);

    boolean onLoading(String url, long bytesWritten, long totalSize, boolean isUploading);
}
