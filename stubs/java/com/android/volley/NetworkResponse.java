/*
 * Stand-in for Volley: com.android.volley.NetworkResponse, the raw reply to a request.
 */
package com.android.volley;

import java.util.Collections;
import java.util.Map;

/**
 * Status code, body bytes and headers of an HTTP reply.
 */
public class NetworkResponse {

    public final int statusCode;

    public final byte[] data;

    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers != null ? headers : Collections.<String, String>emptyMap();
    }
}
