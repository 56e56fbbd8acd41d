/*
 * Stand-in for Volley: com.android.volley.Request, the base of a request that RequestQueue sends
 * over HttpURLConnection. Only the members the app uses.
 */
package com.android.volley;

/**
 * One HTTP request: method, URL, body, retry policy and tag. A subclass turns the response into
 * a result (parseNetworkResponse) and hands it to its listener (deliverResponse).
 *
 * @param <T> type of the parsed response
 */
public abstract class Request<T> {

    /** HTTP methods a request can use. */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    /** Priority of a request; the queue sends requests in the order they were added. */
    public enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;
    private DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy();
    private Object mTag;
    private volatile boolean mCanceled;

    public Request(int method, String url, Response.ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public Request<?> setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    public Request<?> setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    public DefaultRetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    /** Marks the request canceled; no response or error is delivered after this. */
    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    /** Content type of the body sent with POST. */
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** Body bytes to send, or null for none. */
    public byte[] getBody() {
        return null;
    }

    /** Turns the raw response (any status code) into a result or an error. Runs on a worker thread. */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** Hands a parsed result to the listener. Runs on the main thread. */
    protected abstract void deliverResponse(T response);

    /** Hands an error to the error listener, if there is one. Runs on the main thread. */
    public void deliverError(VolleyError error) {
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    @Override
    public String toString() {
        return (mCanceled ? "[X] " : "[ ] ") + mUrl + " " + mTag;
    }
}
