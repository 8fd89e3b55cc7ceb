/*
 * Sets process-wide HTTPS defaults for HttpsURLConnection. init applies PRNGFixes, then installs a
 * socket factory and a hostname verifier. It uses the custom ones from HttpGlobalConfig when
 * present, and otherwise SecureNetSSLSocketFactory and the browser-compatible verifier. After a
 * success, the singleton's initialized flag makes later calls return true without repeating the
 * setup; after a failure, each call tries again.
 */
package com.huawei.hvi.ability.component.http.transport;

import com.huawei.hvi.ability.component.http.transport.beans.HttpGlobalConfig;
import com.huawei.hvi.ability.component.log.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * HTTPS初始化管理
 *
 */
public final class HttpsInitialiser {
    private static final String TAG = "HttpClient";

    private static final HttpsInitialiser instance = new HttpsInitialiser();

    private boolean initialized;

    private HttpsInitialiser() {
    }

    public static HttpsInitialiser getInstance() {
        return instance;
    }

    /**
     * HTTPS 初始化入口
     *
     * @return 是否正确初始化
     */
    public boolean init() {
        Logger.i(TAG, "init begin: " + initialized);
        if (initialized) {
            return true;
        }

        PRNGFixes.apply();

        initHttpsUrlConnection();

        Logger.i(TAG, "init end: " + initialized);
        return initialized;
    }

    // 初始化HttpsUrlConnection的默认SSLSocketFactory和HostnameVerifier
    private void initHttpsUrlConnection() {
        long startTimeMs = System.currentTimeMillis();
        // init SecureNetSSLSocketFactory
        initialized = false;
        SSLSocketFactory factory;
        try {
            factory = HttpGlobalConfig.getInstance().getCusSSLSocketFactory();
            if (factory == null) {
                factory = new SecureNetSSLSocketFactory(null);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Fail to get SecureNetSSLSocketFactory!", e);
            // Returning here leaves the previous default socket factory and hostname verifier in
            // place.
            return;
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(factory);

        // setDefaultHostnameVerifier
        try {
            HostnameVerifier hostNameVerifier = HttpGlobalConfig.getInstance().getCusHostNameVerifier();
            if (hostNameVerifier == null) {
                hostNameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
            }
            HttpsURLConnection.setDefaultHostnameVerifier(hostNameVerifier);
            // Set only after both defaults are installed, so true means the factory and the
            // verifier are both in effect.
            initialized = true;
        } catch (Exception e) {
            Logger.e(TAG, "Fail to set DefaultHostnameVerifier!", e);
            return;
        }

        // Timing is logged only on success, because both failure paths return early.
        long endTimeMs = System.currentTimeMillis();
        Logger.i(TAG, "initHttpsURLConnection spent " + (endTimeMs - startTimeMs));
    }
}
