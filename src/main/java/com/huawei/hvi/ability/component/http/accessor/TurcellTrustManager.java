/*
 * Delegates server certificate checks to the first X509TrustManager produced by an "X509"
 * TrustManagerFactory initialized with the given KeyStore. If construction finds none or fails,
 * the delegate stays null and every server check throws UnHandleException. Client checks only log,
 * and the accepted-issuer list is always empty.
 */
package com.huawei.hvi.ability.component.http.accessor;

import com.huawei.hvi.ability.component.exception.UnHandleException;
import com.huawei.hvi.ability.component.log.Logger;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 信任管理器, 服务端证书交给由传入的KeyStore初始化的X509TrustManager校验;
 * 没有可用的X509TrustManager时, 校验直接抛出异常.
 */
public class TurcellTrustManager implements X509TrustManager {
    /**
     * Null when the factory could not be created or initialized, or produced no X509TrustManager.
     */
    private X509TrustManager trustManager;

    /**
     * Constructor with keyStore.
     * 
     * @param keyStoreArg
     *            KeyStore
     */
    public TurcellTrustManager(KeyStore keyStoreArg) {
        // Factory errors are logged but not rethrown, so the object is still built and the failure
        // only appears later in checkServerTrusted.
        try {
            TrustManagerFactory trustManagerFactory = 
                TrustManagerFactory.getInstance("X509");
                // 收到服务器证书后，和这个信任仓库里的证书做对比
            trustManagerFactory.init(keyStoreArg);
            TrustManager[] trustManagers = trustManagerFactory
                    .getTrustManagers();
            // Takes the first X509TrustManager and returns at once; any later ones are ignored.
            for (int i = 0; i < trustManagers.length; i++) {
                if (trustManagers[i] instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) trustManagers[i];
                    return;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            Logger.e("TurcellTrustManager",
                    "TurcellTrustManager:NoSuchAlgorithmException",
                    e);
        } catch (KeyStoreException e) {
            Logger.e("TurcellTrustManager",
                    "TurcellTrustManager:KeyStoreException",
                    e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        Logger.d("TurcellTrustManager", "checkClientTrusted");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
        // With no delegate, every server chain is refused.
        if (trustManager == null) {
            throw new UnHandleException("VerifyCer Error!");
        }

        trustManager.checkServerTrusted(x509Certificates, s);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Returns a new empty array on each call.
        return new X509Certificate[0];
    }
}
