/*
 * Adds TLS settings to an OkHttp builder: HbmX509TrustManager as the only trust manager and
 * StrictHostnameVerifier for host names. HttpClientBase calls it and builds a client only when a
 * builder comes back.
 */
package com.huawei.hms.hbm;

import android.content.Context;

import com.huawei.hms.common.util.Logger;
import com.huawei.secure.android.common.ssl.SSLUtil;
import com.huawei.secure.android.common.ssl.hostname.StrictHostnameVerifier;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.OkHttpClient;

public class HbmHttpsUtils {
    /**
     * Returns the same builder, now configured, or null when context is null or any step throws,
     * so callers must check for null.
     */
    public static OkHttpClient.Builder configureSafeClient(Context context, OkHttpClient.Builder builder) {
        if (context == null) {
            return null;
        }
        try {
            HbmX509TrustManager hbmX509TrustManager = new HbmX509TrustManager(context);
            SSLContext sslContext = SSLUtil.i();
            // No key managers are given, so no client certificate is offered; the same trust
            // manager goes to sslSocketFactory below, as OkHttp expects it to match the factory.
            sslContext.init(null, new TrustManager[]{hbmX509TrustManager}, SecureRandom.getInstanceStrong());
            builder.sslSocketFactory(sslContext.getSocketFactory(), hbmX509TrustManager);
            builder.hostnameVerifier(new StrictHostnameVerifier());
            return builder;
        } catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException | IllegalArgumentException | KeyManagementException e) {
            Logger.e("HbmHttpsCerUtils", "getSafeOkHttpClient(), catch e");
            Logger.d("HbmHttpsCerUtils", "getSafeOkHttpClient(), catch e: " + e.getMessage());
            return null;
        } catch (Exception e2) {
            Logger.e("HbmHttpsCerUtils", "getSafeOkHttpClient(), Exception");
            Logger.d("HbmHttpsCerUtils", "getSafeOkHttpClient(), Exception: " + e2.getMessage());
            return null;
        }
    }
}
