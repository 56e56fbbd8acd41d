/*
 * Stand-in for Volley: com.android.volley.Cache. Only its Entry type is kept, the cache
 * metadata of a response; this replacement does not cache.
 */
package com.android.volley;

import java.util.Map;

/**
 * Holder of the cache entry type.
 */
public interface Cache {

    /** Cache metadata read from a response's headers. */
    class Entry {
        /** Body of the response. */
        public byte[] data;
        /** ETag header, or null. */
        public String etag;
        /** Date header in epoch ms, or 0. */
        public long serverDate;
        /** All response headers. */
        public Map<String, String> responseHeaders;
    }
}
