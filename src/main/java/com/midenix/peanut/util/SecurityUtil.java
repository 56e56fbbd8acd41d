package com.midenix.peanut.util;

import java.util.Locale;

/**
 * Hides the plain user id in request URLs ("/(<mask>)/path"). The mask is reversible: the id is
 * XORed with a fixed key and written in base 36, so unmask(mask(id)) == id. It only keeps ids
 * from being read off at a glance; it is not a secret.
 */
public class SecurityUtil {

    private static final long MASK_KEY = 0x5A3C96E1L;

    public static String mask(long id) {
        return Long.toString(id ^ MASK_KEY, 36).toUpperCase(Locale.US);
    }

    /** The id a mask was made from; throws NumberFormatException for text that is not a mask. */
    public static long unmask(String mask) {
        return Long.parseLong(mask.toLowerCase(Locale.US), 36) ^ MASK_KEY;
    }
}
