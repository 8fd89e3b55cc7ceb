/*
 * Builds OkHttp clients whose TLS uses a socket factory and trust manager from the secure SSL
 * library, plus a strict hostname verifier. A single shared instance comes from getInstance. The
 * one-argument getOkHttpClient builds a client once, with default timeouts, and caches it in a
 * field. The four-argument overload builds a new, uncached client on each call with the given
 * timeouts. If TLS setup fails, getBuilder returns null and both methods return null.
 */
package com.huawei.petalpay.usercommon.base.http.okhttp;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm.PetalPaySecureUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew;
import com.huawei.secure.android.common.ssl.SecureX509SingleInstance;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;
import com.huawei.secure.android.common.ssl.hostname.StrictHostnameVerifier;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static final String TAG = "OkHttpUtils";

    /**
     * All three timeout constants are in seconds, applied with TimeUnit.SECONDS, and are used only
     * by the one-argument getOkHttpClient.
     */
    private static final int CONNECT_TIMEOUT = 20;

    private static final int READ_TIMEOUT = 10;

    private static final int WRITE_TIMEOUT = 20;

    /**
     * Set only by the one-argument getOkHttpClient, and only when a builder was obtained.
     */
    private OkHttpClient client;

    /**
     * Constructor.
     */
    private OkHttpUtils() {
    }

    /**
     * 单例模式
     */
    public static class Singleton {
        /**
         * Created when the nested Singleton class is first initialized, normally on the first
         * getInstance call. The JVM initializes it once.
         */
        public static final OkHttpUtils INSTANCE = new OkHttpUtils();
    }

    /**
     * 获取单例对象
     */
    public static OkHttpUtils getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * getOkHttpClient
     *
     * @param context Context
     * @return OkHttpClient
     */
    public OkHttpClient getOkHttpClient(Context context) {
        // Once a client is cached, the context argument is ignored and every later call returns
        // that same client.
        if (client != null) {
            return client;
        }
        OkHttpClient.Builder builder = getBuilder(context);
        // A null builder leaves client null, so this call returns null and the next call tries to
        // build again.
        if (builder != null) {
            client = builder.connectTimeout(CONNECT_TIMEOUT,
                            TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .build();
        }

        return client;
    }

    /**
     * getOkHttpClient
     *
     * @param context Context
     * @param readTimeOut readTimeOut
     * @param connTimeOut connTimeOut
     * @param writeTimeOut writeTimeOut
     * @return OkHttpClient
     */
    public OkHttpClient getOkHttpClient(Context context, int readTimeOut, int connTimeOut, int writeTimeOut) {
        // Unlike the cached overload, this one returns early on a null context, and its result is
        // never stored in client.
        if (context == null) {
            return null;
        }
        OkHttpClient.Builder builder = getBuilder(context);
        if (builder != null) {
            return builder.connectTimeout(connTimeOut, TimeUnit.SECONDS)
                    .readTimeout(readTimeOut, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeOut, TimeUnit.SECONDS)
                    .build();
        }
        return null;
    }

    private OkHttpClient.Builder getBuilder(Context context) {
        OkHttpClient.Builder builder = null;
        if (context != null) {
            SecureSSLSocketFactoryNew factory = null;
            SecureX509TrustManager trustManager = null;

            try {
                // Both objects are obtained from the application context rather than from the
                // given context.
                factory = SecureSSLSocketFactoryNew.getInstance(context.getApplicationContext(),
                        PetalPaySecureUtil.generateSecureRandom());
                trustManager = SecureX509SingleInstance.getInstance(context.getApplicationContext());
            } catch (CertificateException e) {
                LogPetalPay.error(TAG, "OkHttpClient builder an CertificateException");
            } catch (NoSuchAlgorithmException e) {
                LogPetalPay.error(TAG, "OkHttpClient builder an NoSuchAlgorithmException");
            } catch (KeyStoreException e) {
                LogPetalPay.error(TAG, "OkHttpClient builder an KeyStoreException");
            } catch (IOException e) {
                LogPetalPay.error(TAG, "OkHttpClient builder an IOException");
            } catch (KeyManagementException e) {
                LogPetalPay.error(TAG, "OkHttpClient builder an KeyManagementException");
            } catch (IllegalAccessException e) {
                LogPetalPay.error(TAG, "OkHttpClient builder an IllegalAccessException");
            }

            // Both TLS objects must exist, otherwise no builder is created and null is returned.
            if (trustManager != null && factory != null) {
                builder = new OkHttpClient.Builder();
                builder.sslSocketFactory(factory, trustManager);
                builder.hostnameVerifier(new StrictHostnameVerifier());
            }
        }
        return builder;
    }
}
