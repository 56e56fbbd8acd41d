/*
 * Stand-in for xUtils 2: com.lidroid.xutils.exception.HttpException, a failed upload or download.
 */
package com.lidroid.xutils.exception;

/**
 * A failed HTTP transfer. The exception code is the HTTP status of the reply, or 0 when no reply
 * came (the message then says why).
 */
public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(String.valueOf(cause), cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
