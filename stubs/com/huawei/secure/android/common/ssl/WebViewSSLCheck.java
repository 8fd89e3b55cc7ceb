/*
 * Stand-in for the platform vendor's secure-utility library: answers a WebView TLS error by
 * checking the server certificate against the platform's default trust manager; a trusted,
 * currently valid certificate proceeds, anything else is cancelled.
 */
package com.huawei.secure.android.common.ssl;

import android.content.Context;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import java.security.cert.X509Certificate;

public class WebViewSSLCheck {
    public static void a(SslErrorHandler handler, SslError error, Context context) {
        if (handler == null) {
            return;
        }
        if (isTrusted(error, context)) {
            handler.proceed();
        } else {
            handler.cancel();
        }
    }

    public static void checkServerCertificateNew(SslErrorHandler handler, SslError error, Context context) {
        a(handler, error, context);
    }

    private static boolean isTrusted(SslError error, Context context) {
        SslCertificate certificate = error == null ? null : error.getCertificate();
        X509Certificate x509 = certificate == null ? null : certificate.getX509Certificate();
        if (x509 == null) {
            return false;
        }
        try {
            x509.checkValidity();
            new SecureX509TrustManager(context).checkServerTrusted(new X509Certificate[] {x509},
                    x509.getPublicKey().getAlgorithm());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
