// Stand-in for the mobile-services SDK's request address holder.
package com.huawei.hms.framework.network.restclient.hwhttp;

import java.net.MalformedURLException;
import java.net.URL;

public final class HttpUrl {
    private final String url;

    public HttpUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public URL getURL() throws MalformedURLException {
        return new URL(url);
    }

    @Override
    public String toString() {
        return url;
    }
}
