/*
 * Stand-in for Volley: com.android.volley.toolbox.Volley, the factory of the request queue.
 */
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

/**
 * Creates request queues.
 */
public class Volley {

    private static final int THREAD_POOL_SIZE = 4;

    /** A new queue with four worker threads, ready to take requests. */
    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue(THREAD_POOL_SIZE);
    }
}
