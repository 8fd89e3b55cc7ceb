/*
 * Builds and caches one RestClient per base URL, keyed by the URL's hashCode, so repeated calls
 * with the same URL reuse a client. getRestClient reads the concurrent map without locking and
 * takes the lock only to build a missing client. onDestroy empties the cache, so later calls build
 * fresh clients.
 */
package com.huawei.dcep.base.network.restclient;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.ToStringConverterFactory;
import com.huawei.hms.framework.network.restclient.converter.gson.GsonConverterFactory;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RestClientSettings {
    private static final int DEFAULT_TIMEOUT = 60_000;
    /**
     * Keyed by the hash code of the base URL rather than the URL string itself.
     */
    private static Map<Integer, RestClient> systemRestClients = new ConcurrentHashMap<>();
    private static Lock lock = new ReentrantLock();

    /**
     * get RestClient
     *
     * @param baseUrl base url
     * @param context app context
     * @return restClient
     */
    public static RestClient getRestClient(String baseUrl, Context context) {
        // An empty or null URL, or a null context, returns null instead of a client, so callers
        // must check the result.
        if (TextUtils.isEmpty(baseUrl) || context == null) {
            return null;
        }
        RestClient restClient = systemRestClients.get(baseUrl.hashCode());
        if (restClient == null) {
            lock.lock();
            try {
                // Second lookup under the lock. Another thread may have built the client between
                // the unlocked read and acquiring the lock, and returning that client avoids
                // building a duplicate.
                restClient = systemRestClients.get(baseUrl.hashCode());
                if (restClient != null) {
                    return restClient;
                }
                HttpClient.Builder builder = new HttpClient.Builder();
                // not retry
                builder.retryTimeOnConnectionFailure(0);
                builder.connectTimeout(DEFAULT_TIMEOUT);
                builder.readTimeout(DEFAULT_TIMEOUT);
                // default strict hostname verify
                builder.hostnameVerifier(SecureSSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

                restClient = new RestClient.Builder(context)
                        .baseUrl(baseUrl)
                        .addConverterFactory(new ToStringConverterFactory())
                        .addConverterFactory(GsonConverterFactory.create())
                        .httpClient(builder.build())
                        .build();

                systemRestClients.put(baseUrl.hashCode(), restClient);
            } finally {
                // Unlocking in finally keeps an exception during the build from leaving the lock
                // held, which would block every later cache miss.
                lock.unlock();
            }
        }

        return restClient;
    }


    /**
     * destroy
     */
    public static void onDestroy() {
        systemRestClients.clear();
    }

}
