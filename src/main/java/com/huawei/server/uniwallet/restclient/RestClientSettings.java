/*
 * Builds and caches one RestClient per base URL. Each client gets string and Gson converters, no
 * connection retries, one value for both connect and read timeout, and the secure SSL socket
 * factory, trust manager and hostname verifier. Callers use getRestClient or
 * getRestClientWithTimeout. A cached client is reused only while its connect timeout equals the
 * requested one; otherwise a new client is built under clientLock and replaces the cache entry.
 * NetworkKit is initialised lazily on a rebuild path, and networkInitialized turns true only from
 * its asynchronous callback.
 */
package com.huawei.server.uniwallet.restclient;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.RestClientGlobalInstance;
import com.huawei.hms.framework.network.restclient.ToStringConverterFactory;
import com.huawei.hms.framework.network.restclient.converter.gson.GsonConverterFactory;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hms.network.NetworkKit;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class RestClientSettings {
    /**
     * Sixty seconds in milliseconds, which getRestClient uses as both connect and read timeout.
     */
    public static final int DEFAULT_TIMEOUT_MS = 60 * 1000;

    /**
     * HiAnalytics tag for rest client requests
     */
    public static final String HA_TAG = "hianalytics_wallet";

    public static final String TAG = "RestClientSettings";

    /**
     * Serialises client construction and NetworkKit initialisation across threads. The cache map
     * is itself concurrent, so the first lookup reads it without the lock.
     */
    public static final Lock clientLock = new ReentrantLock();

    /**
     * Set to true by the NetworkKit callback, so every rebuild path calls initNetworkKit again
     * until that callback reports success.
     */
    public static boolean networkInitialized = false;

    /**
     * Keyed by baseUrl.hashCode(), so two URLs with the same hash share one slot and the later
     * build overwrites the earlier client.
     */
    public static Map<Integer, RestClient> clientCache = new ConcurrentHashMap<>();

    public static boolean setNetworkInitialized(boolean flag) {
        networkInitialized = flag;
        return networkInitialized;
    }

    public static RestClient getRestClient(String baseUrl, Context context) {
        return getRestClientWithTimeout(baseUrl, context, DEFAULT_TIMEOUT_MS);
    }

    public static RestClient getRestClientWithTimeout(String baseUrl, Context context, int timeout) {
        if (TextUtils.isEmpty(baseUrl) || context == null) {
            return null;
        }

        RestClient client = clientCache.get(baseUrl.hashCode());
        // The unlocked read is checked again after taking the lock, so a thread that waited reuses
        // a client another thread has just cached instead of building a second one.
        if (!isClientUsable(client, timeout)) {
            clientLock.lock();
            if (!networkInitialized) {
                initNetworkKit(context);
            }
            try {
                client = clientCache.get(baseUrl.hashCode());
                if (isClientUsable(client, timeout)) {
                    // The finally block still releases the lock on this early return.
                    return client;
                }

                client = new RestClient.Builder(context)
                        .baseUrl(baseUrl)
                        .addConverterFactory(new ToStringConverterFactory())
                        .addConverterFactory(GsonConverterFactory.create())
                        .httpClient(new HttpClient.Builder()
                                .retryTimeOnConnectionFailure(0)
                                .connectTimeout(timeout)
                                .readTimeout(timeout)
                                .sslSocketFactory(SecureSSLSocketFactoryNew.f(
                                                context.getApplicationContext(),
                                                SecureCommonUtil.getSecureRandom()), new SecureX509TrustManager(context))
                                .hostnameVerifier(SecureSSLSocketFactory.j)
                                .build())
                        .build();
                RestClientGlobalInstance.getInstance().setHaTag(HA_TAG);
                clientCache.put(baseUrl.hashCode(), client);

            } catch (Exception e) {
                // A build failure is logged and swallowed, and the method then returns whatever
                // client holds: null, or a cached client whose timeout did not match.
                LogC.errorWithFlagRaw(TAG, "catch RestClient getRestClient Exception", false);
            } finally {
                clientLock.unlock();
            }
        }
        return client;
    }

    public static boolean isClientUsable(RestClient client, int timeout) {
        // For example, a client cached with 60000 is rejected when 30000 is requested, which
        // triggers a rebuild that replaces it. A null client or a missing HttpClient also counts
        // as unusable.
        return client != null && client.getHttpClient() != null && client.getHttpClient().getConnectTimeout() == timeout;
    }


    public static void initNetworkKit(Context context) {
        NetworkKit.init(context, new NetworkKit.Callback() {
            @Override
            public void onResult(boolean isInit) {
                if (isInit) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Options are applied only after init reports success. A JSONException
                        // leaves networkInitialized false, so a later rebuild calls init again.
                        jsonObject.put("enable_ipv6", "true");
                        jsonObject.put("enable_httpdns", "true");
                        NetworkKit.getInstance().setOptions(jsonObject.toString());
                        LogC.info(TAG, "Networkkit init success");
                        setNetworkInitialized(true);
                    } catch (JSONException e) {
                        LogC.error(TAG, "JSON Exception Networkkit init failed.");
                    }
                } else {
                    LogC.error(TAG, " Networkkit init failed");
                }
            }
        });
    }

    public static void clearClientCache() {
        // Later lookups miss and rebuild clients on demand; references callers already hold are
        // not touched by clearing the map.
        clientCache.clear();
    }
}
