package com.huawei.openalliance.ad.ppskit.utils;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * The MIME type of a URL, by its file extension, and whether a web page may be served it from the
 * kit's cache (images, scripts, style sheets, fonts, HTML).
 */
public final class MimeUtils {
    private MimeUtils() {
    }

    private static String extension(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** The MIME type of the URL's extension; null when it is not known. */
    public static String getMimeType(String url) {
        String ext = extension(url);
        switch (ext) {
            case "js":
                return "application/javascript";
            case "css":
                return "text/css";
            default:
                return ext.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
    }

    public static boolean isSupportedType(String url) {
        String type = getMimeType(url);
        return type != null && (type.startsWith("image/") || type.startsWith("font/") || type.equals("text/css")
                || type.equals("text/html") || type.equals("application/javascript"));
    }
}
