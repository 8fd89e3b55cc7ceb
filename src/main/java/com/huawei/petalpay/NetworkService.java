/*
 * Builds RestClient instances after making sure the network kit is initialized. Each client's
 * HttpClient adds header and log interceptors, per-request timeouts and a custom SSL socket
 * factory. Initialization is shared through the static volatile isInitOk flag. initNetworkKit
 * starts it without waiting, while getRestClient blocks up to 15 seconds on a latch until
 * NetworkInitCallback sets the flag and counts down. Once the flag is true, both paths return at
 * once.
 */
package com.huawei.petalpay;

import android.content.Context;

import com.huawei.hms.framework.network.restclient.RestClient;
import com.huawei.hms.framework.network.restclient.ToStringConverterFactory;
import com.huawei.hms.framework.network.restclient.converter.gson.GsonConverterFactory;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.hms.network.NetworkKit;
import com.huawei.petalpay.checkout.request.header.HeaderParam;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.security.SecureRandom;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

/**
 * 网络请求服务
 *
 */
public abstract class NetworkService {
    private static final String TAG = "NetWorkService";

    private static final String ENABLE_HTTPDNS_KEY = "enable_httpdns";

    private static final String ENABLE_IPV6_KEY = "enable_ipv6_preferred";

    private static final String RETRY_TIME = "retry_time";

    /**
     * Milliseconds; used both for the init wait and for normal requests.
     */
    private static final int DEFAULT_TIME_OUT = 15 * 1000; // 网络请求超时时间

    private static final int LONG_QUERY_RETRY_TIMES = 0; // 查询类接口重试次数

    /**
     * Used instead of the default when the header param is marked as a long query: 20 s rather
     * than 15 s for call, read and connect.
     */
    private static final int LONG_QUERY_TIME_OUT = 20 * 1000; // 查询类接口超时时间

    /**
     * Set to true by NetworkInitCallback; it is volatile so a thread calling getRestClient sees
     * the callback's write.
     */
    static volatile boolean isInitOk; // 初始化状态

    /**
     * 获取RestClient
     *
     * @param cls 需要请求的接口类
     * @param baseUrl 请求接口域名
     * @param headerParams 公共Header参数
     * @return RestClient
     */
    public RestClient getRestClient(Class cls, String baseUrl, HeaderParam headerParams) {
        PetalPayLogger.logWithTag(TAG, "getRestClient come in", false);
        // The first call may block the calling thread for up to DEFAULT_TIME_OUT. The client is
        // built even if init timed out.
        syncInitNetwork();

        RestClient client = new RestClient.Builder()
            .baseUrl(baseUrl)
            .httpClient(getHttpClient(headerParams))
            .addConverterFactory(new ToStringConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build();

        return client;
    }

    public void initNetworkKit() {
        doInitNetworkKit(false);
    }

    /**
     * 同步初始化网络环境
     */
    private void syncInitNetwork() {
        if (isInitOk) {
            return;
        }
        doInitNetworkKit(true);
    }

    /**
     * 同步或异步构建网络环境
     *
     * @param isSync true or false
     */
    private void doInitNetworkKit(boolean isSync) {
        PetalPayLogger.logWithTag(TAG, "doInitNetworkKit", false);
        if (isInitOk) {
            return;
        }

        CountDownLatch countDownLatch = null;
        // Only the sync path gets a latch; the async path passes null, and the callback then skips
        // countDown.
        if (isSync) {
            countDownLatch = new CountDownLatch(1);
        }

        Context context = ContextHolder2.Holder.INSTANCE.context;
        long startTime = System.currentTimeMillis();
        NetworkKit.init(context, new NetworkInitCallback(startTime, countDownLatch));

        if (countDownLatch != null) {
            try {
                // The logged value is await's result: true when the callback counted down, false
                // when 15 s passed first. Either way the method returns and the caller goes on.
                boolean isTimeout = countDownLatch.await(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS);
                PetalPayLogger.logWithTag(TAG, "doInitNetworkKit, isTimeout : " + isTimeout, false);
            } catch (InterruptedException e) {
                LogUtil3.logError(TAG, "doInitNetworkKit， init network interrupt", false);
            }
        }
    }

    /**
     * 获取HttpClient
     *
     * @param headerParam headerParam
     * @return HttpClient
     */
    private HttpClient getHttpClient(HeaderParam headerParam) {
        // A null header param counts as not a long query, so the default timeout applies.
        boolean buildAuthHeader = headerParam != null && headerParam.isLongQuery();
        int timeOut = buildAuthHeader ? LONG_QUERY_TIME_OUT : DEFAULT_TIME_OUT;

        HttpClient.Builder httpClientBuilder = new HttpClient.Builder()
            .addInterceptor(new HeaderInterceptor(headerParam))
            .addInterceptor(new LogInterceptor())
            .callTimeout(timeOut)
            .readTimeout(timeOut)
            .connectTimeout(timeOut)
            .retryTimeOnConnectionFailure(LONG_QUERY_RETRY_TIMES);

        // If building the SSL factory or trust manager throws, the exception is logged by class
        // name and the client is built without this factory.
        initHttpClientSslSocketFactory(httpClientBuilder);

        return httpClientBuilder.build();
    }

    /**
     * 为HttpClient配置安全的SSL套接字工厂和证书校验
     *
     * @param clientBuilder clientBuilder
     */
    private void initHttpClientSslSocketFactory(HttpClient.Builder clientBuilder) {
        try {
            Context context = ContextHolder2.Holder.INSTANCE.context;
            SecureRandom secureRandom = SecureRandomUtil.getSecureRandom();
            SSLSocketFactory sslSocketFactory = SecureSSLSocketFactoryNew.f(context, secureRandom);

            final SecureX509TrustManager trustManager = new SecureX509TrustManager(context);
            clientBuilder.sslSocketFactory(sslSocketFactory, trustManager);
        } catch (Exception e) {
            LogUtil3.logError(TAG, "initHttpClientSslSocketFactory Exception " + e.getClass().getName(),
                    false);
        }
    }
}
