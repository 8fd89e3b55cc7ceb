/*
 * Opens HttpURLConnections from URL strings; for HTTPS it also installs an SSL socket factory
 * built from the app context and a secure random, plus a strict hostname verifier. Plain opening
 * propagates IOException. The HTTPS path logs and swallows setup errors and returns null when
 * opening fails, which HttpHelper turns into ERROR_CONNECTION.
 */
package com.huawei.oto.util.protocol.http.helper;

import com.huawei.oto.system.context.OTOContext;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew;
import com.huawei.secure.android.common.ssl.hostname.StrictHostnameVerifier;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class HttpUtil {
    public static final String TAG = "HttpUtil";

    /**
     * A failure building the factory is only logged; the connection then keeps whatever factory
     * and verifier it already had.
     */
    public static void configureSsl(HttpsURLConnection urlConnection) {
        try {
            SSLSocketFactory factory =
                    SecureSSLSocketFactoryNew.getInstance(OTOContext.getInstance().getContext(),
                            SecureCommonUtil.getSecureRandom());
            urlConnection.setSSLSocketFactory(factory);
            urlConnection.setHostnameVerifier(new StrictHostnameVerifier());
        } catch (Exception ex) {
            LogC.errorWithFlagRaw(TAG, "openHttpsConnection() err", false);
        }
    }

    public static HttpURLConnection openConnection(String url) throws IOException {
        URL urlObject = new URL(url);
        return openConnectionForUrl(urlObject);
    }

    public static HttpURLConnection openConnectionForUrl(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    public static HttpsURLConnection openHttpsConnection2(String url) throws MalformedURLException {
        URL urlObject = new URL(url);
        return openHttpsConnectionForUrl(urlObject);
    }

    public static HttpsURLConnection openHttpsConnectionForUrl(URL url) {
        HttpsURLConnection httpsURLConnection = null;
        try {
            // The cast throws ClassCastException for a non-HTTPS URL, and that exception is not
            // caught here.
            httpsURLConnection = (HttpsURLConnection) url.openConnection();
            configureSsl(httpsURLConnection);
        } catch (IOException ex) {
            LogC.errorWithThrowable(TAG, "openHttpsConnection() err", ex);
        }

        return httpsURLConnection;
    }
}
