/*
 * Builds and holds one shared OkHttpClient for the process. createBuilder sets dispatcher limits,
 * a connection pool, 15-second timeouts and HTTP/2 with HTTP/1.1 fallback. It also sets a TLS
 * socket factory, a trust manager and a strict hostname verifier, built from the context in
 * ContextHolder2. getClient creates the client on first use under LOCK and returns the same
 * instance afterwards.
 */
package com.huawei.petalpay;

import com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;
import com.huawei.secure.android.common.ssl.hostname.StrictHostnameVerifier;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/**
 * OkHttpClient持有类
 */
public final class OkHttpClientHolder {
    public static final Object LOCK = new Object();

    /**
     * volatile, so the unlocked first read in getClient sees a fully published client.
     */
    public static volatile OkHttpClient client;

    public static OkHttpClient.Builder createBuilder() throws HttpInitException {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // 最多同时处理64个请求，每个主机最多32个
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(64);
        dispatcher.setMaxRequestsPerHost(32);
        builder.dispatcher(dispatcher);

        builder.retryOnConnectionFailure(true);

        // Keeps up to 8 idle connections; each is evicted after 10 minutes unused.
        builder.connectionPool(new ConnectionPool(8, 10, TimeUnit.MINUTES));

        // The 15000 ms limit applies separately to connecting, to each read and to each write, not
        // to the whole call.
        long time = 15000L;
        builder.connectTimeout(time, TimeUnit.MILLISECONDS)
                .readTimeout(time, TimeUnit.MILLISECONDS)
                .writeTimeout(time, TimeUnit.MILLISECONDS)
                .protocols(Collections.unmodifiableList(Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1)));

        // The socket factory and trust manager are created from the context held by
        // ContextHolder2, so that holder is read here when the first client is built.
        try {
            ContextHolder2 contextHolder = ContextHolder2.Holder.INSTANCE;
            SSLSocketFactory socketFactory =
                    SecureSSLSocketFactoryNew.f(contextHolder.context,
                            SecureRandomUtil.getSecureRandom());
            builder.sslSocketFactory(socketFactory,
                    new SecureX509TrustManager(contextHolder.context));

            // HostnameVerifier
            StrictHostnameVerifier strictHostnameVerifier = new StrictHostnameVerifier();
            builder.hostnameVerifier(strictHostnameVerifier);
        } catch (IOException | CertificateException | KeyStoreException | KeyManagementException
                | NoSuchAlgorithmException | IllegalAccessException ignore) {
            // These checked TLS setup failures are only logged. The builder is then returned
            // without whichever TLS settings were not yet applied, and OkHttp's defaults apply
            // instead.
            LogUtil3.logError("b3", "initSocketFactory error", false);
        } catch (Exception e) {
            // This propagates out of getClient with client still null, so the next getClient call
            // tries to build again.
            throw new HttpInitException();
        }

        return builder;
    }

    /**
     * 获取OkHttpClient对象，通过构造方法进行初始化
     *
     * @return OkHttpClient
     */
    public static OkHttpClient getClient() throws HttpInitException {
        // Double-checked locking
        if (client == null) {
            synchronized (LOCK) {
                if (client == null) {
                    client = createBuilder().build();
                }
            }
        }
        if (client == null) {
            throw new NullPointerException("OkHttpClient initialise can not be null");
        }
        return client;
    }
}
