/*
 * Builds HTTPS connections for a URL and attaches a hostname verifier and SSL socket factory to
 * each one, using the custom ones from HttpGlobalConfig when they are set and built-in defaults
 * otherwise. The first call to getHttpsURLConnection loads a BKS key store from the app assets,
 * and that load also fills the static trustManagers array the default SecureNetSSLSocketFactory is
 * built from. Both methods synchronize on the class, so the lazy load runs once even with
 * concurrent callers. Checked failures are rethrown as the unchecked UnHandleException.
 */
package com.huawei.hvi.ability.component.http.accessor;

import com.huawei.hvi.ability.component.exception.UnHandleException;
import com.huawei.hvi.ability.component.http.transport.SecureNetSSLSocketFactory;
import com.huawei.hvi.ability.component.http.transport.beans.HttpGlobalConfig;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.hvi.ability.util.CloseUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Http工具类
 */
public final class HttpUtils {
    /**
     * Stays null until the first successful load; being non-null tells getHttpsURLConnection that
     * trustManagers has been filled.
     */
    private static KeyManagerFactory keyManagerFactory = null;

    /**
     * Written only by loadKeyManagerFactory and read when the default socket factory is built.
     */
    private static TrustManager[] trustManagers;

    private HttpUtils() {
    }

    /**
     * 初始化HttpsURLConnection
     *
     * @param url HTTP地址
     * @return HTTPS连接
     */
    public static synchronized HttpsURLConnection getHttpsURLConnection(URL url) {
        // The load must come before the default socket factory below is built, because that
        // factory takes trustManagers. If the load throws, this field stays null and the next call
        // tries again.
        if (keyManagerFactory == null) {
            keyManagerFactory = loadKeyManagerFactory();
        }

        try {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection)url.openConnection();
            if (httpsURLConnection == null) {
                throw new UnHandleException("httpsURLConnection is null in getHttpsURLConnection");
            }
            HostnameVerifier cusHostnameVerifier = HttpGlobalConfig.getInstance().getCusHostNameVerifier();
            // A custom verifier from HttpGlobalConfig replaces the built-in one entirely.
            httpsURLConnection.setHostnameVerifier(cusHostnameVerifier == null ? createHostnameVerifier()
                    : cusHostnameVerifier);

            // 用户可通过HttpGlobalConfig.getInstance().setCusSSLSocketFactory()自定义SSLSocketFactory（如自签证书场景）
            SSLSocketFactory sslSocketFactory = HttpGlobalConfig.getInstance().getCusSSLSocketFactory();
            httpsURLConnection
                    .setSSLSocketFactory(sslSocketFactory == null ? new SecureNetSSLSocketFactory(trustManagers) : sslSocketFactory);
            return httpsURLConnection;
        } catch (NoSuchAlgorithmException e) {
            throw new UnHandleException(e);
        } catch (KeyManagementException e) {
            throw new UnHandleException(e);
        } catch (IOException e) {
            throw new UnHandleException(e);
        } catch (GeneralSecurityException e) {
            // Catches the security exceptions not handled above and passes only a fixed message.
            throw new UnHandleException("HttpsURL GeneralSecurityException");
        }
    }

    private static synchronized KeyManagerFactory loadKeyManagerFactory() {
        InputStream keyData = null;

        try {
            keyData = AppContext.getContext().getAssets().open("cacerts.bks");
            KeyStore keyStore = KeyStore.getInstance("BKS");
            // Loaded without a password, and the key manager factory below is also initialised
            // without one.
            keyStore.load(keyData, null);

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
            keyManagerFactory.init(keyStore, null);
            // Replaces the shared trust managers with one built from this key store, which the
            // default socket factory in getHttpsURLConnection then uses.
            trustManagers = new TrustManager[]{new TurcellTrustManager(keyStore)};

            return keyManagerFactory;
        } catch (UnrecoverableKeyException e) {
            throw new UnHandleException(e);
        } catch (NoSuchAlgorithmException e) {
            throw new UnHandleException(e);
        } catch (KeyStoreException e) {
            throw new UnHandleException(e);
        } catch (CertificateException e) {
            throw new UnHandleException(e);
        } catch (IOException e) {
            throw new UnHandleException(e);
        } finally {
            CloseUtils.close(keyData);
        }
    }

    private static HostnameVerifier createHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String domainName, SSLSession sslSession) {
                // A host that differs from the session's peer host throws UnHandleException
                // instead of returning false, and a null host skips this check. Otherwise the
                // platform default verifier decides.
                if (null != domainName && !domainName.equals(sslSession.getPeerHost())) {
                    throw new UnHandleException("VerifyCer host is not the same!");
                }
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(domainName, sslSession);
            }
        };
    }
}
