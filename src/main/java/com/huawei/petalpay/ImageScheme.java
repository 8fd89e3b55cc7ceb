package com.huawei.petalpay;

import java.util.Locale;

/**
 * Where an image url points: a network url (cached as a downloaded file), an asset, a drawable, or
 * none of these. BitmapLoader branches on the ordinal in this order.
 */
public enum ImageScheme {
    FILE("http"),
    ASSETS("assets://"),
    DRAWABLE("drawable://"),
    UNKNOWN("");

    private final String prefix;

    ImageScheme(String prefix) {
        this.prefix = prefix;
    }

    public static ImageScheme ofUri(String uri) {
        if (uri != null) {
            String lower = uri.toLowerCase(Locale.ENGLISH);
            for (ImageScheme scheme : values()) {
                if (scheme != UNKNOWN && lower.startsWith(scheme.prefix)) {
                    return scheme;
                }
            }
        }
        return UNKNOWN;
    }

    /**
     * The uri without this scheme's prefix, e.g. "assets://a/b.png" gives "a/b.png".
     */
    public String stripPrefix(String uri) {
        if (uri == null || !uri.toLowerCase(Locale.ENGLISH).startsWith(prefix)) {
            return uri;
        }
        return uri.substring(prefix.length());
    }
}
