/*
 * Stand-in for Volley: com.android.volley.VolleyError, in the changed form the app uses (an error
 * code and a message to show).
 */
package com.android.volley;

/**
 * A failed request: an error code (an HTTP status, or one of the app's codes such as 1001 for a
 * network failure) and a message.
 */
public class VolleyError extends Exception {

    private final int errorCode;
    private final String errorMsg;

    public VolleyError(int errorCode, String errorMsg, boolean writableStackTrace) {
        super(errorMsg, null, true, writableStackTrace);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /** An error caused by an exception, which getCause() returns. */
    public VolleyError(int errorCode, String errorMsg, Throwable cause) {
        super(errorMsg, cause);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
