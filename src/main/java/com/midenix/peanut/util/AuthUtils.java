package com.midenix.peanut.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The per-request "oh" parameter NetworkUtil appends to every URL: the current time in
 * milliseconds and an MD5 check of it, "<millis>-<md5 hex of "peanut:" + millis>". A server
 * can recompute the check and reject stale times; it carries no secret.
 */
public class AuthUtils {

    private static final String SALT = "peanut:";

    public static String getAuth() {
        String time = String.valueOf(System.currentTimeMillis());
        return time + "-" + md5Hex(SALT + time);
    }

    static String md5Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
