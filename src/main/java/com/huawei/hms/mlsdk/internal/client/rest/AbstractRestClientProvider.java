/*
 * Builds a RestClient for a base URL, backed by an HttpClient set up with the secure SSL socket
 * factory, its trust manager and fixed timeouts. The RestHeaderProvider created in the constructor
 * supplies two things: the application setting used to pick a fallback URL, and the context used
 * for SSL setup.
 */
package com.huawei.hms.mlsdk.internal.client.rest;

import android.content.Context;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLApplicationSetting;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.restclient.RestClient;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.List;

public abstract class AbstractRestClientProvider implements RestClientProvider {

    protected RestHeaderProvider headerProvider;

    /**
     * A null or empty url is replaced by the first entry of the setting's ML service URLs, or by
     * the placeholder "Unkonwn" when the setting or its list is absent. For example, with service
     * URLs [a, b] and url "", the client targets a. Runtime exceptions propagate unchanged, while
     * checked exceptions from building are logged and turn into a null return.
     */
    public RestClient createRestClient(String url) {
        try {
            if ((url == null) || ("".equals(url))) {
                String mlBaseUrl;

                MLApplicationSetting appSetting = headerProvider.getAppSetting();
                if (appSetting != null) {
                    List<String> mlServiceUrls = appSetting.getMLServiceUrls();
                    if (mlServiceUrls != null && !mlServiceUrls.isEmpty()) {
                        mlBaseUrl = mlServiceUrls.get(0);
                    } else {
                        mlBaseUrl = "Unkonwn";
                    }
                    url = mlBaseUrl;
                } else {
                    url = "Unkonwn";
                }
            }
            return new RestClient.Builder().baseUrl(url)
                    .httpClient(createHttpClient())
                    .build();
        } catch (RuntimeException runtimeException) {
            throw runtimeException;
        } catch (Exception e) {
            SmartLog.e("AbstractRestClientProvider", "Failure to get rest client", e);
        }
        return null;
    }

    private HttpClient createHttpClient() {
        Context mContext = headerProvider.getContext();
        HttpClient.Builder client = new HttpClient.Builder();
        // Each listed SSL setup exception is only logged, so the client is still built, just
        // without the custom socket factory and trust manager.
        try {
            SecureSSLSocketFactory secureSocketFactory = SecureSSLSocketFactory.g(mContext);
            SecureX509TrustManager x509TrustManager = new SecureX509TrustManager(mContext);
            client.sslSocketFactory(secureSocketFactory, x509TrustManager);
        } catch (IOException e) {
            SmartLog.e("AbstractRestClientProvider", e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            SmartLog.e("AbstractRestClientProvider", e.getMessage());
        } catch (CertificateException e) {
            SmartLog.e("AbstractRestClientProvider", e.getMessage());
        } catch (KeyStoreException e) {
            SmartLog.e("AbstractRestClientProvider", e.getMessage());
        } catch (IllegalAccessException e) {
            SmartLog.e("AbstractRestClientProvider", e.getMessage());
        } catch (KeyManagementException e) {
            SmartLog.e("AbstractRestClientProvider", e.getMessage());
        }
        // The connect, call and read timeouts all get the same value of 20000.
        client.hostnameVerifier(SecureSSLSocketFactory.j)
                .connectTimeout(20000)
                .callTimeout(20000)
                .readTimeout(20000);
        HttpClient httpClient = client.build();
        return httpClient;
    }

    /**
     * Each provider gets its own RestHeaderProvider, so the application setting is read once, when
     * the provider is constructed.
     */
    public AbstractRestClientProvider(MLApplication application) {
        headerProvider = new RestHeaderProvider(application);
    }
}
