/*
 * Sends a string body over an HTTPS POST and returns the response body as one string.
 * commonHttpsRequest first asks getHttpsURLConnection for a connection that is already configured
 * and connected. It then writes the data as UTF-8, reads the reply line by line and disconnects.
 * Every failure is logged under its own message and rethrown to the caller as an HttpsException
 * built with true and the original cause.
 */
package com.huawei.hianalytics.abconfig.internal.net;

import android.content.Context;

import com.huawei.hianalytics.abconfig.internal.exception.HttpsException;
import com.huawei.hianalytics.core.log.HiLog;
import com.huawei.secure.android.common.ssl.SSFCompatiableSystemCA;
import com.huawei.secure.android.common.ssl.hostname.StrictHostnameVerifier;
import com.huawei.secure.android.common.util.IOUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

/**
 * To send requests and receive result
 */
public class HttpsRequestCommon {
    public static final String TAG = "HttpsRequestCommon";

    /**
     * Both timeouts are in milliseconds, so 5000 gives up after 5 seconds of waiting to connect or
     * for data to arrive.
     */
    public static final int CONNECT_TIMEOUT_VALUE = 5000;

    public static final int READ_TIMEOUT_VALUE = 5000;

    /**
     * Send request and receive result.
     *
     * @param context context
     * @param data    request data
     * @param urlStr  url
     * @return String result
     * @throws HttpsException exception
     */
    public static String commonHttpsRequest(Context context, String data, String urlStr) throws HttpsException {
        HttpsURLConnection conn;
        BufferedWriter writer = null;
        BufferedReader reader = null;

        try {
            conn = getHttpsURLConnection(context, urlStr);
            // The connection is already open at this point, so getOutputStream sends the body of a
            // request whose method, headers and timeouts are fixed.
            try {
                writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), StandardCharsets.UTF_8));
                writer.write(data);
            } catch (IOException e) {
                HiLog.e(TAG, "IOException1: " + e.getMessage());
                // The finally block that disconnects only covers the read stage, so a failed write
                // has to release the connection here itself.
                conn.disconnect();
                throw new HttpsException(true, e);
            } finally {
                IOUtil.f(writer);
            }
            StringBuffer response = new StringBuffer("");
            try {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
                String inputLine;
                // Lines are URL-decoded one at a time and appended with no separator, so a reply
                // of "a%20b" then "c" gives "a bc". Any line breaks in the body are lost.
                while ((inputLine = reader.readLine()) != null) {
                    response.append(URLDecoder.decode(inputLine, "utf-8"));
                }
            } catch (IOException e) {
                HiLog.e(TAG, "IOException2: " + e.getMessage());
                throw new HttpsException(true, e);
            } finally {
                IOUtil.e(reader);
                // The connection is released whether the read succeeded or failed, and before the
                // result is returned.
                conn.disconnect();
            }
            return response.toString();
        } catch (MalformedURLException e) {
            HiLog.e(TAG, "MalformedURLException: " + e.getMessage());
            throw new HttpsException(true, e);
        } catch (UnsupportedEncodingException e) {
            HiLog.e(TAG, "UnsupportedEncodingException: " + e.getMessage());
            throw new HttpsException(true, e);
        } catch (IOException e) {
            HiLog.e(TAG, "IOException3: " + e.getMessage());
            throw new HttpsException(true, e);
        } catch (CertificateException e) {
            HiLog.e(TAG, "CertificateException: " + e.getMessage());
            throw new HttpsException(true, e);
        } catch (NoSuchAlgorithmException e) {
            HiLog.e(TAG, "NoSuchAlgorithmException: " + e.getMessage());
            throw new HttpsException(true, e);
        } catch (KeyStoreException e) {
            HiLog.e(TAG, "KeyStoreException: " + e.getMessage());
            throw new HttpsException(true, e);
        } catch (KeyManagementException e) {
            HiLog.e(TAG, "KeyManagementException: " + e.getMessage());
            throw new HttpsException(true, e);
        } catch (Exception e) {
            HiLog.e(TAG, "Exception: " + e.getMessage());
            throw new HttpsException(true, e);
        }
    }

    /**
     * Get connection
     *
     * @param mContext context
     * @param url      url
     * @return connection
     * @throws IOException              exception, include MalformedURLException
     * @throws KeyManagementException   exception
     * @throws NoSuchAlgorithmException exception
     * @throws KeyStoreException        exception
     * @throws CertificateException     exception
     */
    public static HttpsURLConnection getHttpsURLConnection(final Context mContext,
                                                           final String url) throws IOException,
        KeyManagementException, NoSuchAlgorithmException, KeyStoreException, CertificateException {
        URL kurl = new URL(url);
        HttpsURLConnection urlConnection;
        urlConnection = (HttpsURLConnection) kurl.openConnection();
        SSFCompatiableSystemCA sslSocketFactory = SSFCompatiableSystemCA.g(mContext);
        // If no factory is returned, the connection keeps the platform's default SSL socket
        // factory and hostname verifier.
        if (sslSocketFactory != null) {
            urlConnection.setSSLSocketFactory(sslSocketFactory);
            urlConnection.setHostnameVerifier(new StrictHostnameVerifier());
        }

        urlConnection.setConnectTimeout(CONNECT_TIMEOUT_VALUE);
        urlConnection.setReadTimeout(READ_TIMEOUT_VALUE);
        // Output must be enabled before connect; otherwise the later getOutputStream call in
        // commonHttpsRequest would fail.
        urlConnection.setDoOutput(true);
        urlConnection.setDoInput(true);
        urlConnection.setRequestMethod("POST");
        urlConnection.setUseCaches(false);
        urlConnection.setInstanceFollowRedirects(true); // http redirection
        urlConnection.setRequestProperty("Charset", "UTF-8");
        urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        // The connection is opened here, so callers receive a live connection and must disconnect
        // it themselves.
        urlConnection.connect();
        return urlConnection;
    }
}
