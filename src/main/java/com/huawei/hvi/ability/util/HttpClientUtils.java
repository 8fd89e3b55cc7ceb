package com.huawei.hvi.ability.util;

import com.huawei.hvi.ability.component.http.transport.HttpRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Opens https connections that keep the platform's certificate and host name checks.
 */
public final class HttpClientUtils {
    private HttpClientUtils() {
    }

    public static HttpURLConnection openSafeConnection(URL url, HttpRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (!(connection instanceof HttpsURLConnection)) {
            connection.disconnect();
            throw new IOException("not an https connection: " + url.getProtocol());
        }
        return connection;
    }
}
