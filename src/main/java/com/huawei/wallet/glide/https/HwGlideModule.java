/*
 * Replaces Glide's network loading for GlideUrl models with an OkHttp client that has a custom SSL
 * socket factory, a context-based X509 trust manager and strict hostname verification.
 * registerComponents builds the client and hands it to OkHttpModelLoader.LoaderFactory. The
 * loaders from that factory create one OkHttpDataFetcher per request. If building the client
 * throws, the error is logged and reported to analytics and the replace call is skipped, so Glide
 * keeps the loader it already had for GlideUrl.
 */
package com.huawei.wallet.glide.https;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

public class HwGlideModule extends AppGlideModule {
    public static final String logTag = "HwGlideModule";
    public static final String registerComponentsEventId = "glide_module_register_components";

    @Override // com.bumptech.glide.module.AppGlideModule
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        try {
            // Retries on connection failure, allows 15 seconds to connect and 60000 ms (60
            // seconds) for reads. Calls in this statement declare the checked exceptions caught
            // below, so any of them aborts the build before registration.
            OkHttpClient client = new OkHttpClient.Builder().retryOnConnectionFailure(true).connectTimeout(15, TimeUnit.SECONDS).readTimeout(60000, TimeUnit.MILLISECONDS).sslSocketFactory(SecureSSLSocketFactoryNew.f(context, SecureCommonUtil.getSecureRandom()), new SecureX509TrustManager(context)).hostnameVerifier(new StrictHostnameVerifier()).build();
            // replace, not append, removes every loader registered for GlideUrl to InputStream and
            // installs only this one, so all GlideUrl loads go through the client built above.
            registry.replace(GlideUrl.class, InputStream.class, new OkHttpModelLoader.LoaderFactory(client));
        } catch (IOException e) {
            // Each typed handler follows one pattern: the debug line carries the exception
            // message, the error line carries fixed text only, and the analytics event gets the
            // exception name plus the message.
            LogC.debugWithFlag(logTag, "registerComponents IOException:" + e.getMessage(), false);
            LogC.errorWithFlagRaw(logTag, "registerComponents IOException:", false);
            BaseHianalyticsUtil.reportLogImmediately(registerComponentsEventId, "IOException " + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            LogC.debugWithFlag(logTag, "registerComponents :" + e.getMessage(), false);
            LogC.errorWithFlagRaw(logTag, "registerComponents :", false);
            BaseHianalyticsUtil.reportLogImmediately(registerComponentsEventId, "NoSuchAlgorithmException " + e.getMessage());
        } catch (CertificateException e) {
            LogC.debugWithFlag(logTag, "CertificateException :" + e.getMessage(), false);
            LogC.errorWithFlagRaw(logTag, "CertificateException :", false);
            BaseHianalyticsUtil.reportLogImmediately(registerComponentsEventId, "CertificateException " + e.getMessage());
        } catch (KeyStoreException e) {
            LogC.debugWithFlag(logTag, "KeyStoreException :" + e.getMessage(), false);
            LogC.errorWithFlagRaw(logTag, "KeyStoreException :", false);
            BaseHianalyticsUtil.reportLogImmediately(registerComponentsEventId, "KeyStoreException " + e.getMessage());
        } catch (IllegalAccessException e) {
            LogC.debugWithFlag(logTag, "IllegalAccessException :" + e.getMessage(), false);
            LogC.errorWithFlagRaw(logTag, "IllegalAccessException :", false);
            BaseHianalyticsUtil.reportLogImmediately(registerComponentsEventId, "IllegalAccessException " + e.getMessage());
        } catch (KeyManagementException e) {
            LogC.debugWithFlag(logTag, "KeyManagementException :" + e.getMessage(), false);
            LogC.errorWithFlagRaw(logTag, "KeyManagementException :", false);
            BaseHianalyticsUtil.reportLogImmediately(registerComponentsEventId, "KeyManagementException " + e.getMessage());
        } catch (Exception e) {
            // Must stay last because Java rejects a catch of a superclass placed before its
            // subclasses. It also catches runtime exceptions, so a failure here never propagates
            // out of registerComponents; this branch writes no debug line.
            LogC.errorWithFlagRaw(logTag, "Exception :", false);
            BaseHianalyticsUtil.reportLogImmediately(registerComponentsEventId, "Exception " + e.getMessage());
        }
    }
}
