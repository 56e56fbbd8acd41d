package com.midenix.peanut.util;

import java.util.Locale;

/**
 * Hides the plain user id in request URLs ("/(<mask>)/path"): the id is XORed with a fixed key and
 * written in base 36. It only keeps ids from being read off at a glance; it is not a secret.
 */
public class SecurityUtil {

    private static final long MASK_KEY = 0x5A3C96E1L;

    public static String mask(long id) {
        return Long.toString(id ^ MASK_KEY, 36).toUpperCase(Locale.US);
    }
}
