/*
 * Builds two process-wide RestClient instances on first use and caches them in static volatile
 * fields. The default client never retries a failed connection and waits 15 s; the other retries
 * twice and waits 10 s. Before either client is built, getRestClient makes sure NetworkKit has
 * been initialized, blocking under the shared lock until the init callback arrives or 15 s pass.
 * Each client uses the secure socket factory and trust manager when both can be created, and
 * otherwise falls back to a plain HttpClient builder that still sets the hostname verifier.
 */
package com.huawei.petalpay.usercommon.base.http.restclient.util;

import android.content.Context;

import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.ToStringConverterFactory;
import com.huawei.hms.framework.network.restclient.converter.gson.GsonConverterFactory;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hms.network.NetworkKit;
import com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm.PetalPaySecureUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.hianalytics.PetalPayHiAnalytics;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew;
import com.huawei.secure.android.common.ssl.SecureX509SingleInstance;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class RestClientSettings {
    private static final int DEFAULT_TIMEOUT = 15000;
    public static final String ENABLE_IPV6_KEY = "enable_ipv6_preferred";
    private static final String ENABLE_PRIVACY_POLICY = "enable_privacy_policy";
    private static final String HA_TAG = "ha_tag";
    private static final int RETRY_DEFAULT_TIMEOUT = 10000;
    private static final String TAG = "RestClientSettings";
    private static volatile boolean hasInit = false;
    private static volatile RestClient sDefaultRestClient = null;
    private static volatile RestClient sRetryEnableClient = null;
    private static final Object SYNC_LOCK = new Object();

    /**
     * A null builder from getHttpClientBuilder falls back to a fresh HttpClient.Builder without
     * the custom SSL setup. The String converter is registered before the Gson converter.
     */
    private static RestClient buildDefaultRestClient(Context context) {
        HttpClient.Builder builder = getHttpClientBuilder(context);
        return new RestClient.Builder(context).addConverterFactory(new ToStringConverterFactory()).addConverterFactory(GsonConverterFactory.create()).httpClient((builder == null ? new HttpClient.Builder() : builder).retryTimeOnConnectionFailure(0).connectTimeout(15000).readTimeout(15000).hostnameVerifier(SecureSSLSocketFactory.j).build()).build();
    }

    /**
     * Same construction as the default client, but with two connection retries and 10000 ms
     * connect and read timeouts.
     */
    private static RestClient buildRetryEnableRestClient(Context context) {
        HttpClient.Builder builder = getHttpClientBuilder(context);
        HttpClient.Builder clientBuilder = (builder == null ? new HttpClient.Builder() : builder).retryTimeOnConnectionFailure(2).connectTimeout(10000).readTimeout(10000).hostnameVerifier(SecureSSLSocketFactory.j);
        return new RestClient.Builder(context).addConverterFactory(new ToStringConverterFactory()).addConverterFactory(GsonConverterFactory.create()).httpClient(clientBuilder.build()).build();
    }

    /**
     * Returns null when the context is null, or when either the socket factory or the trust
     * manager could not be created. Exceptions are logged and swallowed, and sslSocketFactory
     * needs both objects.
     */
    private static HttpClient.Builder getHttpClientBuilder(Context context) {
        SecureX509TrustManager trustManager = null;
        if (context == null) {
            return null;
        }
        SecureSSLSocketFactoryNew sslSocketFactory = null;
        try {
            sslSocketFactory = SecureSSLSocketFactoryNew.f(context.getApplicationContext(), PetalPaySecureUtil.generateSecureRandom());
            trustManager = SecureX509SingleInstance.a(context.getApplicationContext());
        } catch (Exception e) {
            LogPetalPay.error(TAG, "HttpClient builder an Exception");
        }
        if (trustManager == null || sslSocketFactory == null) {
            return null;
        }
        HttpClient.Builder builder = new HttpClient.Builder();
        builder.sslSocketFactory(sslSocketFactory, trustManager);
        return builder;
    }

    /**
     * Double-checked locking: the volatile read outside the lock skips synchronization once a
     * client exists. The re-check inside the lock returns a client another thread has just built.
     * A null application context leads to the fallback builder path.
     */
    public static RestClient getRestClient(boolean enableRetry) {
        Context context = AppContextWrapper.getApplicationContext();
        initNetworkIfNecessary(context);
        if (enableRetry) {
            if (sRetryEnableClient == null) {
                synchronized (SYNC_LOCK) {
                    if (sRetryEnableClient != null) {
                        return sRetryEnableClient;
                    }
                    sRetryEnableClient = buildRetryEnableRestClient(context);
                }
            }
            return sRetryEnableClient;
        }
        if (sDefaultRestClient == null) {
            synchronized (SYNC_LOCK) {
                if (sDefaultRestClient != null) {
                    return sDefaultRestClient;
                }
                sDefaultRestClient = buildDefaultRestClient(context);
            }
        }
        return sDefaultRestClient;
    }

    /**
     * hasInit is only set inside the callback. If the callback does not arrive within 15 s, the
     * wait ends, hasInit stays false and the next call tries again. While waiting, this thread
     * holds SYNC_LOCK, so other threads trying to build a client also block.
     */
    private static void initNetworkIfNecessary(Context context) {
        if (hasInit) {
            return;
        }
        synchronized (SYNC_LOCK) {
            if (!hasInit) {
                CountDownLatch latch = new CountDownLatch(1);
                NetworkKit.init(context, new NetworkKit.Callback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        LogPetalPay.info(RestClientSettings.TAG, "network initialized: " + isSuccess, false);
                        JSONObject options = new JSONObject();
                        try {
                            // The privacy-policy flag is added only while the analytics switch is
                            // open; the IPv6 preference and the tag are always set.
                            options.put(RestClientSettings.ENABLE_IPV6_KEY, true);
                            if (PetalPayHiAnalytics.isHiAnalyticsSwitchOpen()) {
                                options.put(RestClientSettings.ENABLE_PRIVACY_POLICY, true);
                            }
                            options.put(RestClientSettings.HA_TAG, "hianalytics_petalpay");
                            NetworkKit.getInstance().setOptions(options.toString());
                        } catch (JSONException e) {
                            LogPetalPay.error(RestClientSettings.TAG, "JsonException while put() invoked", false);
                        }
                        // Set before countDown, so the waiting thread sees hasInit as true once it
                        // wakes.
                        RestClientSettings.hasInit = true;
                        latch.countDown();
                    }
                });
                try {
                    // The boolean result is ignored, so a timeout looks the same as a completed
                    // init to the caller.
                    latch.await(15000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    LogPetalPay.error(TAG, "init but interrupted");
                }
            }
        }
    }
}
