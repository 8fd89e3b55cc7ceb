/*
 * Sends one HTTP or HTTPS request to the URL given at construction and turns the outcome into a
 * subclass-defined Result through three abstract hooks. processTask checks connectivity and, for
 * POST only, builds the body with prepareRequestStr. doRequest then opens the connection, applies
 * timeouts and tracing headers, writes the body and passes the status code to handleResultCode. A
 * 200 reply is read fully as UTF-8 text and given to readSuccessResponse; any other status, and
 * each failure caught along the way, goes to readErrorResponse with either the HTTP status or a
 * negative local code.
 */
package com.huawei.wallet.usercenter.main.life.server.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.usercenter.main.life.LifeUtils;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

public abstract class LifeWeatherHttpConnTask<Result, RequestParams> {
    private static final String TAG = "LifeWeatherHttpConnTask";
    protected Context mContext;
    /**
     * Both timeouts are in milliseconds, 30 seconds each, and are applied in configureConnection.
     */
    private int mConnectTimeout = 30000;
    private int mReadTimeout = 30000;
    private String mUrl;

    public LifeWeatherHttpConnTask(Context context, String str) {
        this.mContext = context;
        this.mUrl = str;
    }

    /**
     * Reads in 1024-byte chunks until read returns -1, then decodes all collected bytes as UTF-8.
     * Returns null for a null stream or on an IOException, because s is only assigned at end of
     * stream, so partly read data is dropped.
     */
    public String getStringOutputStream(InputStream inputstream) {
        String s = null;
        if (inputstream != null) {
            try {
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                byte[] abyte0 = new byte[1024];
                do {
                    int len = inputstream.read(abyte0);
                    if (len != -1) {
                        bytearrayoutputstream.write(abyte0, 0, len);
                    } else {
                        byte[] allbt = bytearrayoutputstream.toByteArray();
                        s = new String(allbt, "UTF-8");
                        bytearrayoutputstream.flush();
                        bytearrayoutputstream.close();
                        return s;
                    }
                } while (true);
            } catch (FileNotFoundException e) {
                LogC.e(TAG, "getStringOutputStream FileNotFoundException", false);
                return s;
            } catch (IOException e2) {
                LogC.e(TAG, "getStringOutputStream IOException", false);
                return s;
            }
        } else {
            LogC.e(TAG, "getStringOutputStream inputStream is null", false);
            return null;
        }
    }

    /**
     * Local error codes: -1 when there is no network, -3 when the POST body cannot be built, -2
     * for I/O and TLS failures. Any method other than "POST" sends no body, and requestParams
     * stays the empty string.
     */
    public Result processTask(RequestParams params, String method) {
        String requestParams = "";
        StringBuilder logBuilder = new StringBuilder("");
        if (!NetworkUtil.isNetworkConnected(this.mContext)) {
            LogC.i(TAG, "processTask, no network.", false);
            return readErrorResponse(-1);
        }
        if ("POST".equals(method)) {
            logBuilder.append(" |prepareRequestStr:" + System.currentTimeMillis());
            requestParams = prepareRequestStr(params);
            // Only null counts as invalid; an empty string from prepareRequestStr is still sent as
            // an empty POST body.
            if (requestParams == null) {
                LogC.i(TAG, "processTask, invalid request params.", false);
                return readErrorResponse(-3);
            }
        }
        return doRequest(method, requestParams, logBuilder);
    }

    /**
     * byteArrayOutputStream is passed to closeStreams but is never assigned here.
     */
    private Result doRequest(String method, String requestParams, StringBuilder logBuilder) {
        DataOutputStream dataOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        HttpURLConnection httpURLConnection = null;
        Result result;
        try {
            URL url = new URL(this.mUrl);
            if ("https".equals(url.getProtocol())) {
                httpURLConnection = openHttpsConnection(url);
            } else {
                httpURLConnection = openHttpConnection(url);
            }
            // Must run before connect, because the request method, doOutput and headers cannot be
            // changed once the connection is open.
            configureConnection(httpURLConnection, method);
            httpURLConnection.connect();
            if ("POST".equals(method) && requestParams != null) {
                dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                dataOutputStream.write(requestParams.getBytes("UTF-8"));
                dataOutputStream.flush();
            }
            logBuilder.append(" |after open connection:" + System.currentTimeMillis());
            // Waits for the server's status line; an IOException here is caught below and becomes
            // readErrorResponse(-2).
            int resultCode = httpURLConnection.getResponseCode();
            result = handleResultCode(resultCode, httpURLConnection);
            LogC.i(TAG, "processHttpsConnection resultCode = " + resultCode, false);
        } catch (MalformedURLException e) {
            LogC.e(TAG, "processTask, MalformedURLException", false);
            // A malformed URL is grouped with invalid request params under -3, not with the -2
            // connection failures.
            result = readErrorResponse(-3);
        } catch (NoSuchAlgorithmException e2) {
            LogC.e(TAG, "processTask, NoSuchAlgorithmException", false);
            result = readErrorResponse(-2);
        } catch (KeyManagementException e3) {
            LogC.e(TAG, "processTask, KeyManagementException", false);
            result = readErrorResponse(-2);
        } catch (IOException e4) {
            LogC.e(TAG, "processTask, IOException", false);
            result = readErrorResponse(-2);
        } catch (CertificateException e5) {
            LogC.e(TAG, "processTask, CertificateException", false);
            result = readErrorResponse(-2);
        } catch (IllegalAccessException e6) {
            LogC.e(TAG, "processTask, IllegalAccessException", false);
            result = readErrorResponse(-2);
        } catch (KeyStoreException e7) {
            LogC.e(TAG, "processTask, KeyStoreException", false);
            result = readErrorResponse(-2);
        } finally {
            // Runs after handleResultCode has already consumed the response, so disconnecting here
            // never cuts off a body still being read.
            closeStreams(dataOutputStream, byteArrayOutputStream, httpURLConnection);
        }
        return result;
    }

