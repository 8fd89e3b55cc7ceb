/*
 * Sets process-wide TLS defaults for HttpsURLConnection. It also offers helpers that return an
 * empty trust manager array and the Apache HTTP library's browser-compatible hostname verifier.
 * applyDefaultSsl depends on AppContext.setContext having run first; without a stored context it
 * changes nothing.
 */
package com.huawei.wallet.feedback;

import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

public class HttpsSetting {
    public static final String TAG = HttpsSetting.class.getSimpleName();

    public static TrustManager[] getTrustManagers() {
        return new TrustManager[0];
    }

    public static X509HostnameVerifier getHostnameVerifier() {
        return SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
    }

    public static void applyDefaultSsl() {
        // The socket factory is built from the stored context, so nothing is installed until a
        // context has been set.
        if (AppContext.getContext() == null) {
            return;
        }
        try {
            // Each checked failure is only logged. The method then goes on to set the hostname
            // verifier even when no socket factory was installed.
            HttpsURLConnection.setDefaultSSLSocketFactory(SecureSSLSocketFactoryNew.f(AppContext.getContext(), SecureCommonUtil.getSecureRandom()));
        } catch (IOException e) {
            LogC.error(TAG, "SecureNetSSLSocketFactory IOException");
        } catch (NoSuchAlgorithmException e) {
            LogC.error(TAG, "SecureNetSSLSocketFactory NoSuchAlgorithmException");
        } catch (CertificateException e) {
            LogC.error(TAG, "SecureNetSSLSocketFactory CertificateException");
        } catch (KeyStoreException e) {
            LogC.error(TAG, "SecureNetSSLSocketFactory KeyStoreException");
        } catch (IllegalAccessException e) {
            LogC.error(TAG, "SecureNetSSLSocketFactory IllegalAccessException");
        } catch (KeyManagementException e) {
            LogC.error(TAG, "SecureNetSSLSocketFactory KeyManagementException");
        }
        try {
            // This default applies to every later HttpsURLConnection in the process, not only to
            // connections made here.
            HttpsURLConnection.setDefaultHostnameVerifier(SecureSSLSocketFactory.j);
        } catch (Exception e) {
            LogC.error(TAG, "Fail to set DefaultHostnameVerifier!");
        }
    }
}
