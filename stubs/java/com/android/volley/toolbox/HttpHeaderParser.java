/*
 * Stand-in for Volley: com.android.volley.toolbox.HttpHeaderParser, which reads cache metadata
 * from response headers.
 */
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * Reads response headers.
 */
public class HttpHeaderParser {

    /** The cache entry of a response: its body, ETag, Date and headers. */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = response.headers.get("ETag");
        entry.responseHeaders = response.headers;
        String date = response.headers.get("Date");
        if (date != null) {
            try {
                entry.serverDate = ZonedDateTime.parse(date, DateTimeFormatter.RFC_1123_DATE_TIME)
                        .toInstant().toEpochMilli();
            } catch (DateTimeParseException e) {
                entry.serverDate = 0;
            }
        }
        return entry;
    }
}