    private void configureConnection(HttpURLConnection httpURLConnection, String str) throws IOException {
        httpURLConnection.setConnectTimeout(this.mConnectTimeout);
        httpURLConnection.setReadTimeout(this.mReadTimeout);
        if ("POST".equals(str)) {
            httpURLConnection.setDoOutput(true);
        }
        httpURLConnection.setDoInput(true);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setRequestMethod(str);
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        // The client version header is the fixed prefix followed by the installed package's
        // version name.
        httpURLConnection.setRequestProperty("x-client-version", "com.huawei.wallet_" + PackageUtil.getVersionName(this.mContext));
        String udid = PhoneDeviceUtil.getUDID812(this.mContext);
        String traceId = "";
        // The length test is on the raw device id, not on its hash. An id of 20 characters gives
        // the first 16 characters of its hash plus "-" plus LifeUtils.getTime(). An empty id, or
        // one of 16 characters or fewer, keeps the whole hash output.
        if (TextUtils.isEmpty(udid) || udid.length() <= 16) {
            traceId = SHA.sha256Encrypt(udid) + "-" + LifeUtils.getTime();
        } else {
            traceId = SHA.sha256Encrypt(udid).substring(0, 16) + "-" + LifeUtils.getTime();
        }
        httpURLConnection.setRequestProperty("x-hag-trace-id", traceId);
        httpURLConnection.setRequestProperty("x-prd-pkg-name", "com.huawei.wallet");
        // Prefixing "wallet" before hashing makes x-udid differ from x-device-id, which hashes the
        // bare id.
        httpURLConnection.setRequestProperty("x-udid", SHA.sha256Encrypt("wallet" + udid));
        httpURLConnection.setRequestProperty("x-device-id", SHA.sha256Encrypt(udid));
        httpURLConnection.setRequestProperty("Charset", "UTF-8");
        String message = "life weather traceId : " + traceId;
        // Because this runs inside configureConnection, one analytics event carrying the trace id
        // is reported per request, before the connection is opened.
        EidHiAnalyticsUtil.reportEventInfo(EidHiAnalyticsUtil.buildEvent("Wallet_03B001", "life", 10), "0", 0, null, message, "0");
    }

    /**
     * The HttpURLConnection must already be connected.
     */
    private Result handleResultCode(int resultCode, HttpURLConnection httpURLConnection) {
        LogC.i(TAG, "processResultCode connection result code : " + resultCode, false);
        InputStream inputStream = null;
        Result result;
        try {
            // Only exactly 200 is treated as success. A 204, for example, is passed to
            // readErrorResponse(204) and its body is not read.
            if (200 == resultCode) {
                inputStream = httpURLConnection.getInputStream();
                result = resultSuccessResponse(inputStream);
            } else {
                result = readErrorResponse(resultCode);
            }
        } catch (IOException e2) {
            LogC.e(TAG, "processResultCode IOException", false);
            result = readErrorResponse(-2);
        } finally {
            // The response stream is closed here, apart from closeStreams, which only handles the
            // request side and the connection.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    LogC.e(TAG, " processResultCode close stream error2.", false);
                }
            }
        }
        return result;
    }

    /**
     * Each close has its own try, so a failure closing one stream still lets the next close and
     * the disconnect run.
     */
    private void closeStreams(DataOutputStream dataOutputStream, ByteArrayOutputStream byteArrayOutputStream, HttpURLConnection httpURLConnection) {
        if (dataOutputStream != null) {
            try {
                dataOutputStream.close();
            } catch (IOException e) {
                LogC.e(TAG, " closeStream close stream error1.", false);
            }
        }
        if (byteArrayOutputStream != null) {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e2) {
                LogC.e(TAG, " closeStream close stream error3.", false);
            }
        }
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
    }

    private HttpURLConnection openHttpConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    /**
     * Every checked exception from the socket factory setup propagates to doRequest, where each
     * one maps to readErrorResponse(-2).
     */
    private HttpsURLConnection openHttpsConnection(URL url) throws IOException, NoSuchAlgorithmException, KeyManagementException, CertificateException, IllegalAccessException, KeyStoreException {
        HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
        applySslSettings(httpsConnection);
        return httpsConnection;
    }

    private void applySslSettings(HttpsURLConnection httpsConnection) throws NoSuchAlgorithmException, KeyManagementException, CertificateException, IllegalAccessException, KeyStoreException, IOException {
        // The socket factory comes from SecureSSLSocketFactory.getInstance, and
        // StrictHostnameVerifier matches the requested host against the server certificate.
        httpsConnection.setSSLSocketFactory(SecureSSLSocketFactory.getInstance(this.mContext));
        httpsConnection.setHostnameVerifier(new StrictHostnameVerifier());
    }

    public Result resultSuccessResponse(InputStream inputStream) {
        // getStringOutputStream returns null on a read error, so readSuccessResponse can receive
        // null even after a 200 status.
        return readSuccessResponse(getStringOutputStream(inputStream));
    }

    /**
     * Returns the POST body; returning null makes processTask report -3 without opening a
     * connection.
     */
    protected abstract String prepareRequestStr(RequestParams params);

    /**
     * Receives either a non-200 HTTP status or one of the negative local codes -1, -2 or -3.
     */
    protected abstract Result readErrorResponse(int resultCode);

    /**
     * Receives the whole response body decoded as UTF-8, or null when reading it failed.
     */
    protected abstract Result readSuccessResponse(String reponse);
}
