package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * String helpers of the kit: checks, trimming, number reading, URL parts and log masking.
 */
public final class StringUtils2 {
    private StringUtils2() {
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    /** Text with surrounding white space removed; null stays null. */
    public static String normalize(String str) {
        return str == null ? null : str.trim();
    }

    /** Text without control characters and surrounding white space; null becomes "". */
    public static String sanitize(String str) {
        return str == null ? "" : str.replaceAll("\\p{Cntrl}", "").trim();
    }

    /** The number in the text (integer or decimal), or null where there is none. */
    public static Number toNumber(String str) {
        if (isBlank(str)) {
            return null;
        }
        try {
            return str.contains(".") ? (Number) Double.valueOf(str.trim()) : (Number) Long.valueOf(str.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Integer toInteger(String str) {
        return StringUtils.parseInteger(str);
    }

    public static String toJsonString(Integer value) {
        return value == null ? null : String.valueOf(value);
    }

    /** URL-decoded (UTF-8) text; the text itself where it is not valid encoding. */
    public static String decode(String str) {
        if (str == null) {
            return null;
        }
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return str;
        }
    }

    public static String join(List<String> items, String separator) {
        return items == null ? "" : TextUtils.join(separator == null ? "" : separator, items);
    }

    public static String removeTrailing(String str, String suffix) {
        if (str == null || TextUtils.isEmpty(suffix)) {
            return str;
        }
        String result = str;
        while (result.endsWith(suffix)) {
            result = result.substring(0, result.length() - suffix.length());
        }
        return result;
    }

    /** The host of a URL, or the text itself when it has none. */
    public static String extractHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String host = Uri.parse(url).getHost();
        return host == null ? url : host;
    }

    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /** The string resource filled with the arguments; name is the resource's key, for logs. */
    public static String getFormattedString(Context context, int resId, String name, Object... args) {
        if (context == null) {
            return name;
        }
        return args == null || args.length == 0 ? context.getString(resId) : context.getString(resId, args);
    }

    public static String mask(String str) {
        return LogMasker.mask(str);
    }

    /** A short text naming the content record, for logs. */
    public static String describe(ContentRecord record) {
        return record == null ? "null" : "contentId: " + record.getContentId() + ", slotId: " + record.getSlotId();
    }
}
