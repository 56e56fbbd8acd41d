/*
 * Stand-in for xUtils 2: com.lidroid.xutils.http.client.HttpRequest. Only its HttpMethod enum.
 */
package com.lidroid.xutils.http.client;

/**
 * Holder of the HTTP method enum.
 */
public class HttpRequest {

    /** HTTP methods HttpUtils.send can use. */
    public enum HttpMethod {
        POST
    }
}
