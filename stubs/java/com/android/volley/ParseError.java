/*
 * Stand-in for Volley: com.android.volley.ParseError, a reply that could not be parsed.
 */
package com.android.volley;

/**
 * A reply arrived but could not be turned into a result. Code 1000: the request went through but
 * its data is wrong.
 */
public class ParseError extends VolleyError {

    public ParseError(Throwable cause) {
        super(1000, "parse error: " + cause, cause);
    }
}
