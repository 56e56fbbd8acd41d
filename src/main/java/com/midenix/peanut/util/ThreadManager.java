package com.midenix.peanut.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background thread pools: a small pool for longer jobs (downloads, file work) and a single
 * thread for work that must run one job at a time in order.
 */
public class ThreadManager {

    private static final int LONG_POOL_SIZE = 5;

    private static ExecutorService sLongPool;
    private static ExecutorService sSinglePool;

    public static synchronized ExecutorService getLongPool() {
        if (sLongPool == null) {
            sLongPool = Executors.newFixedThreadPool(LONG_POOL_SIZE);
        }
        return sLongPool;
    }

    public static synchronized ExecutorService getSinglePool() {
        if (sSinglePool == null) {
            sSinglePool = Executors.newSingleThreadExecutor();
        }
        return sSinglePool;
    }
}
