package com.midenix.peanut.net;

/**
 * A failed request: the error code (NetWorkConstants) and the message to show.
 */
public class HttpResponseFailureException extends Exception {

    private final int errorCode;
    private final String errorMsg;

    public HttpResponseFailureException(int errorCode, String errorMsg, String message, boolean writableStackTrace) {
        super(message, null, true, writableStackTrace);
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
