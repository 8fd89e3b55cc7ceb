/*
 * Returns an unbuilt HttpClient builder with both timeouts at 10000, one retry on connection
 * failure and the GRS interceptor added, so callers can still adjust it before build().
 */
package com.huawei.membership.business.web;

import com.huawei.hms.framework.network.grs.GrsManager;
import com.huawei.hms.framework.network.restclient.hwhttp.HttpClient;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;

/**
 * HttpClient创建
 */
public class HttpClientFactory {

    /**
     * 创建HTTPClient
     *
     * @return HTTPClient对象
     */
    public static HttpClient.Builder createHttpClientBuilder() {
        return new HttpClient.Builder()
                .readTimeout(10000)
                .connectTimeout(10000)
                .retryTimeOnConnectionFailure(1)
                .hostnameVerifier(SecureSSLSocketFactory.j)
                .addInterceptor(GrsManager.getInstance().getInterceptor());
    }
}
