/*
 * Sends one HTTP or HTTPS request to a fixed URL and turns the reply into a subclass-defined
 * Result. processTask checks the network and builds a POST body through prepareRequestStr, then
 * dealResult opens, configures and sends the connection. A 200 reply goes to
 * resultSuccessResponse, which reads the body as a UTF-8 string or saves it to a file. Any other
 * status, and each caught exception, goes to readErrorResponse. Each request opens its own
 * connection and closes it before returning, while the URL and timeouts stay fixed from
 * construction.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactoryNew;
import com.huawei.secure.android.common.ssl.hostname.StrictHostnameVerifier;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileOperation;
import com.huawei.wallet.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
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

public abstract class HttpConnPassTask<Result, RequestParams> {
    /**
     * Milliseconds, as passed to setConnectTimeout and setReadTimeout, so 30000 gives 30 seconds
     * for each phase.
     */
    private static final int DEFAULT_TIMEOUT = 30000;
    /**
     * Local failure codes handed to readErrorResponse: -1 no network, -2 connection or TLS
     * failure, -3 bad URL or request params. They are negative, so they never collide with the
     * positive HTTP status codes passed on the same path.
     */
    protected static final int ERROR_CODE_CONNECTION_FAILED = -2;
    protected static final int ERROR_CODE_NO_NETWORK = -1;
    protected static final int ERROR_CODE_PARAMS_ERROR = -3;
    public static final String POST = "POST";
    private static final String TAG = "HttpConnPassTask";
    private int mConnTimeout;
    protected Context mContext;
    private int mSocketTimeout;
    private String mUrl;

    /**
     * The defaults are assigned first and then overwritten, so the caller's values always win. A
     * value of 0 means no timeout for HttpURLConnection.
     */
    public HttpConnPassTask(Context context, String url, int connTimeout, int socketTimeout) {
        this.mConnTimeout = DEFAULT_TIMEOUT;
        this.mSocketTimeout = DEFAULT_TIMEOUT;
        this.mContext = context;
        this.mUrl = url;
        this.mConnTimeout = connTimeout;
        this.mSocketTimeout = socketTimeout;
    }

    /**
     * Leaves both timeouts at the 30-second default.
     */
    public HttpConnPassTask(Context context, String url) {
        this.mConnTimeout = DEFAULT_TIMEOUT;
        this.mSocketTimeout = DEFAULT_TIMEOUT;
        this.mContext = context;
        this.mUrl = url;
    }

    /**
     * Each resource is closed in its own try, so one failing close does not stop the rest. Null
     * arguments are skipped, and the connection is disconnected last.
     */
    private void closeStream(DataOutputStream out, InputStream in, ByteArrayOutputStream output,
            HttpURLConnection urlConn) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                LogC.warn(TAG, " processTask close stream error1.", false);
            }
        }
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                LogC.warn(TAG, " processTask close stream error2.", false);
            }
        }
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                LogC.warn(TAG, " processTask close stream error3.", false);
            }
        }
        if (urlConn != null) {
            urlConn.disconnect();
        }
    }

    /**
     * coder is the request body and is only written for POST. isFile and fileSuffix are passed
     * through untouched to resultSuccessResponse.
     */
    private Result dealResult(String coder, String method, String psdAuth, String isFile, String fileSuffix) {
        HttpURLConnection urlConn = null;
        DataOutputStream out = null;
        InputStream in = null;
        Result result;
        try {
            URL mURL = new URL(this.mUrl);
            if ("https".equals(mURL.getProtocol())) {
                // The HTTPS connection gets the secure socket factory and hostname verifier before
                // the subclass hook sees it. Any other protocol uses a plain openConnection.
                urlConn = openHttpsConnection(mURL);
                // Subclasses may replace the https connection with their own.
                urlConn = openHttpsThirdPartConnection(mURL, urlConn);
            } else {
                urlConn = openHttpConnection(mURL);
            }
            urlConn.setConnectTimeout(this.mConnTimeout);
            urlConn.setReadTimeout(this.mSocketTimeout);
            // Output must be enabled before connect() for getOutputStream to work, so only POST
            // enables it.
            if ("POST".equals(method)) {
                urlConn.setDoOutput(true);
            }
            urlConn.setDoInput(true);
            urlConn.setUseCaches(false);
            urlConn.setRequestMethod(method);
            urlConn.setRequestProperty("Content-Type", "application/json");
            urlConn.setRequestProperty("Charset", "UTF-8");
            // The header value is the UTF-8 bytes of psdAuth, Base64-encoded without line breaks
            // and prefixed with the token scheme. For example, "ab" becomes "HuaweiPassToken
            // YWI=".
            if (!StringUtil.isEmpty(psdAuth, true)) {
                urlConn.setRequestProperty("Authorization", "HuaweiPassToken " + Base64.encodeToString(psdAuth.getBytes("UTF-8"), Base64.NO_WRAP));
            }
            urlConn.connect();
            if ("POST".equals(method)) {
                // The body is written after connect() and before getResponseCode(), which sends
                // the request and reads the status line.
                out = new DataOutputStream(urlConn.getOutputStream());
                out.write(coder.getBytes("UTF-8"));
                out.flush();
            }
            int resultCode = urlConn.getResponseCode();
            // Only exactly 200 counts as success. A 201 or 204 is passed to readErrorResponse with
            // that status as the error code.
            if (200 != resultCode) {
                LogC.warn(TAG, "Service err. resultCode :" + resultCode, false);
                result = readErrorResponse(resultCode);
            } else {
                in = urlConn.getInputStream();
                LogC.info(TAG, "processTask, dealResult SC_OK.");
                result = resultSuccessResponse(in, isFile, fileSuffix);
            }
        } catch (MalformedURLException e) {
            LogC.e(TAG, "processTask url invalid");
            result = readErrorResponse(ERROR_CODE_PARAMS_ERROR);
        } catch (NoSuchAlgorithmException e) {
            LogC.e(TAG, "processTask, NoSuchAlgorithmException");
            result = readErrorResponse(ERROR_CODE_CONNECTION_FAILED);
        } catch (KeyManagementException e) {
            LogC.e(TAG, "processTask, KeyManagementException");
            result = readErrorResponse(ERROR_CODE_CONNECTION_FAILED);
        } catch (IOException e) {
            LogC.e(TAG, "processTask IOException");
            result = readErrorResponse(ERROR_CODE_CONNECTION_FAILED);
        } catch (CertificateException e) {
            LogC.e(TAG, "processTask CertificateException");
            result = readErrorResponse(ERROR_CODE_CONNECTION_FAILED);
        } catch (IllegalAccessException e) {
            LogC.e(TAG, "processTask IllegalAccessException");
            result = readErrorResponse(ERROR_CODE_CONNECTION_FAILED);
        } catch (KeyStoreException e) {
            LogC.e(TAG, "processTask KeyStoreException");
            result = readErrorResponse(ERROR_CODE_CONNECTION_FAILED);
        } finally {
            // dealResult owns no ByteArrayOutputStream, so null is passed for it.
            closeStream(out, in, null, urlConn);
        }
        return result;
    }

    /**
     * Both the socket factory and the strict hostname verifier must be set before the connection
     * connects, because they take effect at the TLS handshake.
     */
    private void initHttpsConnection(HttpsURLConnection conn) throws NoSuchAlgorithmException, KeyManagementException, CertificateException, IllegalAccessException, KeyStoreException, IOException {
        conn.setSSLSocketFactory(SecureSSLSocketFactoryNew.f(this.mContext, EncryptUtil.c()));
        conn.setHostnameVerifier(new StrictHostnameVerifier());
    }

    private HttpURLConnection openHttpConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    private HttpsURLConnection openHttpsConnection(URL url) throws IOException, NoSuchAlgorithmException, KeyManagementException, CertificateException, IllegalAccessException, KeyStoreException {
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        initHttpsConnection(conn);
        return conn;
    }

    /**
     * Returns null when the stream is null, no file path can be derived or writing fails.
     */
    public File getFileOutputStream(InputStream in, String isFile, String fileSuffix) {
        if (in == null) {
            return null;
        }
        File file = null;
        FileOutputStream fileOutputStream = null;
        try {
            // The target path is derived from the context, this task's URL, isFile and fileSuffix.
            // An empty path aborts before any file is created.
            String fileName = PassFileOperation.getPassFilePath(this.mContext, this.mUrl, isFile, fileSuffix);
            if (TextUtils.isEmpty(fileName)) {
                LogC.error(TAG, "getFileOutputStream fileName is null", false);
                return null;
            }
            file = new File(fileName);
            fileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int read;
            // Copies the stream in chunks of up to 1024 bytes until read returns -1.
            while ((read = in.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, read);
            }
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            LogC.error(TAG, " FileNotFoundException FileNotFoundException", false);
        } catch (IOException e) {
            LogC.error(TAG, " IOException IOException", false);
            // A partly written file is not returned after a read or write error.
            file = null;
        } finally {
            // Closes the file again on the exception paths, where the close inside the try was
            // skipped.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LogC.error(TAG, " fileOutputStream.close", false);
                }
            }
        }
        return file;
    }

    /**
     * Buffers the whole body in memory and decodes it once as UTF-8. Decoding once means a
     * multi-byte character split across two 1024-byte reads is still decoded correctly. Returns
     * null for a null stream or on an IOException.
     */
    public String getStringOutputStream(InputStream in) {
        String result = null;
        if (in != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = in.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    baos.write(buffer, 0, read);
                }
                result = new String(baos.toByteArray(), "UTF-8");
                baos.flush();
                baos.close();
                return result;
            } catch (FileNotFoundException e) {
                LogC.warn(TAG, " " + "FileNotFoundException FileNotFoundException", false);
            } catch (IOException e) {
                LogC.warn(TAG, " " + "IOException FileNotFoundException", false);
            }
        }
        return result;
    }

    /**
     * Called only for POST requests. Returning null marks the params as invalid and ends the task
     * with error code -3 without connecting.
     */
    public abstract String prepareRequestStr(RequestParams params);

    /**
     * Public entry point. Without a network connection it returns the no-network result
     * immediately. A non-POST method sends the empty string as the body, which dealResult never
     * writes.
     */
    public Result processTask(RequestParams params, String method, String psdAuth, String isFile, String fileSuffix) {
        if (NetworkUtil.isNetworkConnected(this.mContext)) {
            String request = "";
            if ("POST".equals(method)) {
                request = prepareRequestStr(params);
                if (request == null) {
                    LogC.warn(TAG, " processTask, invalid request params.", false);
                    return readErrorResponse(ERROR_CODE_PARAMS_ERROR);
                }
            }
            return dealResult(request, method, psdAuth, isFile, fileSuffix);
        }
        LogC.warn(TAG, " processTask, no network.", false);
        return readErrorResponse(-1);
    }

    /**
     * Builds the Result for a non-200 HTTP status or one of the negative local error codes.
     */
    public abstract Result readErrorResponse(int errorCode);

    /**
     * Receives the saved file, or null if the file path could not be derived or saving failed.
     */
    public abstract Result readFileSuccessResponse(File file);

    /**
     * Receives the decoded body, or null if reading the stream failed.
     */
    public abstract Result readSuccessResponse(String response);

    public Result resultSuccessResponse(InputStream in, String isFile, String fileSuffix) {
        // isFile "0" selects the string path. Any other value saves the body to a file and hands
        // that file over instead.
        return isFile.equals("0") ? readSuccessResponse(getStringOutputStream(in)) : readFileSuccessResponse(getFileOutputStream(in, isFile, fileSuffix));
    }

    /**
     * Hook that runs after the default HTTPS setup. An override may return a different connection,
     * which then receives the same timeouts, method and headers. The default keeps the one given.
     */
    public HttpURLConnection openHttpsThirdPartConnection(URL url, HttpURLConnection urlConn) throws IOException, CertificateException, NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        return urlConn;
    }
}
