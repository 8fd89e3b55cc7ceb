package com.huawei.petalpayomni;

import android.text.TextUtils;

import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.restclient.RestClient;
import com.huawei.petalpayomni.checkout.request.base.HeaderParam;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds the checkout's REST services. One client is kept per base URL until the state is
 * marked stale, when the next call builds new ones. A long query gets a client that waits longer
 * for the answer.
 */
public final class ServiceCreator {
    private static final ServiceCreator INSTANCE = new ServiceCreator();

    /** How long a long query may wait for the server's answer. */
    private static final int LONG_QUERY_TIMEOUT_MS = 60 * 1000;

    private final Map<String, RestClient> clients = new ConcurrentHashMap<>();

    private ServiceCreator() {
    }

    public static ServiceCreator getInstance() {
        return INSTANCE;
    }

    /** false: the kept clients are dropped (a new checkout starts). */
    public void updateState(boolean isValid) {
        if (!isValid) {
            clients.clear();
        }
    }

    /** The service of the given interface on baseUrl; headerParam is null for an ordinary request. */
    public static <S> S create(Class<S> service, String baseUrl, HeaderParam headerParam) {
        HttpClient httpClient = null;
        if (headerParam != null && headerParam.isLongQuery()) {
            httpClient = new HttpClient.Builder().readTimeout(LONG_QUERY_TIMEOUT_MS)
                .callTimeout(LONG_QUERY_TIMEOUT_MS).build();
        }
        return INSTANCE.client(baseUrl, httpClient).create(service);
    }

    private RestClient client(String baseUrl, HttpClient httpClient) {
        String key = TextUtils.isEmpty(baseUrl) ? "" : baseUrl;
        if (httpClient != null) {
            return new RestClient.Builder().baseUrl(baseUrl).httpClient(httpClient).build();
        }
        RestClient client = clients.get(key);
        if (client == null) {
            client = new RestClient.Builder().baseUrl(baseUrl).build();
            clients.put(key, client);
        }
        return client;
    }
}
