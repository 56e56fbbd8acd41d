/*
 * Stand-in for Volley: com.android.volley.Response, the outcome of parsing a response, with the
 * listener interfaces.
 */
package com.android.volley;

/**
 * Result of a request: either a parsed value with its cache entry, or an error.
 *
 * @param <T> type of the parsed value
 */
public class Response<T> {

    /** Receives a parsed response. */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /** Receives an error. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public final T result;

    public final Cache.Entry cacheEntry;

    public final VolleyError error;

    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
