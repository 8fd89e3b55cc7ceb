package com.huawei.hvi.ability.util;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Url helpers.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    /**
     * Host of the url; null when it has none or does not parse.
     */
    public static String gethostname(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        try {
            return new URI(url.trim()).getHost();
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
