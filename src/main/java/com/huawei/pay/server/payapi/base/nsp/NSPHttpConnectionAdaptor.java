package com.huawei.pay.server.payapi.base.nsp;

import android.content.Context;
import android.text.TextUtils;

import org.apache.http.HttpHost;
import org.apache.http.impl.client.DefaultHttpClient;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Hands HttpsBaseBiz the Apache HTTP client and the target host for a pay server URL.
 */
public final class NSPHttpConnectionAdaptor {
    private NSPHttpConnectionAdaptor() {
    }

    /** A client for the URL; only http and https URLs are accepted. */
    public static DefaultHttpClient getClient(String url, Context context) throws NSPException {
        if (TextUtils.isEmpty(url) || context == null) {
            throw new NSPException(NSPException.ERROR_TYPE_1, "url or context is empty");
        }
        String scheme = getHttpHost(url).getSchemeName();
        if (!"https".equalsIgnoreCase(scheme) && !"http".equalsIgnoreCase(scheme)) {
            throw new NSPException(NSPException.ERROR_TYPE_2, "unsupported scheme " + scheme);
        }
        return new DefaultHttpClient();
    }

    /** The host, port (-1 for the scheme's default) and scheme of the URL. */
    public static HttpHost getHttpHost(String url) throws NSPException {
        try {
            URI uri = new URI(url);
            if (TextUtils.isEmpty(uri.getHost())) {
                throw new NSPException(NSPException.ERROR_TYPE_3, "url has no host");
            }
            return new HttpHost(uri.getHost(), uri.getPort(), uri.getScheme());
        } catch (URISyntaxException | NullPointerException e) {
            throw new NSPException(NSPException.ERROR_TYPE_3, "bad url", e);
        }
    }
}
