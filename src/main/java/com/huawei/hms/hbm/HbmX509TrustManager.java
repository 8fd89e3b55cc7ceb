/*
 * Trust manager that checks server chains first against the platform's default X509 trust manager
 * and, if that one is missing or rejects the chain, against the SecureX509TrustManager base class.
 * initTrustManager, run from the constructor, looks up the default manager once and stores it in
 * systemTrustManager, which checkServerTrusted reads on each handshake. Client checks and accepted
 * issuers come from the base class.
 */
package com.huawei.hms.hbm;

import android.content.Context;

import com.huawei.hms.common.util.Logger;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HbmX509TrustManager extends SecureX509TrustManager {
    /**
     * Null when the default factory offered no X509TrustManager or its setup threw;
     * checkServerTrusted then goes straight to the base class.
     */
    public X509TrustManager systemTrustManager;

    /**
     * The base constructor may throw the declared exceptions, but initTrustManager catches every
     * Exception of its own, so its failures do not stop construction.
     */
    public HbmX509TrustManager(Context context) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        super(context);
        initTrustManager();
    }

    public final void initTrustManager() {
        Logger.i("GlideX509TrustManager", "initTM");
        try {
            TrustManagerFactory instance = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            TrustManager trustManager;
            // A null KeyStore makes the factory use the system's default trusted certificates.
            instance.init((KeyStore) null);
            Logger.i("GlideX509TrustManager", "Find Default Trust Managers:");
            TrustManager[] trustManagers = instance.getTrustManagers();
            int length = trustManagers.length;
            int i = 0;
            // Picks the first X509TrustManager in the array; if none is found the loop ends with
            // trustManager null and the field stays unset.
            while (true) {
                if (i >= length) {
                    trustManager = null;
                    break;
                }
                trustManager = trustManagers[i];
                if (trustManager instanceof X509TrustManager) {
                    break;
                }
                i++;
            }
            if (trustManager != null) {
                X509TrustManager defaultTrustManager = (X509TrustManager) trustManager;
                this.systemTrustManager = defaultTrustManager;
                Logger.i("GlideX509TrustManager", "Accepted issuers count : " + defaultTrustManager.getAcceptedIssuers().length);
            }
        } catch (KeyStoreException e) {
            Logger.e("GlideX509TrustManager", "keyStoreException");
            Logger.d("GlideX509TrustManager", "keyStoreException: " + e.getMessage());
        } catch (Exception e2) {
            Logger.e("GlideX509TrustManager", "initTM Exception");
            Logger.d("GlideX509TrustManager", "initTM Exception: " + e2.getMessage());
        }
    }

    public void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        super.checkClientTrusted(x509CertificateArr, str);
    }

    /**
     * A chain the system manager accepts returns at once; a CertificateException from it is logged
     * and the chain is checked again by the base class, whose exception, if any, is the one the
     * caller sees.
     */
    public void checkServerTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        X509TrustManager x509TrustManager = this.systemTrustManager;
        if (x509TrustManager != null) {
            try {
                x509TrustManager.checkServerTrusted(x509CertificateArr, str);
                return;
            } catch (CertificateException e) {
                Logger.e("GlideX509TrustManager", "Sys CertificateException");
                Logger.d("GlideX509TrustManager", "Sys CertificateException: " + e.getMessage());
            }
        } else {
            Logger.i("GlideX509TrustManager", "checkServerTrusted  SecureX509TrustManager");
        }
        super.checkServerTrusted(x509CertificateArr, str);
    }

    public X509Certificate[] getAcceptedIssuers() {
        Logger.i("GlideX509TrustManager", "getAcceptedIssuers");
        return super.getAcceptedIssuers();
    }
}
