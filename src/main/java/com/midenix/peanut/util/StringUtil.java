package com.midenix.peanut.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * String helpers used across the app: emptiness checks, dates, URLs, coloured text and emoji
 * filtering.
 */
public class StringUtil {

    private static final Random RANDOM = new Random();

    /** True for null or a zero-length text. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** The object's text, or "" for null. */
    public static String defaultString(Object value) {
        return value == null ? "" : value.toString();
    }

    /** Today's date as yyyy-MM-dd in the device time zone. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** True when the text is an http or https address. */
    public static boolean isUrl(String text) {
        if (isEmpty(text)) {
            return false;
        }
        String lower = text.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** A string of length random decimal digits. */
    public static String genRandomNum(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /** The last path segment of a URL (the file name), without any query part. */
    public static String getNameFromUrl(String url) {
        if (isEmpty(url)) {
            return url;
        }
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * The text with the characters from start (inclusive) to end (exclusive) drawn in the colour
     * resource colorRes.
     */
    public static SpannableString getFontText(String text, int start, int end, int colorRes) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(UIUtils.getColor(colorRes)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Removes emoji from user input before it is sent: characters outside the basic plane, the
     * dingbat/miscellaneous-symbol blocks, variation selectors and zero-width joiners.
     */
    public static String emojiFilte(String text) {
        if (isEmpty(text)) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            int codePoint = text.codePointAt(i);
            if (!isEmojiCodePoint(codePoint)) {
                sb.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return sb.toString();
    }

    private static boolean isEmojiCodePoint(int codePoint) {
        return Character.isSupplementaryCodePoint(codePoint)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D
                || codePoint == 0x20E3;
    }
}
