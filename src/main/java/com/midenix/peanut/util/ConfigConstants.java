/*
 * Sets the memory-cache budget to one eighth of the heap limit; for example, a 256 MB heap gives
 * 32 MB.
 */
package com.midenix.peanut.util;

public class ConfigConstants {
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 8;
}
